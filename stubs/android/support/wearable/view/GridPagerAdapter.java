// Stand-in for the wearable support library's GridPagerAdapter: the pages of a GridViewPager, in
// rows and columns.
package android.support.wearable.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    protected abstract Object instantiateItem(ViewGroup container, int row, int column);

    protected abstract void destroyItem(ViewGroup container, int row, int column, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Called once the pager has added or removed pages.
     */
    public void finishUpdate(ViewGroup container) {
    }

    /**
     * Tells the pager to rebuild its pages.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
