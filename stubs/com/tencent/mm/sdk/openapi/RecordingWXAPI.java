// Stand-in for the WeChat SDK's IWXAPI implementation: records the registered app ids and the requests sent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No WeChat runs here: a request counts as sent once an app id is registered, and is kept in a list
 * shared by all instances.
 */
public class RecordingWXAPI implements IWXAPI {

    private static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    /** The app ids registered with WeChat by any instance, in order (WeChat keeps them app-wide). */
    private static final List<String> registeredAppIds = Collections.synchronizedList(new ArrayList<String>());

    private String registeredAppId;

    @Override
    public boolean registerApp(String appId) {
        this.registeredAppId = appId;
        registeredAppIds.add(appId);
        return true;
    }

    /** No WeChat runs here, so no intent comes from it and none is handled. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (registeredAppId == null) {
            return false;
        }
        sentRequests.add(req);
        return true;
    }

    /**
     * The app ids registered so far by any instance, in order (a read-only view).
     */
    public static List<String> getRegisteredAppIds() {
        return Collections.unmodifiableList(registeredAppIds);
    }

    /**
     * The requests sent so far by any instance, in order (a read-only view).
     */
    public static List<BaseReq> getSentRequests() {
        return Collections.unmodifiableList(sentRequests);
    }
}
