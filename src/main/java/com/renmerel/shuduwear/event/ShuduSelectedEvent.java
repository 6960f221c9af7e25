package com.renmerel.shuduwear.event;

import com.renmerel.shuduwear.WearableContract;

/**
 * A number picked on the list screen, to open on the phone.
 */
public class ShuduSelectedEvent {

    /**
     * Posted to the default EventBus when a card is tapped.
     */
    public final WearableContract.Shudu shudu;

    public ShuduSelectedEvent(WearableContract.Shudu shudu) {
        this.shudu = shudu;
    }
}
