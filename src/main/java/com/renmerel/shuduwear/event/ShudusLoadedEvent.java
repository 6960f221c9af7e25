package com.renmerel.shuduwear.event;

import com.renmerel.shuduwear.WearableContract;

import java.util.List;

/**
 * The list of numbers the phone sent (/response-shudus).
 */
public class ShudusLoadedEvent {

    /**
     * The list object itself, not a copy, so every receiver shares it.
     */
    public final List<WearableContract.Shudu> shudus;

    public ShudusLoadedEvent(List<WearableContract.Shudu> shudus) {
        this.shudus = shudus;
    }
}
