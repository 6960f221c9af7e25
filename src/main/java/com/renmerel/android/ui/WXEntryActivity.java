package com.renmerel.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.i {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public com.tencent.mm.sdk.openapi.h api;

    private String buildTransaction(final String type) {
        // The id is the type followed by the current time in milliseconds, such as "webpage" plus
        // the millis. With a null type, it is the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = com.tencent.mm.sdk.openapi.s.a(this, APP_ID, false);
        api.a(APP_ID);
        api.a(getIntent(), this);
        // Sharing runs 100 ms after creation rather than inside onCreate.
        new Handler().postDelayed(new ShareRunnable(this), 100);
    }

    @Override
    public void a(com.tencent.mm.sdk.openapi.a event) {
    }

    @Override
    public void a(com.tencent.mm.sdk.openapi.b event) {
    }
    
    final void shareWebpage() {
        NumberListDataEntity entity = (NumberListDataEntity) getIntent().getSerializableExtra("entity");
        String path = getIntent().getStringExtra("path");
        WXWebpageObject webpage = new WXWebpageObject();
        String[] shareContent = AppUtils.getShareContent(this, entity);
        // The first element of the share content is used as the description and the second as the
        // link.
        webpage.webpageUrl = shareContent[1]; 
        WXMediaMessage msg = new WXMediaMessage(webpage);
        
        // Builds the title from the number, an optional suffix and the description. For example,
        // 42, "%" and "x" give "#数读# - 42% x".
        msg.title = new StringBuilder("#数读# - ").append(entity.number).append(entity.subfix == null ? "" : entity.subfix).toString() + " " + entity.description;
        msg.description = shareContent[0];
        
        BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, which keeps the decoded thumbnail
		// small.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		msg.thumbData = AppUtils.bitmapToBytes(bmp, true);
        
        com.tencent.mm.sdk.openapi.n req = new com.tencent.mm.sdk.openapi.n();
        req.a = buildTransaction("webpage");
        req.d = msg;
        // 0 shares to a chat, 1 to the timeline
        int shareType = getIntent().getIntExtra("what", 0);
        // Values other than 0 and 1 leave the field at its default.
        if (shareType == 0) {
            req.e = 0;
        } else if (shareType == 1) {
            req.e = 1;
        }
        api.a(req);
        
        // The activity closes right after sending, so it never stays on screen.
        finish();
    }
}
