package com.renmerel.shuduwear;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.List;

/**
 * One row per number, each a card; reads the list it is given, which its owner changes in place.
 */
public class ShudusPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * Held, not copied: the row count and the cards follow the owner's list as it changes.
     */
    private final List<WearableContract.Shudu> shudus;

    /**
     * Cards count as square until setSquareScreen says otherwise.
     */
    private boolean squareScreen = true;

    public ShudusPagerAdapter(MainActivity activity, List<WearableContract.Shudu> shudus, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.shudus = shudus;
    }

    /**
     * Round screens get cards with wider margins; applies to cards made after the call.
     */
    public void setSquareScreen(boolean squareScreen) {
        this.squareScreen = squareScreen;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        return ShuduCardFragment.create(shudus.get(row), squareScreen);
    }

    @Override
    public int getRowCount() {
        return shudus.size();
    }

    @Override
    public int getColumnCount(int row) {
        // One card per row, so column is always 0, and getFragment ignores it.
        return 1;
    }
}
