/*
 * Sends one item to WeChat and then closes. onCreate sets up the API object and hands it the
 * launch intent, then asks for storage permission 100 ms later. A grant leads to sendShare, which
 * builds a webpage message for a chat or an image message for the timeline from the intent extras,
 * sends it and finishes. A refusal shows a toast and finishes.
 */
package com.renmerel.android.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.renmerel.android.R;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.util.CommonUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and used again by sendShare.
     */
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        api.registerApp("YOUR_WECHAT_APP_ID");
        // Callbacks from handling the intent go to onReq and onResp, which both do nothing.
        api.handleIntent(getIntent(), this);

        // The Handler is created on the main thread, so the request runs there 100 ms after
        // onCreate.
        new Handler().postDelayed(this::requestStoragePermission, 100L);
    }

    /*package*/ final void requestStoragePermission() {
        RxPermissions.getInstance(this)
                .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe(this::onStoragePermissionResult);
    }

    void onStoragePermissionResult(Boolean isAllGranted) {
        if (isAllGranted) {
            sendShare();
        } else {
            Toast.makeText(this, getString(R.string.has_no_write_sdcard_permission), Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    private void sendShare() {

        ShuduNumberItem item = (ShuduNumberItem) getIntent().getSerializableExtra("entity");
        // what selects the message form. 0, which is also the default when the extra is absent,
        // sends a webpage to a chat; 1 sends the saved image to the timeline.
        int what = getIntent().getIntExtra("what", 0);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        if (what == 0) {

            WXWebpageObject object = new WXWebpageObject();
            String[] params = CommonUtil.getShareParams(this, item);
            // params[1] serves as the link, and params[0] as the description below.
            object.webpageUrl = params[1];

            WXMediaMessage msg = new WXMediaMessage(object);
            // The title is the fixed tag, the item's number, its suffix when not null, and a
            // trailing space. For example, number 42 with suffix % gives the tag followed by "42%
            // ".
            msg.title = "#数读#  " + item.getNumber() +
                    ((item.getSubfix() == null) ? "" : item.getSubfix()) + " ";
            msg.description = params[0];

            Bitmap shareIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.shudu_wechat_share_icon);
            msg.thumbData = CommonUtil.bitmapToJpegBytes(shareIcon, true);

            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (what == 1) {
            String imgPath = getIntent().getStringExtra("path");

            // The picture is read from the file path passed in the path extra.
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage mmsg = new WXMediaMessage();
            mmsg.mediaObject = imgObj;

            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = buildTransaction("webpage");
            req.message = mmsg;
        }

        // The request is sent and the activity finishes at once, without waiting for onResp.
        api.sendReq(req);

        finish();
    }

    private String buildTransaction(final String type) {
        // Tags the request with the type followed by the current millisecond count, or with the
        // count alone when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

}
