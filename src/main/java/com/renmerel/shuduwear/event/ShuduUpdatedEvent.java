package com.renmerel.shuduwear.event;

import com.renmerel.shuduwear.WearableContract;

/**
 * The latest number the phone sent (/response-shudu).
 */
public class ShuduUpdatedEvent {

    /**
     * Receivers share this one Shudu object.
     */
    public final WearableContract.Shudu shudu;

    public ShuduUpdatedEvent(WearableContract.Shudu shudu) {
        this.shudu = shudu;
    }
}
