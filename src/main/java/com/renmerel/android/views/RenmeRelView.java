/*
 * Stacks a header image, a menu view, two side loading panels, the number list and a menu bar in
 * one FrameLayout, and moves them in two ways. Its own Scroller scrolls the whole view vertically
 * between the menu's bottom (list shown) and the header's bottom (menu shown). offsetMainContent
 * shifts only the list and menu bar sideways to uncover a side panel. onInterceptTouchEvent claims
 * a gesture once it travels 50 px or while a scroll is animating; onTouchEvent then routes each
 * move to its own scroll, the list's drags or the panel drags, and on release decides by fling
 * velocity or else by the summed drag. gestureDirection and the running totals reset on each
 * ACTION_DOWN, while menuState persists, and the list reports page changes back so the time text
 * shows that entry's date.
 */
package com.renmerel.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.util.LoadingAnimTools;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.util.ArrayList;

public class RenmeRelView extends FrameLayout implements View.OnClickListener, PageChangeListener {
    /**
     * The list reads STATE_LIST (1) through getMenuState to allow paging.
     */
    private static final int STATE_MENU = 0;
    private static final int STATE_LIST = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private int menuState;
    /**
     * Holds the list's DIRECTION_* values once a drag passes 50 px, and DIRECTION_NONE before that
     * in each gesture.
     */
    private int gestureDirection;
    /**
     * Nonzero once this view has claimed the gesture, either on ACTION_DOWN while the scroller is
     * still moving or on a move that passes the threshold.
     */
    private int interceptState;
    /**
     * The menu view's bottom, set in layoutChildren; showList scrolls Y here.
     */
    private int contentTop;
    private Scroller scroller;
    private View menuView;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private LoadingAnimTools leftHelper;
    private LoadingAnimTools rightHelper;
    private RenmeRelNumberListView listView;
    private TextView timeText;
    private ImageView menuButton;
    private ImageView headerImage;
    private GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * Last finger position; deltas are previous minus current, so positive totals mean the finger
     * moved up or left.
     */
    private float lastTouchY;
    private float lastTouchX;
    private float totalDeltaY;
    private float totalDeltaX;
    private ArrayList<NumberListDataEntity> dataList;
    private View menuBar;
    private OnLoadListener sideListener;
    private AlphaListener alphaListener;
    private OnScrollListener scrollListener;
    /**
     * Set on the first touch; until then every layout re-snaps to the list.
     */
    private boolean hasTouched;
    /**
     * List top at the last layout-driven snap; after the first touch a snap only repeats when this
     * changes.
     */
    private int lastListTop;
    /**
     * Until this is true, onTouchEvent consumes every event without acting.
     */
    boolean touchEnabled;


    public RenmeRelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts in list state; layoutChildren makes the first snap to contentTop.
        this.menuState = STATE_LIST;
        this.scroller = new Scroller(context);
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.menuView = View.inflate(context, R.layout.menu, null);
        // Children are added in z-order (menu, left panel, right panel, list, header, menu bar),
        // with later ones drawn on top; layoutChildren later sets the positions of all six.
        this.addView(this.menuView, lp);
        this.leftPanel = (LinearLayout) View.inflate(context, R.layout.reflesh_loading_item, null);
        this.leftPanel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.leftPanel.setPadding(AppUtils.dpToPx(this.getContext(), 10.0F), 0, 0, 0);
        this.rightPanel = (LinearLayout) View.inflate(context, R.layout.pageview_more_item, null);
        this.rightPanel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.rightPanel.setPadding(0, 0, AppUtils.dpToPx(this.getContext(), 10.0F), 0);
        this.leftHelper = new LoadingAnimTools(this.leftPanel);
        this.rightHelper = new LoadingAnimTools(this.rightPanel);
        // Both panels share one set of 70 dp wide, full-height layout params.
        LayoutParams helperLp = new LayoutParams(AppUtils.dpToPx(context, 70.0F), LayoutParams.MATCH_PARENT);
        this.addView(this.leftPanel, helperLp);
        this.addView(this.rightPanel, helperLp);
        LayoutParams listLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated from a layout resource and cast, so that layout's root must be a
        // RenmeRelNumberListView.
        this.listView = (RenmeRelNumberListView) View.inflate(this.getContext(), R.layout.renmerel_list_view, null);
        this.listView.setPageListener(this);
        this.addView(this.listView);
        this.headerImage = new ImageView(context);
        this.headerImage.setLayoutParams(listLp);
        this.headerImage.setImageResource(R.drawable.renmerel_bg_top);
        this.headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(this.headerImage);
        this.menuBar = View.inflate(context, R.layout.number_home_menubar, null);
        this.timeText = (TextView) this.menuBar.findViewById(R.id.time);
        this.timeText.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "LUZHPHRO.TTF"));
        this.menuButton = (ImageView) this.menuBar.findViewById(R.id.toMenuBtn);
        this.menuButton.setOnClickListener(this);
        this.addView(this.menuBar, listLp);
        // Gesture callbacks go to the list's listener, not to this view.
        this.gestureDetector = new GestureDetector(context, this.listView.getGestureListener());
        (new Handler()).postDelayed(new DelayedInitTask(this), 1000L);
    }

    /**
     * The tracker is obtained lazily on the first tracked event and recycled on ACTION_UP or
     * ACTION_CANCEL.
     */
    private void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
    }
    /**
     * Without animation, X is kept and the move uses the Scroller's default duration; with
     * animation, X returns to 0 over 1000 ms. Either way the current item switches to its expanded
     * layout.
     */
    private void showList(boolean animated) {
        this.menuState = STATE_LIST;
        if (!animated) {
            this.scrollToOffset(this.scroller.getCurrX(), this.contentTop);
        } else {
            this.scrollToPoint(0, this.contentTop);
        }
        if (this.listView.getCurrentItem() != null) {
            this.listView.getCurrentItem().showExpandedLayout();
        }
    }

    /**
     * Hides the bar's time text and button by passing alpha 0, then scrolls Y to the header's
     * bottom and collapses the current item.
     */
    private void showMenu(boolean animate){
        this.menuState = STATE_MENU;
        this.applyAlpha(false, 0);
        if (!animate) {
            this.scrollToOffset(this.scroller.getCurrY(), this.headerImage.getBottom());
        } else {
            this.scrollToPoint(0, this.headerImage.getBottom());
        }
        if (this.listView.getCurrentItem() != null) {
            this.listView.getCurrentItem().showCollapsedLayout();
        }
    }

    /**
     * Lays the views out directly instead of scrolling, so only the bar and the list move and the
     * side panels stay in place; positive x uncovers the left panel and negative x the right.
     */
    private void offsetMainContent(int x){
        this.menuBar.layout(x, this.menuBar.getTop(), x + this.menuBar.getMeasuredWidth(), this.menuBar.getBottom());
        this.listView.layout(x, this.listView.getTop(), x + this.listView.getMeasuredWidth(), this.listView.getBottom());
    }

    /**
     * Both components must exceed 1000 px/s, and the larger one then wins; otherwise -1 hands the
     * decision to the drag totals. Example: (1500, 1200) is horizontal, but (1500, 300) gives -1.
     */
    private int resolveGestureDirection(int velocityX, int velocityY){
        return Math.abs(velocityX) > 1000 && Math.abs(velocityY) > 1000 ? (Math.abs(velocityX) > Math.abs(velocityY) ? RenmeRelNumberListView.DIRECTION_HORIZONTAL : RenmeRelNumberListView.DIRECTION_VERTICAL) : -1;

    }
    /**
     * Stacks the header, then the menu, then the panels and list at the menu's bottom; the right
     * panel is right-aligned and the menu bar overlays the list's top.
     */
    private void layoutChildren(){
        this.headerImage.layout(0, 0, this.headerImage.getMeasuredWidth(), 0 + this.headerImage.getMeasuredHeight());
        int pos = this.headerImage.getBottom();
        this.menuView.layout(0, pos, this.menuView.getMeasuredWidth(), pos + this.menuView.getMeasuredHeight());
        pos = this.menuView.getBottom();
        this.leftPanel.layout(0, pos, this.leftPanel.getMeasuredWidth(), pos + this.leftPanel.getMeasuredHeight());
        int offsetX = this.getMeasuredWidth() - this.rightPanel.getMeasuredWidth();
        this.rightPanel.layout(offsetX, pos, offsetX + this.rightPanel.getMeasuredWidth(), pos + this.rightPanel.getMeasuredHeight());
        this.contentTop = pos;
        this.listView.layout(0, pos, this.listView.getMeasuredWidth(), pos + this.listView.getMeasuredHeight());
        pos = this.listView.getTop();
        this.menuBar.layout(0, pos, this.menuBar.getMeasuredWidth(), pos + this.menuBar.getMeasuredHeight());
        // Returns when contentTop is not positive, or when the user has touched and the list top
        // is unchanged. Otherwise it records the top and snaps to the list without animation, so
        // before the first touch every pass re-snaps.
        if (!(!this.hasTouched || this.lastListTop != this.listView.getTop()) || this.contentTop <= 0) {
            return;
        }
        this.lastListTop = this.listView.getTop();
        this.showList(false);
    }

    private void releaseVelocityTracker(){
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Vertical is tested first, so totals of 60 px Y and 80 px X count as vertical. The chosen
     * axis is set on both this view and the list.
     */
    private boolean checkSwipeDirection(){
        boolean intercepted = false;
        if (Math.abs(this.totalDeltaY) > 50.0F) {
            this.listView.setScrollMode(RenmeRelNumberListView.DIRECTION_VERTICAL);
            this.gestureDirection = RenmeRelNumberListView.DIRECTION_VERTICAL;
            intercepted = true;
        } else if (Math.abs(this.totalDeltaX) > 50.0F) {
            this.listView.setScrollMode(RenmeRelNumberListView.DIRECTION_HORIZONTAL);
            this.gestureDirection = RenmeRelNumberListView.DIRECTION_HORIZONTAL;
            intercepted = true;
        }
        return intercepted;
    }

    public View getMenuView(){
        return this.menuView;
    }

    /**
     * The page index equals the data index, so dataList must hold the same entries in the same
     * order as the list's pages.
     */
    @Override
    public void onPageChanged(int currentPage) {
        this.timeText.setText(this.dataList.get(currentPage).getDate());
    }

    /**
     * Same final-position arithmetic as the list's scrollToOffset, applied to this view's vertical
     * scroller.
     */
    public void scrollToOffset(int destX, int destY){
        this.scrollByDelta(destX - this.scroller.getFinalX(), destY - this.scroller.getFinalY());
    }
    public void setSideListener(OnLoadListener sideListener){
        this.sideListener = sideListener;
    }

    public void setAlphaListener(AlphaListener alphaListener){
        this.alphaListener = alphaListener;
    }

    public void setScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    /**
     * Stores the caller's list object itself, which appendItems later grows with addAll.
     */
    public void setItems(ArrayList<NumberListDataEntity> data){
        this.dataList = data;
        this.listView.setItems(data);
        if (data != null){
            if(data.size() > 0){
                this.timeText.setText(data.get(0).getDate());
            }
        }
    }

    /**
     * -1 leaves everything unchanged. With fade true the bar still takes the alpha, but the
     * listener is told 255.
     */
    public void applyAlpha(boolean fade, int alpha){
        if(alpha != -1) {
            this.timeText.setTextColor(Color.argb(alpha, 0, 0, 0));
            this.menuButton.getDrawable().setAlpha(alpha);
            if(this.alphaListener != null) {
                if(fade) {
                    this.alphaListener.onAlphaChanged(255);
                } else {
                    this.alphaListener.onAlphaChanged(alpha);
                }
            }
        }

    }
    public int getMenuState() {
        return this.menuState;
    }

    /**
     * dx is previous minus current X, so negative means the finger moved right and the content
     * slides right, capped at the left panel's width; positive dx slides it back, never below 0.
     * Example with a 140 px panel: left 120 and dx -40 give 160, capped to 140.
     */
    public void dragLeft(int dx){
        if(dx < 0) {
            int hidden = this.menuBar.getLeft();
            if(hidden < this.leftPanel.getMeasuredWidth()) {
                hidden = hidden - dx > this.leftPanel.getMeasuredWidth() ? this.leftPanel.getMeasuredWidth() : hidden - dx;
                this.offsetMainContent(hidden);
            }
        } else {
            int hidden = this.menuBar.getLeft();
            if(hidden > 0) {
                hidden = hidden - dx < 0 ? 0 : hidden - dx;
                this.offsetMainContent(hidden);
            }
        }
    }
    /**
     * Starts from the final position so drag deltas accumulate, using the Scroller's default
     * duration.
     */
    public void scrollByDelta(int dx, int dy){
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
        this.invalidate();
    }
    /**
     * The list's appendItems runs before the date is read, so the text shows the page it advanced
     * to.
     */
    public void appendItems(ArrayList<NumberListDataEntity> data){
        this.dataList.addAll(data);
        this.listView.appendItems(data);
        if (data != null){
            if(data.size() > 0){
                this.timeText.setText(this.dataList.get(this.listView.getCurrentPage()).getDate());
            }
        }
    }

    public void refreshLeftContent(){
        this.leftHelper.reset();
        this.listView.updateNeighborItems();
    }

    /**
     * Mirror of dragLeft: positive dx (finger moving left) slides the content left down to minus
     * the right panel's width, and negative dx slides it back, never past 0.
     */
    public void dragRight(int dx){
        int hidden = this.menuBar.getLeft();
        if(dx > 0) {
            if(hidden > -this.rightPanel.getMeasuredWidth()) {
                hidden = hidden - dx < -this.rightPanel.getMeasuredWidth() ? -this.rightPanel.getMeasuredWidth() : hidden - dx;
                this.offsetMainContent(hidden);
            }
        } else if(hidden < 0) {
            hidden = hidden - dx > 0 ? 0 : hidden - dx;
            this.offsetMainContent(hidden);
        }

    }

    public void scrollToPoint(int destX, int destY){
        this.smoothScrollToPoint(destX - this.scroller.getFinalX(), destY - this.scroller.getFinalY());
    }
    @Override
    public void computeScroll(){
        // Same animation loop as the list's. During vertical gestures it also reports Y and the
        // header bottom to the scroll listener, and fades the bar by the current item's progress.
        if(this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
            if(this.gestureDirection == RenmeRelNumberListView.DIRECTION_VERTICAL) {
                if(this.scrollListener != null) {
                    this.scrollListener.onScroll(this.scroller.getCurrY(), this.headerImage.getBottom());
                }
                if(this.listView.getCurrentItem() != null) {
                    int alpha = this.listView.getCurrentItem().applyFadeProgress(this.scroller.getCurrY(), this.headerImage.getBottom(), this.contentTop);
                    this.applyAlpha(false, alpha);
                }
            }
        }
    }
    public void refreshRightContent(){
        this.rightHelper.reset();
        this.listView.updateNeighborItems();
    }
    public void smoothScrollToPoint(int deltaX, int deltaY){
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), deltaX, deltaY, 1000);
        this.invalidate();
    }
    @Override
    public void onClick(View v){
        if(v == this.menuButton) {
            this.showMenu(true);
        }

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        int action = ev.getAction();
        // Once this view has claimed the gesture, every later move goes straight to onTouchEvent
        // without recomputing.
        if(action == MotionEvent.ACTION_MOVE && this.interceptState != 0) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = x;
                this.lastTouchY = y;
                this.totalDeltaX = 0.0F;
                this.totalDeltaY = 0.0F;
                // A touch that lands while a scroll is still animating is claimed at once.
                this.interceptState = this.scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = this.lastTouchX - x;
                float dy = this.lastTouchY - y;
                this.totalDeltaX += dx;
                this.totalDeltaY += dy;
                // Claims the gesture as soon as either total passes 50 px; interceptState is only
                // cleared on the next ACTION_DOWN.
                if(this.checkSwipeDirection()) {
                    this.interceptState = 1;
                }
                this.lastTouchX = x;
                this.lastTouchY = y;
        }
        return this.interceptState != 0;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // FrameLayout's pass runs first, and layoutChildren then overrides every child's position.
        super.onLayout(changed, l, t, r, b);
        this.layoutChildren();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.hasTouched = true;
        // A down event that starts at a screen edge is swallowed, as is every event while touch is
        // disabled.
        if (!this.touchEnabled || event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return true;
        }
        this.trackVelocity(event);
        this.gestureDetector.onTouchEvent(event);

        float touchX;
        float touchY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.gestureDirection = DIRECTION_NONE;
                // Each new touch closes the current item's menus and clears the list's scroll
                // mode.
                this.listView.refreshCurrentItem();
                this.listView.setScrollMode(RenmeRelNumberListView.DIRECTION_NONE);
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                this.totalDeltaX = 0.0F;
                this.totalDeltaY = 0.0F;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VelocityTracker tracker = this.velocityTracker;
                // Velocities are in px per second, capped at the system's maximum fling velocity.
                tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                int velocityY = (int) tracker.getYVelocity();
                int velocityX = (int) tracker.getXVelocity();
                int direction = this.resolveGestureDirection(velocityX, velocityY);
                // Positive velocityY is a downward fling: in align mode 2 the list handles it,
                // otherwise the menu opens. An upward fling returns to the list in menu state; in
                // list state the list flings.
                if (direction == RenmeRelNumberListView.DIRECTION_VERTICAL) {
                    if (velocityY > 0) {
                        if (this.listView.getAlignMode() == 2) {
                            this.listView.onVerticalFling(velocityY);
                        } else if (this.menuState == STATE_MENU) {
                            this.showMenu(true);
                        } else {
                            this.showMenu(true);
                        }
                    } else if (this.menuState == STATE_MENU) {
                        this.showList(true);
                    } else {
                        this.listView.onVerticalFling(velocityY);
                    }
                } else if (direction == RenmeRelNumberListView.DIRECTION_HORIZONTAL) {
                    // A horizontal fling first snaps any uncovered side panel shut.
                    if (this.listView.getLeft() != 0) {
                        this.offsetMainContent(0);
                    }

                    this.listView.onPageFling(velocityX);
                } else if (this.gestureDirection == RenmeRelNumberListView.DIRECTION_VERTICAL) {
                    // Slow vertical release: Y short of the header bottom opens the menu. An
                    // upward drag in menu state opens the list only beyond a quarter of the menu
                    // height (e.g. 100 px for a 400 px menu); in list state the list settles its
                    // own Y.
                    if (this.scroller.getCurrY() < this.headerImage.getBottom()) {
                        this.showMenu(true);
                    } else if (this.totalDeltaY > 0.0F) {
                        if (this.menuState == STATE_MENU) {
                            if (this.totalDeltaY > (float) (this.menuView.getMeasuredHeight() / 4)) {
                                this.showList(true);
                            } else {
                                this.showMenu(true);
                            }
                        } else if (this.menuState == STATE_LIST) {
                            this.listView.onDragEnd(this.totalDeltaY);
                        }
                    } else if (this.listView.getAlignMode() == 2) {
                        this.listView.onDragEnd(this.totalDeltaY);
                    } else if (Math.abs(this.totalDeltaY) > (float) (this.menuView.getMeasuredHeight() / 4)) {
                        this.showMenu(true);
                    } else {
                        this.showList(true);
                    }
                } else if (this.gestureDirection == RenmeRelNumberListView.DIRECTION_HORIZONTAL) {
                    // Content that is not shifted means a page swipe.
                    if (this.listView.getLeft() == 0) {
                        this.listView.onSwipeRelease(this.totalDeltaX);
                    } else if (this.listView.getLeft() > 0) {
                        if (this.totalDeltaX < 0.0F) {
                            // With the left panel uncovered and the overall drag to the right,
                            // being at least half open snaps the panel fully open, starts its
                            // loading and notifies the listener; anything less springs back.
                            if (this.listView.getLeft() >= this.leftPanel.getMeasuredWidth() / 2) {
                                this.offsetMainContent(this.leftPanel.getMeasuredWidth());
                                this.leftHelper.start();
                                if (this.sideListener != null) {
                                    this.sideListener.onLeftLoad();
                                }
                            } else {
                                this.offsetMainContent(0);
                            }
                        } else {
                            this.offsetMainContent(0);
                        }
                    } else if (this.totalDeltaX > 0.0F) {
                        // The right panel is held open when it is at least half shown;
                        // otherwise the content springs back.
                        if (this.listView.getLeft() <= -this.rightPanel.getMeasuredWidth() / 2) {
                            this.offsetMainContent(-this.rightPanel.getMeasuredWidth());
                            this.rightHelper.start();
                            if (this.sideListener != null) {
                                this.sideListener.onRightLoad();
                            }
                        } else {
                            this.offsetMainContent(0);
                        }
                    } else {
                        this.offsetMainContent(0);
                    }
                }

                // Runs for both release branches, so the next gesture starts with a new tracker.
                this.releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                float dx = this.lastTouchX - touchX;
                float dy = this.lastTouchY - touchY;
                this.lastTouchX = touchX;
                this.lastTouchY = touchY;
                this.totalDeltaX += dx;
                this.totalDeltaY += dy;
                // The first move past 50 px fixes the axis for the rest of the gesture; moves
                // before that only accumulate.
                if (this.gestureDirection == DIRECTION_NONE) {
                    this.checkSwipeDirection();
                } else if (this.gestureDirection == RenmeRelNumberListView.DIRECTION_VERTICAL) {
                    if (dy < 0.0F) {
                        if (this.scroller.getCurrY() > 0) {
                            if ((float) this.scroller.getCurrY() + dy < 0.0F) {
                                // Example: currY 20 and dy -50 would go 30 below 0, so Y stops at
                                // 0 and the 30 is added back to totalDeltaY, leaving the total
                                // equal to the distance actually scrolled.
                                int overshoot = (int) ((float) (0 - this.scroller.getCurrY()) - dy);
                                this.totalDeltaY += (float) overshoot;
                                this.scrollToOffset(this.scroller.getCurrX(), 0);
                            } else if (this.listView.getAlignMode() == 1) {
                                this.scrollByDelta(0, (int) dy);
                            } else {
                                this.listView.onVerticalDrag(dy);
                            }
                        }
                    } else if (this.menuState == STATE_MENU) {
                        this.scrollByDelta(0, (int) dy);
                    } else {
                        this.listView.onVerticalDrag(dy);
                    }
                } else if (this.gestureDirection == RenmeRelNumberListView.DIRECTION_HORIZONTAL) {
                    if (dx < 0.0F) {
                        // Finger moving right: on page 0 with no list drag running, it uncovers
                        // the left panel; if the right panel is showing, it closes that panel;
                        // otherwise the list pages.
                        if (this.listView.getCurrentPage() == 0 && !this.listView.isDragging()) {
                            this.dragLeft((int) dx);
                        } else if (this.listView.getLeft() < 0) {
                            this.dragRight((int) dx);
                        } else {
                            this.listView.onHorizontalDrag(dx);
                        }
                    } else if (this.listView.getCurrentPage() == this.listView.getPageCount() - 1 && !this.listView.isDragging()) {
                        this.dragRight((int) dx);
                    } else if (this.listView.getLeft() > 0) {
                        this.dragLeft((int) dx);
                    } else {
                        this.listView.onHorizontalDrag(dx);
                    }
                }
        }

        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }
}
