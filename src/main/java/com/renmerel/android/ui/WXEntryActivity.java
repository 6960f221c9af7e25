/*
 * Shares a number to WeChat as a web page. onCreate registers the app with the WeChat API, passes
 * the intent to it and posts a ShareRunnable 100 ms later. shareWebpage builds the message from
 * the "entity", "path" and "what" extras, sends it to a chat or the timeline, and then finishes.
 */
package com.renmerel.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI api;

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so "webpage" at 12345 ms gives
        // "webpage12345"; a null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        api.handleIntent(getIntent(), this);
        new Handler().postDelayed(new ShareRunnable(this), 100);
    }

    @Override
    public void onReq(BaseReq event) {
    }

    @Override
    public void onResp(BaseResp event) {
    }
    
    final void shareWebpage() {
        NumberListDataEntity entity = (NumberListDataEntity) getIntent().getSerializableExtra("entity");
        String path = getIntent().getStringExtra("path");
        WXWebpageObject webpage = new WXWebpageObject();
        // Element 1 of the returned array becomes the link and element 0 becomes the description.
        String[] shareContent = AppUtils.getShareContent(this, entity);
        webpage.webpageUrl = shareContent[1]; 
        WXMediaMessage msg = new WXMediaMessage(webpage);
        
        // For example, number 42 with subfix "%" and description "x" gives "#数读# - 42% x"; a null
        // subfix adds nothing.
        msg.title = new StringBuilder("#数读# - ").append(entity.number).append(entity.subfix == null ? "" : entity.subfix).toString() + " " + entity.description;
        msg.description = shareContent[0];
        
        BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which keeps the thumbnail small.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		msg.thumbData = AppUtils.bitmapToBytes(bmp, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 shares to a chat, 1 to the timeline
        int shareType = getIntent().getIntExtra("what", 0);
        // Any other value leaves the scene at the request's default.
        if (shareType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        
        // Finishes right after sending, whatever WeChat later answers.
        finish();
    }
}
