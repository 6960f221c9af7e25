/*
 * Holds one RenmeRelNumberItemView per data entry, each tagged with its Integer index, so every
 * lookup goes through findViewWithTag; onLayout lays them out in a horizontal row. A private
 * Scroller owns the scroll position, and computeScroll copies its current values into scrollTo. X
 * picks the page at pageOriginX plus page times screen width, while Y scrolls inside the current
 * item between 0 and its content height. The parent RenmeRelView feeds drags, flings and releases
 * in, and horizontal ones only act while that parent reports menu state 1 and Y is within
 * verticalLimit. A page change updates currentPage first, then the neighbor layouts, then the
 * PageChangeListener.
 */
package com.renmerel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.util.ArrayList;

/**
 * Horizontal pager of RenmeRelNumberItemView pages, each tagged with its page index and laid side by
 * side at screen-width steps; its own Scroller drives scrollTo so X selects the page and Y scrolls
 * within the current item.
 */
public class RenmeRelNumberListView extends FrameLayout
{
    /**
     * Gesture axes; RenmeRelView reuses these values for its own gestureDirection.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_VERTICAL = 2;
    /**
     * Set by the parent for each gesture; computeScroll only pushes alpha updates while it is
     * DIRECTION_VERTICAL.
     */
    int scrollMode = DIRECTION_NONE;
    /**
     * 1 after alignTop and 2 after alignBottom; it chooses whether items show the expanded or the
     * mid layout, and which way a slow vertical fling toggles.
     */
    private int alignMode = 1;

    /**
     * Handed to the parent's GestureDetector through getGestureListener.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new NumberListGestureListener(this);
    PageChangeListener pageListener;
    /**
     * scrollTo is only called from computeScroll with this scroller's current values, so this is
     * where the offset lives.
     */
    Scroller scroller = new Scroller(getContext());
    /**
     * First item's bottom minus screen height, set in onLayout; horizontal paging is ignored once
     * Y scrolls past it.
     */
    private int verticalLimit;

    /**
     * Largest X a drag may reach: the right edge of the last item minus screen width.
     */
    private int maxScrollX;

    private int pageCount;
    /**
     * False after setItems or appendItems, so the next onLayout repositions children and snaps;
     * true afterwards, so later layout passes leave them alone.
     */
    private boolean laidOut;
    /**
     * True while the list itself handles a drag; the parent reads it to decide whether a
     * horizontal move reveals a side panel instead.
     */
    private boolean dragging;
    /**
     * X of page 0; onLayout resets it to 0.
     */
    int pageOriginX;
    /**
     * 当前页
     */
    int currentPage;
    public RenmeRelNumberListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Vertical drags and flings are only handled when this holds.
     */
    private boolean isPastOriginX(){
        return scroller.getCurrX() >= pageOriginX;
    }
    /**
     * 滚动到下一页
     */
    private void scrollToNextPage(){
        if(this.currentPage < this.pageCount - 1) {
            int newPage = this.currentPage + 1;
            // Example: with pageOriginX 0, screen width 1080 and currentPage 2, the target X is
            // 3240, and Y keeps its current value. currentPage is updated before the 1000 ms
            // animation ends.
            this.scrollToPoint(this.pageOriginX + newPage * RenmeRelApplication.screenWidth, this.scroller.getCurrY());
            this.currentPage = newPage;
            this.updateNeighborItems();
            if(this.pageListener != null) {
                this.pageListener.onPageChanged(this.currentPage);
            }
        } else {
            // On the last page the view springs back instead of moving past it.
            this.snapToCurrentPage();
        }

    }
    /**
     * 滚动到当前页
     */
    private void snapToCurrentPage(){
        // Undoes any partial drag by animating X back to the current page's origin.
        this.scrollToPoint(this.pageOriginX + this.currentPage * RenmeRelApplication.screenWidth, this.scroller.getCurrY());
    }
    /**
     * 滚动到上一页
     */
    private void scrollToPreviousPage(){
        if(this.currentPage > 0) {
            int newPage = this.currentPage - 1;
            this.scrollToPoint(this.pageOriginX + newPage * RenmeRelApplication.screenWidth, this.scroller.getCurrY());
            this.currentPage = newPage;
            this.updateNeighborItems();
            if(this.pageListener != null) {
                this.pageListener.onPageChanged(this.currentPage);
            }
        } else {
            // Page 0 springs back the same way.
            this.snapToCurrentPage();
        }

    }
    /**
     * 将当前的单条目滚动到初始位置
     */
    private void alignTop(){
        this.alignMode = 1;
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        int y = 0;
        if(itemView != null) {
            // onLayout places every item at top 0, so this target is normally 0.
            y = itemView.getTop();
        }
        this.scrollToPoint(this.scroller.getCurrX(), y);
        this.updateNeighborItems();
    }
    /**
     * 将当前的单条目滚动到最下新位置
     */
    private void alignBottom(){
        this.alignMode = 2;
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        int y = 0;
        if(itemView != null) {
            // The Y target is the item's collapsed height; with no item it falls back to 0.
            y = itemView.getCollapsedHeight();
        }

        this.scrollToPoint(this.scroller.getCurrX(), y);
        this.updateNeighborItems();
    }
    /**
     * Called after layout so a rebuilt current item matches the alignMode left by the last
     * alignTop or alignBottom.
     */
    private void applyAlignment(){
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        if(itemView != null) {
            if(this.alignMode == 1) {
                itemView.showExpandedLayout();
            } else if(this.alignMode == 2) {
                itemView.showMidLayout();
            }
        }

        this.updateNeighborItems();
    }
    /**
     * distanceY is previous minus current finger Y, so negative values scroll toward 0 and
     * positive values toward the item's content height, with both ends clamped. Example: currY 30
     * and distanceY -50 would pass 0, so it scrolls to exactly 0 instead.
     */
    public void onVerticalDrag(float distanceY){
        // With no item carrying the current page tag, a downward drag does nothing.
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        if(this.isPastOriginX()) {
            this.dragging = true;
            if(distanceY < 0.0F) {
                if(this.scroller.getCurrY() > 0) {
                    if((float)this.scroller.getCurrY() + distanceY < 0.0F) {
                        this.scrollToOffset(this.scroller.getCurrX(), 0);
                    } else {
                        this.scrollByDelta(0, (int)distanceY);
                    }
                }
            } else if(itemView != null && this.scroller.getCurrY() < itemView.getContentHeight()) {
                if((float)this.scroller.getCurrY() + distanceY > (float)itemView.getContentHeight()) {
                    this.scrollToOffset(this.scroller.getCurrX(), itemView.getContentHeight());
                } else {
                    this.scrollByDelta(0, (int)distanceY);
                }
            }
        }
    }
    public void setScrollMode(int mode){
        this.scrollMode = mode;
    }
    /**
     * The target is absolute, but the move is computed against the final position, so a pending
     * animation is replaced by one ending exactly at (destX, destY) with the Scroller's default
     * duration.
     */
    public void scrollToOffset(int destX, int destY){
        this.scrollByDelta(destX - this.scroller.getFinalX(), destY - this.scroller.getFinalY());
    }
    public void setPageListener(PageChangeListener pageListener){
        this.pageListener = pageListener;
    }
    /**
     * A null list is ignored. Otherwise all children are replaced and laidOut is cleared, so the
     * requested layout repositions them. currentPage resets to 0 only when at least one entry
     * arrives, so an empty list leaves it unchanged with pageCount 0.
     */
    public void setItems(ArrayList<NumberListDataEntity> data){
        if(data != null) {
            this.laidOut = false;
            this.pageCount = data.size();
            this.removeAllViews();

            for(int i = 0; i < data.size(); ++i) {
                RenmeRelNumberItemView itemView = new RenmeRelNumberItemView(this.getContext());
                itemView.bindEntity(data.get(i));
                itemView.setTag(Integer.valueOf(i));
                // The tag equals the data index, which is how the parent's onPageChanged maps a
                // page back to its entry.
                this.addView(itemView);
                if(i == 0) {
                    this.currentPage = 0;
                }
            }

            this.requestLayout();
        }
    }
    public void setDragging(boolean dragging)
    {
        this.dragging = dragging;
    }
    public boolean isDragging(){
        return this.dragging;
    }
    public int getAlignMode(){
        return this.alignMode;
    }
    /**
     * The new views take tags from the old pageCount so indices stay continuous, and the current
     * page moves forward by one; an empty list leaves it on the last page.
     */
    public void appendItems(ArrayList<NumberListDataEntity> data){
        // Cleared first so the layout requested below places the new pages and snaps to the
        // advanced current page.
        this.laidOut = false;

        for(int i = 0; i < data.size(); ++i) {
            RenmeRelNumberItemView itemView = new RenmeRelNumberItemView(this.getContext());
            itemView.bindEntity(data.get(i));
            this.addView(itemView);
            itemView.setTag(Integer.valueOf(this.pageCount + i));
        }

        this.pageCount += data.size();
        this.currentPage = Math.min(this.currentPage + 1, this.pageCount - 1);
        this.requestLayout();
    }
    /**
     * X clamps to the range pageOriginX to maxScrollX. Example: currX 100, distanceX -150 and
     * pageOriginX 0 would give -50, so it scrolls to 0 instead.
     */
    public void onHorizontalDrag(float distanceX){
        if(this.scroller.getCurrY() <= this.verticalLimit) {
            this.dragging = true;
            // The parent is expected to be an RenmeRelView; any other parent fails this cast.
            if(((RenmeRelView)this.getParent()).getMenuState() == 1) {
                if(distanceX < 0.0F) {
                    if(this.scroller.getCurrX() > this.pageOriginX) {
                        if((float)this.scroller.getCurrX() + distanceX < (float)this.pageOriginX) {
                            this.scrollToOffset(this.pageOriginX, this.scroller.getCurrY());
                        } else {
                            this.scrollByDelta((int)distanceX, 0);
                        }
                    }
                } else if(this.scroller.getCurrX() < this.maxScrollX) {
                    if((float)this.scroller.getCurrX() + distanceX > (float)this.maxScrollX) {
                        this.scrollToOffset(this.maxScrollX, this.scroller.getCurrY());
                    } else {
                        this.scrollByDelta((int)distanceX, 0);
                    }
                }
            }

        }
    }
    /**
     * Positive velocityX means the finger moved right, which goes to the previous page; either end
     * of the list snaps back.
     */
    public void onPageFling(int velocityX){
        if(this.scroller.getCurrY() <= this.verticalLimit && ((RenmeRelView)this.getParent()).getMenuState() == 1) {
            if(velocityX > 0) {
                if(this.currentPage > 0) {
                    this.scrollToPreviousPage();
                } else {
                    this.snapToCurrentPage();
                }
            } else if(this.currentPage < this.pageCount - 1) {
                this.scrollToNextPage();
            } else {
                this.snapToCurrentPage();
            }
        }

    }
    /**
     * Starts from the final position, so successive drag deltas add up even while an earlier
     * scroll is still animating; invalidate makes computeScroll run.
     */
    public void scrollByDelta(int dx, int dy){
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
        this.invalidate();
    }
    /**
     * The parent calls this on each ACTION_DOWN.
     */
    public void refreshCurrentItem(){
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        if(itemView != null) {
            itemView.closeMenus();
        }

    }
    /**
     * Clamps Y into the range 0 to content height first. Between 0 and the collapsed height, the
     * item's getScrollState judges the drag: 1 aligns to the top, 2 to the collapsed height, and
     * anything else leaves Y where it is. At or past the collapsed height Y also stays. With no
     * item both bounds are 0, so any positive Y returns to 0.
     */
    public void onDragEnd(float totalDelta){
        this.dragging = false;
        int scrollState = 0;
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        int maxHeight;
        int collapsedHeight;
        if(itemView != null) {
            maxHeight = itemView.getContentHeight();
            collapsedHeight = itemView.getCollapsedHeight();
        } else {
            maxHeight = collapsedHeight = 0;
        }

        if(this.scroller.getCurrY() < 0) {
            this.scrollToPoint(this.scroller.getCurrX(), 0);
        } else if(this.scroller.getCurrY() > maxHeight) {
            this.scrollToPoint(this.scroller.getCurrX(), maxHeight);
        } else if(this.scroller.getCurrY() < collapsedHeight) {
            if(itemView != null) {
                scrollState = itemView.getScrollState((int)totalDelta, this.scroller.getCurrY());
            }

            if(scrollState == 1) {
                this.alignTop();
            } else if(scrollState == 2) {
                this.alignBottom();
            }
        }

    }
    /**
     * Positive velocityY means the finger moved down. Above the collapsed height the content
     * flings freely. At or below it, the fling only toggles alignment: down from mode 2 to the
     * top, up from mode 1 to the collapsed height. A zero velocity does nothing.
     */
    public void onVerticalFling(int velocityY){
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        if(this.isPastOriginX()) {
            int collapsedHeight = 0;
            if(itemView != null) {
                collapsedHeight = itemView.getCollapsedHeight();
            }
            if(velocityY > 0) {
                if(this.scroller.getCurrY() > collapsedHeight) {
                    this.fling(velocityY);
                } else if(this.alignMode == 2) {
                    this.alignTop();
                }
            } else if(velocityY < 0) {
                if(this.scroller.getCurrY() > collapsedHeight) {
                    this.fling(velocityY);
                } else if(this.alignMode == 1) {
                    this.alignBottom();
                }
            }
        }

    }
    /**
     * Like scrollToOffset, but animated over 1000 ms.
     */
    public void scrollToPoint(int destX, int destY){
        this.smoothScrollToPoint(destX - this.scroller.getFinalX(), destY - this.scroller.getFinalY());
    }
    @Override
    public void computeScroll(){
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop.
        if(this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
            if(this.scrollMode == DIRECTION_VERTICAL) {
                // Only vertical gestures fade the parent's bar: the item maps the current Y to an
                // alpha, and fade true makes the parent report 255 to its listener.
                RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
                if(itemView != null) {
                    int alpha = itemView.applyScrollOffset(this.scroller.getCurrY());
                    ((RenmeRelView)this.getParent()).applyAlpha(true, alpha);
                }
            }
        }
    }

    public GestureDetector.SimpleOnGestureListener getGestureListener(){
        return this.gestureListener;
    }

    /**
     * delta is the gesture's summed X movement, previous minus current, so positive means the
     * finger moved left. A swipe must exceed a fifth of the screen width to change page: on a 1080
     * px screen that is 216, so delta 250 goes to the next page and -100 snaps back.
     */
    public void onSwipeRelease(float delta){
        this.dragging = false;
        if(this.scroller.getCurrY() <= this.verticalLimit && ((RenmeRelView)this.getParent()).getMenuState() == 1) {
            if(delta > 0.0F) {
                if(delta > (float)(RenmeRelApplication.screenWidth / 5)) {
                    this.scrollToNextPage();
                } else {
                    this.snapToCurrentPage();
                }
            } else if(Math.abs(delta) > (float)(RenmeRelApplication.screenWidth / 5)) {
                this.scrollToPreviousPage();
            } else {
                this.snapToCurrentPage();
            }
        }

    }
    /**
     * Velocity is negated because a downward finger speed must reduce Y. X is pinned to its
     * current value and Y is bounded between the item's collapsed and content heights, so the
     * fling never ends below the collapsed height.
     */
    public void fling(int velocityY){
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
        if(itemView == null) {
            return;
        }
        this.scroller.fling(this.scroller.getCurrX(), this.scroller.getCurrY(), 0, -velocityY, this.scroller.getCurrX(), this.scroller.getCurrX(), itemView.getCollapsedHeight(), itemView.getContentHeight());
        this.awakenScrollBars(1000);
        this.invalidate();
    }

    /**
     * Fixed 1000 ms duration, used for page snaps and alignment.
     */
    public void smoothScrollToPoint(int deltaX, int deltaY){
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), deltaX, deltaY, 1000);
        this.invalidate();
    }

    /**
     * Can be null when no child carries the current page tag.
     */
    public RenmeRelNumberItemView getCurrentItem(){
        return (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage));
    }

    public int getCurrentPage(){
        return this.currentPage;
    }

    public int getPageCount(){
        return this.pageCount;
    }

    public int getCurrentY() {
        return this.scroller.getCurrY();
    }
    public int getCurrentX() {
        return this.scroller.getCurrX();
    }

    /**
     * Only the pages directly left and right of the current one are updated, matching alignMode so
     * a swipe reveals them in the same state; the current item is left as is.
     */
    public void updateNeighborItems(){
        RenmeRelNumberItemView itemView;
        if(this.currentPage > 0) {
            itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage - 1));
            if(itemView != null) {
                if(this.alignMode == 1) {
                    itemView.showExpandedLayout();
                } else if(this.alignMode == 2) {
                    itemView.showMidLayout();
                }
            }
        }

        if(this.currentPage < this.pageCount - 1) {
            itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(this.currentPage + 1));
            if(itemView != null) {
                if(this.alignMode == 1) {
                    itemView.showExpandedLayout();
                } else if(this.alignMode == 2) {
                    itemView.showMidLayout();
                }
            }
        }

    }
    /**
     * 刷新第一个item
     */
    public void updateFirstItem(){
        // Same mode-to-layout choice as updateNeighborItems, applied to page 0 whichever page is
        // current.
        RenmeRelNumberItemView itemView = (RenmeRelNumberItemView)this.findViewWithTag(Integer.valueOf(0));
        if(itemView != null) {
            if(this.alignMode == 1) {
                itemView.showExpandedLayout();

            } else if(this.alignMode == 2) {
                itemView.showMidLayout();

            }
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // Skipped once laidOut is set, so later layout requests keep the scroll-driven positions.
        if(!this.laidOut) {
            // FrameLayout places every child first; item children are then moved into the row,
            // while any others keep FrameLayout's placement.
            super.onLayout(changed, l, t, r, b);
            int count = 0;
            int left = 0;
            int top = 0;
            this.pageOriginX = 0;
            for(int i = 0; i < this.getChildCount(); ++i) {
                if(this.getChildAt(i) instanceof RenmeRelNumberItemView) {
                    RenmeRelNumberItemView child = (RenmeRelNumberItemView)this.getChildAt(i);
                    // Each item is made taller by the gap between its content and collapsed
                    // heights, giving Y room to scroll.
                    int offset = child.getContentHeight() - child.getCollapsedHeight();
                    child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight() + offset);
                    left = child.getRight();
                    ++count;
                    /**
                     * 记录第一个条目的底部位置
                     */
                    if(count == 1) {
                        top = child.getBottom();
                    }
                }
            }
            // Example: a first-item bottom of 2400 on a 1920 px tall screen gives 480.
            this.verticalLimit = top - RenmeRelApplication.screenHeight;
            // Example: three items 1080 px wide end at 3240, so maxScrollX is 2160 on a 1080 px
            // wide screen.
            this.maxScrollX = left - RenmeRelApplication.screenWidth;
            // Re-snaps to the current page, which after appendItems is the advanced one, before
            // the layout is marked done.
            this.snapToCurrentPage();
            this.applyAlignment();
            this.laidOut = true;
        }
    }
}
