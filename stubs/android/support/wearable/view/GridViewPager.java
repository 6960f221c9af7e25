// Stand-in for the wearable support library's GridViewPager: a pager of full-size pages in rows,
// moved through by dragging up and down (only each row's first column is shown).
package android.support.wearable.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Keeps the current row and up to offscreenPageCount rows either side as pages; a drag reports
 * onPageScrolled and, past a third of the height, moves to the next or previous row.
 */
public class GridViewPager extends ViewGroup {

    /**
     * Told of drags and of the row shown.
     */
    public interface OnPageChangeListener {

        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;

    private static final int SCROLL_STATE_DRAGGING = 1;

    private final SparseArray<Object> pages = new SparseArray<>();

    private final int touchSlop;

    private GridPagerAdapter adapter;

    private OnPageChangeListener listener;

    private int offscreenPageCount = 1;

    private int currentRow;

    private float downY;

    private int dragOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removePages();
            populate();
        }
    };

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            removePages();
        }
        this.adapter = adapter;
        currentRow = 0;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    public void setOffscreenPageCount(int count) {
        offscreenPageCount = count;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the row (column 0) and tells the listener.
     */
    private void setCurrentItem(int row, int column) {
        // Private here, and it ignores the column and always selects column 0; the library's
        // GridViewPager offers a public setCurrentItem(row, column) that can move to any column.
        currentRow = row;
        populate();
        if (listener != null) {
            listener.onPageSelected(row, 0);
        }
    }

    private void removePages() {
        for (int i = 0; i < pages.size(); i++) {
            adapter.destroyItem(this, pages.keyAt(i), 0, pages.valueAt(i));
        }
        pages.clear();
        adapter.finishUpdate(this);
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int rows = adapter.getRowCount();
        currentRow = Math.max(0, Math.min(currentRow, rows - 1));
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - currentRow) > offscreenPageCount) {
                adapter.destroyItem(this, pages.keyAt(i), 0, pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        for (int row = Math.max(0, currentRow - offscreenPageCount); row < rows && row <= currentRow + offscreenPageCount; row++) {
            if (pages.get(row) == null && adapter.getColumnCount(row) > 0) {
                pages.put(row, adapter.instantiateItem(this, row, 0));
            }
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private int rowOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.valueAt(i))) {
                return pages.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = (rowOf(child) - currentRow) * height + dragOffset;
            child.layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = (int) (event.getY() - downY);
                if (listener != null) {
                    listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                    listener.onPageScrolled(currentRow, 0, -dragOffset / (float) getHeight(), 0, -dragOffset, 0);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the drag distance decides, with no fling velocity as in the library's
                // pager. For example, with a height of 300 the threshold is 100, so a drag of -120
                // moves to the next row and a drag of -90 stays put.
                int target = currentRow + (Math.abs(dragOffset) > getHeight() / 3 ? (dragOffset < 0 ? 1 : -1) : 0);
                dragOffset = 0;
                if (listener != null) {
                    listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                if (target != currentRow && target >= 0 && target < adapter.getRowCount()) {
                    // The new row is shown at once. The library's pager animates to it and reports
                    // a settling scroll state, which this stub never reports.
                    setCurrentItem(target, 0);
                } else {
                    requestLayout();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
