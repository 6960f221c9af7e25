/*
 * Horizontal pager of SharePanelView pages, one per number, placed side by side and moved with a
 * single Scroller whose X picks the page and whose Y scrolls within a page. Outside gesture
 * handling feeds onHorizontalScroll and onVerticalScroll during a drag, then the release and fling
 * methods settle on a page or on one of two vertical states: STATE_NORMAL at the top, or
 * STATE_BOTTOM at the current panel's divider. Each panel is tagged with its index, so
 * findViewWithTag(currentItem) fetches it. The parent must be a RenmeRelView, whose page state
 * gates paging.
 */
package com.renmerel.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.PhoneInfo;

import java.util.List;

public class RenmeRelNumberListView extends FrameLayout {

    /**
     * Only the value 2 has an effect: computeScroll then feeds the scroll offset to the current
     * panel and passes the returned alpha to the parent's menu. It starts at 0, and a double tap
     * resets it to 0.
     */
    private int moveMode;
    private Scroller scroller;
    private int currentItem;

    /**
     * Horizontal scroll bounds, set in onLayout: minX is 0, and maxX is the total width of the
     * panels minus the screen width.
     */
    private int minX;
    private int maxX;
    /**
     * The vertical limit computeScroll clamps to: the first panel's bottom minus the screen
     * height.
     */
    private int maxScrollY;

    /**
     * Number of panels added; their tags run from 0 to numberCount - 1.
     */
    private int numberCount;

    public static final int STATE_NORMAL = 1;
    public static final int STATE_BOTTOM = 2;

    /**
     * Changed only by snapToTop (STATE_NORMAL) and snapToBottom (STATE_BOTTOM); it decides which
     * layout the visible and adjacent panels get.
     */
    private int currentState;

    /**
     * Lets onLayout place the panels once per batch; setNumbers and appendNumbers clear it, so the
     * next layout pass redoes positions and bounds.
     */
    private boolean layoutDone;
    /**
     * Set while a drag is applied and cleared on release; it is read only through isScrolling.
     */
    private boolean scrolling;

    public RenmeRelNumberListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        moveMode = 0;

        currentState = STATE_NORMAL;

        scroller = new Scroller(getContext());
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Page state 0 turns double tap off; the cast requires the parent to be a
            // RenmeRelView.
            if (((RenmeRelView) getParent()).getPageState() == 0) {
                return super.onDoubleTap(e);
            }

            // Returning to the first item resets moveMode, so this scroll does not drive the menu
            // alpha.
            moveMode = 0;
            scrollToSmooth(minX, scroller.getCurrY());
            currentItem = 0;

            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(currentItem);
            }

            updateFirstView();
            updateAdjacentViews();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {


            return super.onSingleTapUp(e);
        }
    };

    public void scrollToSmooth(int x, int y) {
        // Subtracting the final position rather than the current one makes the target absolute,
        // even while an earlier animation is still running.
        startScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    public void startScrollBy(int dx, int dy) {
        // Uses the Scroller's default duration, where startScrollSlow uses 1000 ms; invalidate
        // leads to computeScroll on the next draw.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void scrollToSlow(int x, int y) {
        startScrollSlow(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    public void startScrollSlow(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Only the applied position is clamped. The Scroller keeps its own Y, so getCurrY can
            // exceed maxScrollY, and the guards elsewhere compare against it.
            if (scroller.getCurrY() > maxScrollY) {
                scrollTo(scroller.getCurrX(), maxScrollY);
            } else {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            // Requests another frame, so computeScroll keeps running until the animation ends.
            postInvalidate();
            if (moveMode == 2) {
                SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
                if (currentView != null) {
                    int alpha = currentView.applyScrollOffset(scroller.getCurrY());
                    ((RenmeRelView) getParent()).updateMenuAlpha(true, alpha);
                }
            }
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setMoveMode(int mode) {
        moveMode = mode;
    }

    public int getCurrentState() {
        return this.currentState;
    }

    public interface ItemChangeListener {
        void onItemChanged(int alpha);
    }

    public interface PageStateListener {
        void onRefresh();
        void onLoadMore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!layoutDone) {
            // super positions all children first; SharePanelView children are then moved into a
            // single row.
            super.onLayout(changed, l, t, r, b);

            int left = 0, top = 0, i = 0;
            minX = 0;

            for (int j = 0; j < getChildCount(); j++) {
                if (getChildAt(j) instanceof SharePanelView) {
                    SharePanelView itemView = ((SharePanelView) getChildAt(j));
                    // Panels are laid from y 0, so each one ends below its measured height by
                    // getBottomY minus getBottomDividerY.
                    int childTop = itemView.getBottomY() - itemView.getBottomDividerY();
                    itemView.layout(left, 0, left + itemView.getMeasuredWidth(),
                            childTop + itemView.getMeasuredHeight());
                    // The next panel starts at this one's right edge. Example: three panels 1080
                    // wide get left edges 0, 1080 and 2160, and left ends at 3240.
                    left = itemView.getRight();
                    if (i == 0) {
                        top = itemView.getBottom();
                    }
                    i += 1;
                }
            }

            // Both bounds subtract one screen. With the three-panel example on a 1080 wide screen,
            // maxX is 3240 - 1080 = 2160, the last panel's left edge.
            maxScrollY = top - PhoneInfo.SCREEN_HEIGHT;
            maxX = left - PhoneInfo.SCREEN_WIDTH;

            // Moves to the current item's X, then lays out that panel and its neighbours for
            // currentState.
            snapToCurrentItem();
            refreshViews();
            layoutDone = true;
        }
    }

    private OnPageChangedListener onPageChangedListener;

    /**
     * Closes the menus of the panel at currentItem, if there is one.
     */
    public void updateCurrentView() {
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        if (currentView != null) {
            currentView.closeMenus();
        }
    }

    /**
     * A positive velocityX goes back one item and a zero or negative one goes forward; at either end
     * it snaps back in place.
     */
    public void settleItemPage(int velocityX) {
        // Does nothing while the applied Y is past maxScrollY, or while the parent is not in page
        // state 1.
        if (scroller.getCurrY() > maxScrollY || ((RenmeRelView) getParent()).getPageState() != 1)
            return;

        if (velocityX > 0) {
            if (currentItem > 0) {
                moveToPreviousItem();
            } else {
                snapToCurrentItem();
            }
        } else {
            if (currentItem < numberCount - 1) {
                moveToNextItem();
            } else {
                snapToCurrentItem();
            }
        }
    }

    /**
     * Acts only while X is at or past minX. Below the divider, the panel flings within its
     * divider-to-bottom range. At or above the divider, a positive velocity returns from
     * STATE_BOTTOM to the top and a negative one leaves STATE_NORMAL for the divider. A zero
     * velocity does nothing.
     */
    public void handleVerticalFling(int velocityY) {
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        int bottomDividerY = currentView != null?currentView.getBottomDividerY() : 0;
        if(isHorizontalInRange()) {
            if (velocityY > 0) {
                if (scroller.getCurrY() > bottomDividerY) {
                    flingY(velocityY);
                } else {
                    if (currentState == RenmeRelNumberListView.STATE_BOTTOM) {
                        snapToTop();
                    }
                }
            } else if (velocityY < 0) {
                if (scroller.getCurrY() > bottomDividerY) {
                    flingY(velocityY);
                } else {
                    if (currentState == RenmeRelNumberListView.STATE_NORMAL) {
                        snapToBottom();
                    }
                }
            }
        }
    }

    /**
     * A negative distanceY scrolls up and stops at 0; any other value scrolls down and stops at
     * the current panel's getBottomY. Example: at Y 100, a distanceY of -150 would pass 0, so it
     * scrolls smoothly to 0 instead.
     */
    public void onVerticalScroll(float distanceY) {
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        if (isHorizontalInRange()) {
            scrolling = true;
            if (distanceY < 0) {
                if (scroller.getCurrY() > 0) {
                    if (scroller.getCurrY() + distanceY < 0) {
                        scrollToSmooth(scroller.getCurrX(), 0);
                    } else {
                        startScrollBy(0, (int) distanceY);
                    }
                }
            } else {
                // Without a current panel there is nothing to scroll down to.
                if (currentView != null && scroller.getCurrY() < currentView.getBottomY()) {
                    if (scroller.getCurrY() + distanceY > currentView.getBottomY()) {
                        scrollToSmooth(scroller.getCurrX(), currentView.getBottomY());
                    } else {
                        startScrollBy(0, (int) distanceY);
                    }
                }
            }
        }
    }

    /**
     * Clamps the same way horizontally, between minX and maxX, and only in parent page state 1.
     * Example: with maxX 2160 and X at 2100, a distanceX of 100 would reach 2200, so it stops at
     * 2160.
     */
    public void onHorizontalScroll(float distanceX) {
        if (scroller.getCurrY() > maxScrollY)
            return;

        scrolling = true;
        if (((RenmeRelView) getParent()).getPageState() == 1) {
            if (distanceX < 0) {
                if (scroller.getCurrX() > minX) {
                    if (scroller.getCurrX() + distanceX < minX) {
                        scrollToSmooth(minX, scroller.getCurrY());
                    } else {
                        startScrollBy((int) distanceX, 0);
                    }
                }
            } else {
                if (scroller.getCurrX() < maxX) {
                    if (scroller.getCurrX() + distanceX > maxX) {
                        scrollToSmooth(maxX, scroller.getCurrY());
                    } else {
                        startScrollBy((int) distanceX, 0);
                    }
                }
            }
        }
    }

    /**
     * minX is only ever set to 0, so this is false only while X is negative.
     */
    private boolean isHorizontalInRange() {
        return scroller.getCurrX() >= minX;
    }

    /**
     * Checks in order: above the top returns to 0, past the panel bottom returns to getBottomY,
     * and inside the top-to-divider band the panel decides. Between the divider and the bottom,
     * the position is left as it is. Each move takes 1000 ms.
     */
    public void onVerticalRelease(float deltaY) {
        scrolling = false;
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        int bottomY = currentView != null?currentView.getBottomY() : 0;
        int bottomDividerY = currentView != null?currentView.getBottomDividerY() : 0;
        if (scroller.getCurrY() < 0) {
            scrollToSlow(scroller.getCurrX(), 0);
        } else if (scroller.getCurrY() > bottomY) {
            scrollToSlow(scroller.getCurrX(), bottomY);
        } else if (scroller.getCurrY() < bottomDividerY) {
            int menuState = currentView != null?currentView.computeMenuState((int) deltaY,
                    scroller.getCurrY()) : 0;
            // 2 settles at the divider, 1 back at the top
            if (menuState == 2) {
                snapToBottom();
            } else if (menuState == 1) {
                snapToTop();
            }
        }
    }

    /**
     * A positive deltaX moves forward and a negative or zero one moves back, the opposite sign
     * from settleItemPage; a deltaX of 0 ends up snapping in place.
     */
    public void onHorizontalRelease(float deltaX) {
        scrolling = false;
        if (scroller.getCurrY() > maxScrollY || ((RenmeRelView) getParent()).getPageState() != 1) {
            return;
        }
        if (deltaX > 0) {
            // A drag of more than a fifth of the screen width turns the page. Example: on a 1080
            // wide screen the threshold is 216.
            if (deltaX > PhoneInfo.SCREEN_WIDTH / 5) {
                moveToNextItem();
            } else {
                snapToCurrentItem();
            }
        } else {
            if (Math.abs(deltaX) > PhoneInfo.SCREEN_WIDTH / 5) {
                moveToPreviousItem();
            } else {
                snapToCurrentItem();
            }
        }
    }

    public GestureDetector.SimpleOnGestureListener getSimpleOnGestureListener() {
        return this.gestureListener;
    }

    public SharePanelView getCurrentView() {
        return (SharePanelView) findViewWithTag(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getNumberCount() {
        return numberCount;
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    /**
     * The velocity is negated for the Scroller. X is pinned to its current value, and Y is bounded
     * between the panel's divider and its bottom.
     */
    public void flingY(int velocityY) {
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        if (currentView == null) return;
        scroller.fling(scroller.getCurrX(), scroller.getCurrY(), 0, -velocityY, scroller.getCurrX(), scroller.getCurrX(), currentView.getBottomDividerY(), currentView.getBottomY());
        awakenScrollBars(1000);
        invalidate();
    }

    /**
     * The target X is minX plus one screen width per index. Example: moving from item 1 to item 2
     * on a 1080 wide screen scrolls to 2160. Neighbours are relaid before the listener hears of
     * the change.
     */
    private void moveToNextItem() {
        if (currentItem < numberCount - 1) {
            currentItem += 1;
            scrollToSlow(minX + PhoneInfo.SCREEN_WIDTH * currentItem, scroller.getCurrY());
            updateAdjacentViews();

            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(currentItem);
            }
        } else {
            snapToCurrentItem();
        }
    }

    private void snapToCurrentItem() {
        scrollToSlow(minX + PhoneInfo.SCREEN_WIDTH * currentItem, scroller.getCurrY());
    }

    /**
     * Mirrors moveToNextItem; at item 0 it only snaps back.
     */
    private void moveToPreviousItem() {
        if (currentItem > 0) {
            currentItem -= 1;
            scrollToSlow(minX + PhoneInfo.SCREEN_WIDTH * currentItem, scroller.getCurrY());
            updateAdjacentViews();

            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(currentItem);
            }
        } else {
            snapToCurrentItem();
        }
    }

    /**
     * The state is set before updateAdjacentViews, so the neighbours get the expanded layout.
     */
    private void snapToTop() {
        currentState = RenmeRelNumberListView.STATE_NORMAL;
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        scrollToSlow(scroller.getCurrX(), currentView != null?currentView.getTop() : 0);
        updateAdjacentViews();
    }

    /**
     * Settles Y on the panel's divider and switches the neighbours to the bottom layout; without a
     * panel it goes to 0.
     */
    private void snapToBottom() {
        currentState = RenmeRelNumberListView.STATE_BOTTOM;
        SharePanelView currentView = (SharePanelView) findViewWithTag(currentItem);
        scrollToSlow(scroller.getCurrX(), currentView != null?currentView.getBottomDividerY() : 0);
        updateAdjacentViews();
    }

    /**
     * Gives the panels at currentItem - 1 and currentItem + 1 the layout that matches
     * currentState; indexes past either end, and tags with no panel, are skipped.
     */
    public void updateAdjacentViews() {
        if (currentItem > 0) {
            SharePanelView previousView = (SharePanelView) findViewWithTag(currentItem - 1);
            if (previousView != null) {
                if (currentState == STATE_NORMAL) {
                    previousView.layoutExpandedState();
                } else if (currentState == STATE_BOTTOM) {
                    previousView.layoutBottomState();
                }
            }
        }
        if (currentItem < numberCount - 1) {
            SharePanelView nextView = (SharePanelView) findViewWithTag(currentItem + 1);
            if (nextView != null) {
                if (currentState == STATE_NORMAL) {
                    nextView.layoutExpandedState();
                } else if (currentState == STATE_BOTTOM) {
                    nextView.layoutBottomState();
                }
            }
        }
    }

    /**
     * Called after a double tap returns to item 0; it also calls layoutSourceView, which the other
     * refresh methods do not.
     */
    public void updateFirstView() {
        SharePanelView firstView = ((SharePanelView) findViewWithTag(0));
        if (firstView != null) {
            if (currentState == STATE_NORMAL) {
                firstView.layoutExpandedState();
            } else if (currentState == STATE_BOTTOM) {
                firstView.layoutBottomState();
            }
            firstView.layoutSourceView();
        }
    }

    private void refreshViews() {
        SharePanelView v = (SharePanelView) findViewWithTag(currentItem);
        if (v != null) {
            if (currentState == STATE_NORMAL) {
                v.layoutExpandedState();
            } else if (currentState == STATE_BOTTOM) {
                v.layoutBottomState();
            }
        }
        updateAdjacentViews();
    }

    /**
     * A null list is ignored and the old panels stay. Otherwise all panels are replaced and tagged
     * 0 to size - 1, and currentItem resets to 0 only when the list is non-empty.
     */
    public void setNumbers(List<ShuduNumberItem> numbers) {

        if (numbers == null) return;
        layoutDone = false;
        numberCount = numbers.size();
        removeAllViews();

        for (int i = 0; i < numbers.size(); i++) {
            SharePanelView numberView = new SharePanelView(getContext());
            numberView.setNumber(numbers.get(i));
            numberView.setTag(i);
            addView(numberView);

            if(i == 0){
                currentItem = 0;
            }
        }

        // With layoutDone cleared, the requested layout pass rebuilds positions and bounds in
        // onLayout.
        requestLayout();
    }

    /**
     * New panels continue the tag sequence. Example: with 3 panels and 2 appended, the new tags
     * are 3 and 4, and numberCount becomes 5.
     */
    public void appendNumbers(List<ShuduNumberItem> numbers) {
        layoutDone = false;
        for (int i = 0; i < numbers.size(); i++) {
            SharePanelView numberView = new SharePanelView(getContext());
            numberView.setNumber(numbers.get(i));
            addView(numberView);
            numberView.setTag(numberCount + i);
        }
        numberCount += numbers.size();
        // The list moves forward onto the first appended item; an empty page leaves it on its last.
        currentItem = Math.min(currentItem + 1, numberCount - 1);
        requestLayout();
    }

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    public int getCurScroll() {
        return scroller.getCurrY();
    }

    public void scrollToTop() {
        if (scroller.getCurrY() != 0) {
            // Passes minus the current Y as the drag, so it only goes to the top when the release
            // logic decides so; between the top and the divider the panel chooses.
            onVerticalRelease(0 - scroller.getCurrY());
        }
    }

}
