/*
 * Registers an app id with the IWXAPI object from WXAPIFactory whenever this receiver gets a
 * broadcast, making a fresh API object from the receiver's context each time.
 */
package com.renmerel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, null);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
    }
}
