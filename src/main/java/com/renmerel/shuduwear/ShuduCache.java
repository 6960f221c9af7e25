package com.renmerel.shuduwear;

import java.util.ArrayList;
import java.util.List;

/**
 * The last list of numbers the phone sent, kept for the process, so the list screen can show it
 * at once when opened again.
 */
public class ShuduCache {

    private static final ShuduCache instance = new ShuduCache();

    private final List<WearableContract.Shudu> shudus = new ArrayList<>();

    public static ShuduCache getInstance() {
        return instance;
    }

    /**
     * Replaces the stored list whole. The elements are copied in, so later changes to the caller's
     * list do not show here. Synchronized with getShudus, so a reader never sees a half-replaced
     * list.
     */
    public synchronized void store(List<WearableContract.Shudu> shudus) {
        this.shudus.clear();
        this.shudus.addAll(shudus);
    }

    /**
     * A copy; empty until a list is stored.
     */
    public synchronized List<WearableContract.Shudu> getShudus() {
        return new ArrayList<>(shudus);
    }
}
