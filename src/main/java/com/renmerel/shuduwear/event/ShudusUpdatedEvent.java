package com.renmerel.shuduwear.event;

import com.renmerel.shuduwear.WearableContract;

import java.util.List;

/**
 * A new list of numbers for the list screen.
 */
public class ShudusUpdatedEvent {

    /**
     * Unlike the other events, this field is set after construction and stays null until assigned.
     */
    public List<WearableContract.Shudu> shudus;
}
