/*
 * Stacks a top image, a menu view, a left refresh panel, a right load-more panel, a paged number
 * list and a menu bar in one FrameLayout, and places them by hand in layoutChildren. Vertical
 * drags scroll the whole container through a Scroller between y = topImageView bottom (menu shown,
 * pageState 0) and y = contentTop (content at top, pageState 1). Horizontal drags either page the
 * list or slide the list and menu bar sideways to uncover the refresh or load-more panel.
 * onInterceptTouchEvent decides when to take a gesture from the children. onTouchEvent then tracks
 * deltas and, on release, picks a target from the fling velocity or the drag distance.
 * computeScroll applies the animation and fades the menu bar.
 */
package com.renmerel.android.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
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
import com.renmerel.android.util.CircleLoadingAnimator;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.ShuduNumberItem;

import java.util.List;

public class RenmeRelView extends FrameLayout implements View.OnClickListener, RenmeRelNumberListView.OnPageChangedListener
{
    /**
     * Non-zero while this view is taking the current gesture away from its children; it is reset
     * on each ACTION_DOWN seen by onInterceptTouchEvent.
     */
    private int interceptActive = 0;
    // 0: undecided, 1: horizontal, 2: vertical
    private int moveMode = 0;
    // 0: menu shown, 1: content at top
    private int pageState = 1;
    /**
     * Stays false for the first second after construction; until then onTouchEvent consumes
     * touches without acting on them.
     */
    private boolean touchEnabled;

    /**
     * Paging touch slop in pixels; a drag shorter than this from the down point is left to the
     * children.
     */
    private int touchSlop;
    private int maxFlingVelocity;

    /**
     * Last pointer position in view coordinates. onInterceptTouchEvent and onTouchEvent share it,
     * so a gesture taken over mid-move keeps computing deltas from the same point.
     */
    private float lastX;
    private float lastY;
    private float rawX;
    private float rawY;
    /**
     * Raw screen coordinates of the down event, used only for the slop distance test.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Net drag since the down event, as previous minus current. A positive value means the finger
     * moved left (x) or up (y).
     */
    private float accumulatedDx;
    private float accumulatedDy;

    private OnRenmeRelViewScrollListener scrollListener;
    private RenmeRelNumberListView.ItemChangeListener itemChangeListener;
    private RenmeRelNumberListView.PageStateListener loadingListener;

    // Components
    private RenmeRelNumberListView numberListView;
    private ImageView topImageView;
    private LinearLayout loadingView;
    private LinearLayout loadMoreView;
    private View menuBar;
    private TextView timeView;
    private ImageView menuButton;
    private View menuView;

    // Animation
    private boolean touched;
    /**
     * Holds the container's scroll position. Its current and final values, not getScrollY, are
     * what the touch code reads as the position.
     */
    private Scroller scroller;
    private CircleLoadingAnimator loadingAnimator;
    private CircleLoadingAnimator loadMoreAnimator;

    // Etc
    private List<ShuduNumberItem> numbers;
    /**
     * y scroll offset at which the top image and menu are fully scrolled off, i.e. their combined
     * height; set on each layout pass.
     */
    private int contentTop;
    /**
     * List top seen at the last snap; a change forces a new snap on the next layout.
     */
    private int lastListTop;

    private GestureDetector gestureDetector;

    /**
     * Children are added in stacking order, so the list draws over the panels, and the top image
     * and menu bar draw over the list.
     */
    public RenmeRelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        FrameLayout.LayoutParams params = null;

        // Add menu view
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        menuView = View.inflate(context, R.layout.menu, null);
        addView(menuView, params);

        loadingView = (LinearLayout) View.inflate(context, R.layout.reflesh_loading_item, null);
        loadingView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        loadingView.setPadding(CommonUtil.dpToPx(getContext(), 10.0F), 0, 0, 0);

        loadMoreView = (LinearLayout) View.inflate(context, R.layout.pageview_more_item, null);
        loadMoreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        loadMoreView.setPadding(0, 0, CommonUtil.dpToPx(getContext(), 10.0F), 0);
        loadingAnimator = new CircleLoadingAnimator(loadingView);
        loadMoreAnimator = new CircleLoadingAnimator(loadMoreView);

        // Both side panels share one 70 dp wide, full-height params object.
        params = new FrameLayout.LayoutParams(CommonUtil.dpToPx(context, 70.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        addView(loadingView, params);
        addView(loadMoreView, params);

        // Add main reader
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        numberListView = (RenmeRelNumberListView) View.inflate(getContext(), R.layout.renmerel_list_view, null);
        numberListView.setOnPageChangedListener(this);
        addView(numberListView);

        // Add top image
        topImageView = new ImageView(context);
        // params is still the full-width, wrap-content object, reused here and for the menu bar;
        // the list itself is added without params.
        topImageView.setLayoutParams(params);
        topImageView.setImageResource(R.drawable.renmerel_bg_top);
        topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(topImageView);

        // Add title bar
        menuBar = View.inflate(context, R.layout.number_home_menubar, null);
        timeView = (TextView) menuBar.findViewById(R.id.time);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "LUZHPHRO.TTF");
        timeView.setTypeface(typeface);
        menuButton = (ImageView) menuBar.findViewById(R.id.toMenuBtn);
        menuButton.setOnClickListener(this);
        addView(menuBar, params);

        // Touch events are also fed to the list's gesture listener from onTouchEvent, so the list
        // sees taps and flings that this view consumes.
        gestureDetector = new GestureDetector(context, numberListView.getSimpleOnGestureListener());
        // Sets touchEnabled after one second; until then onTouchEvent returns true without acting.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                touchEnabled = true;
            }
        }, 1000);
    }

    public View getMenuView()
    {
        return menuView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        layoutChildren();
    }

    /**
     * Stacks the children vertically from y = 0: top image, then menu, then the panels and the
     * list, which share the same top. The menu bar overlays the top of the list. Any later layout
     * pass puts the list and menu bar back at left 0, undoing a sideways panel offset.
     */
    private void layoutChildren()
    {
        int currentHeight = 0;
        int right = 0;

        topImageView.layout(0, currentHeight, topImageView.getMeasuredWidth(), currentHeight + topImageView.getMeasuredHeight());
        currentHeight = topImageView.getBottom();

        menuView.layout(0, currentHeight, menuView.getMeasuredWidth(), currentHeight
                + menuView.getMeasuredHeight());
        currentHeight = menuView.getBottom();

        // Loading view for left drag
        loadingView.layout(0, currentHeight, loadingView.getMeasuredWidth() + 0,
                currentHeight + loadingView.getMeasuredHeight());


        // The load-more panel is right-aligned against this view's measured width.
        right = getMeasuredWidth();
        loadMoreView.layout(right - loadMoreView.getMeasuredWidth(), currentHeight, right, currentHeight
                + loadMoreView.getMeasuredHeight());

        // contentTop equals the top image height plus the menu height; for example 300 + 200 gives
        // 500.
        contentTop = currentHeight;

        // Number page view
        numberListView.layout(0, currentHeight, numberListView.getMeasuredWidth(), currentHeight
                + numberListView.getMeasuredHeight());

        // The menu bar is placed from the list's actual top, so it sits over the list's first
        // pixels.
        currentHeight = numberListView.getTop();

        menuBar.layout(0, currentHeight, menuBar.getMeasuredWidth(), currentHeight + menuBar.getMeasuredHeight());

        // Snap back to top before the first touch or when the list moved
        if (!touched || lastListTop != numberListView.getTop())
        {
            // Before the children have a height, contentTop is 0 and nothing is snapped or
            // recorded, so the next layout tries again.
            if (contentTop <= 0)
            {
                return;
            }
            lastListTop = numberListView.getTop();
            setToTop(false);
        }
    }

    public interface OnRenmeRelViewScrollListener
    {
        void onScroll(int y, int bottom);
    }

    /**
     * Set OnRenmeRelViewScrollListener
     *
     * @param listener notified of the current scroll position
     */
    public void setOnRenmeRelViewScrollListener(OnRenmeRelViewScrollListener listener)
    {
        scrollListener = listener;
    }

    /**
     * The time label shows the first item's date; a null or empty list leaves the label as it was.
     */
    public void setNumbers(List<ShuduNumberItem> numbers)
    {
        this.numbers = numbers;
        numberListView.setNumbers(numbers);
        if (null != numbers && numbers.size() > 0)
        {
            timeView.setText(numbers.get(0).getPubDate());
        }
    }

    /**
     * this.numbers must already hold a list from setNumbers; a null argument appends nothing.
     */
    public void appendNumbers(List<ShuduNumberItem> numbers)
    {
        if (null == numbers)
        {
            return;
        }
        // Appends to the same list instance that setNumbers stored, so onPageChanged can index the
        // new items.
        this.numbers.addAll(numbers);
        numberListView.appendNumbers(numbers);
        if (numbers.size() > 0)
        {
            // Refreshes the label from the item currently shown, because the appended items do not
            // change the current page.
            timeView.setText(this.numbers.get(numberListView.getCurrentItem()).getPubDate());
        }
    }

    /**
     * Returns the ID of the last loaded item, or null when no list is set or it is empty.
     */
    public Integer getLastId()
    {
        if (null != numbers && numbers.size() > 0)
        {
            return numbers.get(numbers.size() - 1).getID();
        }
        return null;
    }

    public void setOnLoadingListener(RenmeRelNumberListView.PageStateListener loadingListener)
    {
        this.loadingListener = loadingListener;
    }

    public void setOnItemChangeListener(RenmeRelNumberListView.ItemChangeListener itemChangeListener)
    {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Measures the delta from the scroller's final position, not the current one, so calls made
     * during an animation chain from the pending target. Example: final y 100, target 300 starts a
     * scroll of +200 from 100.
     */
    public void animateScrollTo(int x, int y)
    {
        animateScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    /**
     * Starts from the final position with the Scroller's default duration; invalidate triggers
     * computeScroll on the next frame.
     */
    public void animateScrollBy(int dx, int dy)
    {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    // Scrolls over one second
    public void slowAnimateScrollTo(int x, int y)
    {
        slowAnimateScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    // Scrolls over one second
    public void slowAnimateScrollBy(int dx, int dy)
    {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
        invalidate();
    }

    /**
     * Each frame advances the scroller and moves the view. The y value applied never goes past
     * contentTop, but the listener and the fade still receive the unclamped value.
     */
    @Override
    public void computeScroll()
    {
        // If scroller not finished, scrollTo
        if (scroller.computeScrollOffset())
        {
            // Never scroll past the content top
            if (scroller.getCurrY() > contentTop)
                scrollTo(scroller.getCurrX(), contentTop);
            else
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps frames coming until computeScrollOffset reports that the scroll is finished.
            postInvalidate();
            if (scrollListener != null)
            {
                scrollListener.onScroll(scroller.getCurrY(), topImageView.getBottom());
            }
            // The current page turns the scroll position into a menu-bar alpha; a result of -1 is
            // ignored by updateMenuAlpha.
            if (numberListView.getCurrentView() != null)
            {
                updateMenuAlpha(false,
                        numberListView.getCurrentView().applyFadeProgress(scroller.getCurrY(), topImageView.getBottom(), contentTop));
            }
        }
    }

    private VelocityTracker velocityTracker;

    /**
     * A tracker is obtained lazily on the first event of a gesture and recycled at ACTION_UP or
     * ACTION_CANCEL.
     */
    private void trackVelocity(MotionEvent event)
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * alpha is a 0–255 value applied to the time text color and the menu button drawable. When
     * currentView is true, the listener is told 255 while the bar itself still takes alpha.
     */
    public void updateMenuAlpha(boolean currentView, int alpha)
    {
        if (alpha == -1)
            return;
        timeView.setTextColor(Color.argb(alpha, 0, 0, 0));
        menuButton.getDrawable().setAlpha(alpha);
        if (itemChangeListener != null)
        {
            if (currentView)
                itemChangeListener.onItemChanged(255);
            else
                itemChangeListener.onItemChanged(alpha);
        }
    }

    public int getPageState()
    {
        return pageState;
    }

    /**
     * Scroll the content to the top
     */
    private void setToTop(boolean animated)
    {
        // Non-animated snaps keep the scroller's current x and use the default duration. Animated
        // snaps also reset x to 0 and take one second.
        pageState = 1;
        if (!animated)
        {
            animateScrollTo(scroller.getCurrX(), contentTop);
        }
        else
        {
            slowAnimateScrollTo(0, contentTop);
        }
        // The page is laid out expanded and its list is scrolled to the top; snapToTop does the
        // first but not the second.
        if (numberListView.getCurrentView() != null)
        {
            numberListView.getCurrentView().layoutExpandedState();
            numberListView.scrollToTop();
        }
    }

    /**
     * Like an animated setToTop, but keeps the list's own scroll so that a fling can continue from
     * it.
     */
    private void snapToTop()
    {
        pageState = 1;
        slowAnimateScrollTo(0, contentTop);
        if (numberListView.getCurrentView() != null)
        {
            numberListView.getCurrentView().layoutExpandedState();
        }
    }

    /**
     * Set menu to menu
     */
    private void setToMenu(boolean animated)
    {
        // The bar is made fully transparent at once, because the menu is about to show.
        pageState = 0;
        updateMenuAlpha(false, 0);
        if (!animated)
            animateScrollTo(scroller.getCurrY(), topImageView.getBottom());
        else
            slowAnimateScrollTo(0, topImageView.getBottom());
        if (numberListView.getCurrentView() != null)
            numberListView.getCurrentView().layoutMidState();
    }

    /**
     * Only stops the spinner and asks the list to refresh its neighbouring pages. The panel offset
     * is left to the next layoutPanels or layout pass.
     */
    public void stopRefresh()
    {
        loadingAnimator.stop();
        numberListView.updateAdjacentViews();
    }

    public void stopLoadMore()
    {
        loadMoreAnimator.stop();
        numberListView.updateAdjacentViews();
    }


    /**
     * dx < 0 means the finger moved right, so the refresh panel opens by -dx, up to its full
     * width. Example: width 70, left 50, dx -30 gives 80, which is clamped to 70. dx > 0 closes it
     * toward 0.
     */
    public void dragLeftPanel(int dx)
    {
        int left = 0;
        if (dx < 0)
        {
            left = menuBar.getLeft();

            if (left < loadingView.getMeasuredWidth())
            {
                left = left - dx > loadingView.getMeasuredWidth() ? loadingView.getMeasuredWidth() : left - dx;
                layoutPanels(left);
            }
        }
        else
        {
            left = menuBar.getLeft();
            if (left > 0)
            {
                left = left - dx < 0 ? 0 : left - dx;
                layoutPanels(left);
            }
        }
    }

    // when drag right panel, drag panel to left side
    public void dragRightPanel(int dx)
    {
        // Mirrors dragLeftPanel: dx > 0 (finger moved left) shifts left down to minus the
        // load-more width, and dx ≤ 0 moves it back toward 0.
        int left = 0;
        left = menuBar.getLeft();
        if (dx > 0)
        {
            if (left > -loadMoreView.getMeasuredWidth())
            {
                left = left - dx < -loadMoreView.getMeasuredWidth() ? -loadMoreView.getMeasuredWidth() : left - dx;
                layoutPanels(left);
            }
        }
        else
        {
            if (left < 0)
            {
                left = left - dx > 0 ? 0 : left - dx;
                layoutPanels(left);
            }
        }
    }

    /**
     * Vertical wins only with more than 50 px of travel and more than twice the horizontal travel;
     * otherwise horizontal needs more than 50 px. Example: dx 40, dy 60 is neither (60 ≤ 80 and 40
     * ≤ 50), so it returns false. Each decision is also passed to the list.
     */
    private boolean decideMoveMode()
    {
        // decide horizontal or vertical move
        if (Math.abs(accumulatedDy) > 50 && Math.abs(accumulatedDy) > 2 * Math.abs(accumulatedDx))
        {
            // 设置滑动模式为垂直模式
            numberListView.setMoveMode(2);
            moveMode = 2;
        }
        else if (Math.abs(accumulatedDx) > 50)
        {
            // 设置滑动模式为水平模式
            numberListView.setMoveMode(1);
            moveMode = 1;
        }
        else
        {
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Marked as touched even while touches are disabled, which stops layoutChildren from
        // snapping unless the list moves.
        touched = true;
        if (!touchEnabled)
        {
            return true;
        }
        float currentX = 0, currentY = 0;
        float dx = 0, dy = 0;
        int action = 0;
        int yVelocity = 0;
        int xVelocity = 0;
        int direction = -1;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A down event that starts on a screen edge is consumed and ignored.
            if (event.getEdgeFlags() != 0)
            {
                return true;
            }
        }

        // The tracker and the gesture detector see every event, including the ones the switch
        // ignores.
        trackVelocity(event);
        gestureDetector.onTouchEvent(event);
        action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                moveMode = 0;
                numberListView.updateCurrentView();
                numberListView.setMoveMode(0);
                lastX = event.getX();
                lastY = event.getY();
                accumulatedDx = 0;
                accumulatedDy = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                yVelocity = (int) velocityTracker.getYVelocity();
                xVelocity = (int) velocityTracker.getXVelocity();
                // 1 is a horizontal fling, 2 a vertical fling, and -1 a slow release that is
                // settled by distance below.
                direction = getFlingDirection(xVelocity, yVelocity);
                if (direction == 2)
                {
                    // Positive y velocity means the finger was moving down the screen.
                    if (yVelocity > 0)
                    {
                        if (numberListView.getCurrentState() == RenmeRelNumberListView.STATE_BOTTOM
                                && moveMode == 2)
                        {
                            numberListView.handleVerticalFling(yVelocity);
                        }
                        else if (pageState == 0)
                        {
                            setToMenu(true);
                        }
                        else if (moveMode == 2)
                        {
                            setToMenu(true);
                        }
                        else if (moveMode == 1)
                        {
                            settleHorizontal();
                        }
                    }
                    else
                    {
                        // Upward fling.
                        if (moveMode == 2)
                        {
                            // If on menu view, set to top
                            // If the text view is not empty, fling the list
                            // Otherwise snap to top, then fling

                            if (pageState == 0)
                                setToTop(true);
                            else if (numberListView.getCurrentState() != RenmeRelNumberListView.STATE_BOTTOM)
                            {
                                snapToTop();
                                numberListView.handleVerticalFling(yVelocity);
                            }
                            else
                            {
                                numberListView.handleVerticalFling(yVelocity);

                            }
                        }
                        else if (moveMode == 1)
                        {
                            settleHorizontal();
                        }
                    }
                }
                else if (direction == 1)
                {
                    // A horizontal fling closes any open side panel before the list settles its
                    // page.
                    if (numberListView.getLeft() != 0)
                    {
                        layoutPanels(0);
                    }
                    numberListView.settleItemPage(xVelocity);
                }
                else
                {
                    // Slow release: the target is chosen from where the content is and how far the
                    // finger travelled.
                    if (moveMode == 2)
                    {
                        // If the content is above the bottom of the top image,
                        // go to the menu
                        if (scroller.getCurrY() < topImageView.getBottom())
                        {
                            setToMenu(true);
                        }

                        else if (accumulatedDy > 0)
                        {
                            // In this case, drag up lies on either menu view or
                            // number item view
                            if (pageState == 0)
                            {
                                // A quarter of the menu height is the threshold; with a 400 px
                                // menu, more than 100 px upward goes to top.
                                if (accumulatedDy > menuView.getMeasuredHeight() / 4)
                                {
                                    setToTop(true);
                                }
                                else
                                {
                                    setToMenu(true);
                                }
                            }
                            else if (pageState == 1)
                            {
                                // Net upward drag on the content is handed to the list to settle.
                                numberListView.onVerticalRelease(accumulatedDy);
                            }
                        }
                        else
                        {
                            // In this case, drag down lies on number item view
                            // only
                            if (numberListView.getCurrentState() == RenmeRelNumberListView.STATE_BOTTOM)
                            {
                                // if the text view has text?
                                numberListView.onVerticalRelease(accumulatedDy);
                            }
                            else
                            {
                                // if the text view is empty
                                if (Math.abs(accumulatedDy) > menuView.getMeasuredHeight() / 4)
                                {
                                    // Net downward drag of more than a quarter menu height opens
                                    // the menu; less snaps back to top.
                                    setToMenu(true);
                                }
                                else
                                {
                                    setToTop(true);
                                }
                            }
                        }
                    }
                    else if (moveMode == 1)
                    {
                        settleHorizontal();
                    }
                }
                // Both UP and CANCEL release the tracker, so the next gesture obtains a new one.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                dx = lastX - currentX;
                dy = lastY - currentY;
                lastX = currentX;
                lastY = currentY;
                accumulatedDx += dx;
                accumulatedDy += dy;

                if (moveMode == 0)
                {
                    // Only decide the move mode here; moving starts with the next event
                    decideMoveMode();
                    return true;
                }
                // Vertical mode splits each delta between scrolling the container and scrolling
                // the list.
                if (moveMode == 2)
                {
                    // dy < 0 means the finger moved down, pulling the content down.
                    if (dy < 0)
                    {
                        // Clamps at y = 0. The overshoot is added back to accumulatedDy so that
                        // the distance that could not scroll is not counted; for example currY 10,
                        // dy -30 gives overshoot 20.
                        if (scroller.getCurrY() + dy < 0)
                        {
                            int overshoot = (int) (0 - scroller.getCurrY() - dy);
                            accumulatedDy += overshoot;
                            animateScrollTo(scroller.getCurrX(), 0);
                        }

                        else if (numberListView.getCurrentState() == RenmeRelNumberListView.STATE_NORMAL
                                && pageState == 1
                                && numberListView.getCurScroll() == 0)
                        {
                            animateScrollBy(0, (int) dy);
                        }

                        else if (numberListView.getCurrentState() != RenmeRelNumberListView.STATE_NORMAL)
                        {
                            numberListView.onVerticalScroll(dy);
                        }

                        else if (scroller.getCurrY() + dy <= contentTop)
                        {
                            animateScrollBy(0, (int) dy);
                        }
                        else
                        {
                            numberListView.onVerticalScroll(dy);
                        }
                    }
                    else
                    {
                        // Upward drag that crosses contentTop is split: with currY 480, contentTop
                        // 500 and dy 30, the container scrolls 20 and the list receives the
                        // remaining 10.
                        if (scroller.getCurrY() + dy > contentTop && scroller.getCurrY() <= contentTop)
                        {
                            float restDy = scroller.getCurrY() + dy - contentTop;
                            animateScrollBy(0, (int) (dy - restDy));
                            numberListView.onVerticalScroll(restDy);
                        }
                        else if (scroller.getCurrY() + dy <= contentTop)
                        {
                            animateScrollBy(0, (int) dy);
                        }
                        else
                        {
                            numberListView.onVerticalScroll(dy);
                        }
                    }
                }
                else if (moveMode == 1)
                {
                    // dx < 0 means the finger moved right, toward earlier pages.
                    if (dx < 0)
                    {
                        // At the first page with no paging scroll running, the drag pulls the
                        // refresh panel. While the menu is shown it is consumed without moving
                        // anything.
                        if (numberListView.getCurrentItem() == 0 && !numberListView.isScrolling())
                        {
                            // First item: pull out the refresh panel
                            if (pageState != 0)
                            {
                                dragLeftPanel((int) dx);
                            }
                            return true;
                        }

                        // A negative list left means the load-more panel is partly open; a
                        // rightward drag closes it before the list pages again.
                        if (numberListView.getLeft() < 0)
                        {
                            if (pageState != 0)
                            {
                                dragRightPanel((int) dx);
                            }
                            return true;
                        }
                        numberListView.onHorizontalScroll(dx);
                    }
                    else
                    {
                        // At the last page, a leftward drag pulls the load-more panel instead of
                        // paging.
                        if (numberListView.getCurrentItem() == numberListView.getNumberCount() - 1
                                && !numberListView.isScrolling())
                        {
                            if (pageState != 0)
                            {
                                dragRightPanel((int) dx);
                            }
                            return true;
                        }
                        // An open refresh panel is closed first by a leftward drag.
                        if (numberListView.getLeft() > 0)
                        {
                            if (pageState != 0)
                            {
                                dragLeftPanel((int) dx);
                            }
                            return true;
                        }
                        numberListView.onHorizontalScroll(dx);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Decides, from the list's horizontal offset and the net drag direction, whether to let the
     * list settle its page, hold a panel open and fire its listener, or close the panel.
     */
    private void settleHorizontal()
    {

        if (numberListView.getLeft() == 0)
        {
            numberListView.onHorizontalRelease(accumulatedDx);
        }
        else if (numberListView.getLeft() > 0)
        {
            // The refresh panel is held open only when the net drag was rightward, at least half
            // the panel shows and the menu is not shown; the listener's onRefresh fires then.
            if (accumulatedDx < 0)
            {
                if (numberListView.getLeft() >= loadingView.getMeasuredWidth() / 2)
                {
                    if (pageState != 0)
                    {
                        layoutPanels(loadingView.getMeasuredWidth());
                        loadingAnimator.start();
                        if (loadingListener != null)
                        {
                            loadingListener.onRefresh();
                        }
                    }
                }
                else
                {
                    layoutPanels(0);
                }
            }
            else
            {
                layoutPanels(0);
            }
        }
        else
        {
            // A net leftward drag may hold the load-more panel; any other drag closes it.
            if (accumulatedDx > 0)
            {
                if (pageState != 0)
                {
                    // The panel is held open once at least half of it shows; otherwise it closes.
                    if (numberListView.getLeft() <= -loadMoreView.getMeasuredWidth() / 2)
                    {
                        layoutPanels(-loadMoreView.getMeasuredWidth());
                        loadMoreAnimator.start();
                        if (loadingListener != null)
                        {
                            loadingListener.onLoadMore();
                        }
                    }
                    else
                    {
                        layoutPanels(0);
                    }
                }
            }
            else
            {
                layoutPanels(0);
            }
        }
    }

    /**
     * Shifts only the menu bar and the list sideways, keeping their tops and bottoms; the panels
     * behind them stay in place and are uncovered.
     */
    private void layoutPanels(int left)
    {
        menuBar.layout(left, menuBar.getTop(), left + menuBar.getMeasuredWidth(), menuBar.getBottom());
        numberListView.layout(left, numberListView.getTop(), left + numberListView.getMeasuredWidth(),
                numberListView.getBottom());
    }

    /**
     * Both axes must pass 1000 px/s for a fling, and the faster axis wins; x 1500, y 800 gives -1.
     */
    private int getFlingDirection(int x, int y)
    {
        int direction = -1;
        if (Math.abs(x) > 1000 && Math.abs(y) > 1000)
        {
            if (Math.abs(x) > Math.abs(y))
                direction = 1;
            else
                direction = 2;
        }
        return direction;
    }


    /**
     * Once intercepting, every later move goes straight to onTouchEvent; that continues using the
     * lastX, lastY, accumulated deltas and moveMode set here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        float currentX, currentY;
        float dx = 0, dy = 0;
        // 拖拽中时直接拦截
        if (action == MotionEvent.ACTION_MOVE && interceptActive != 0)
        {
            return true;
        }
        currentX = ev.getX();
        currentY = ev.getY();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                lastX = currentX;
                lastY = currentY;
                accumulatedDx = 0;
                accumulatedDy = 0;
                // A down event while the scroller is still animating is taken by this view at
                // once.
                if (!scroller.isFinished())
                {
                    interceptActive = 1;
                }
                else
                {
                    interceptActive = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance from the down point in raw screen pixels; for example 9 and 12 give 15,
                // which is still under a slop of 16.
                rawX = ev.getRawX();
                rawX = Math.abs(rawX - downRawX);
                rawY = ev.getRawY();
                rawY = Math.abs(rawY - downRawY);
                // 只有当移动距离大于touchSlop才能进入滑动状态
                if (Math.sqrt((rawX * rawX) + (rawY * rawY)) < touchSlop)
                {
                    return false;
                }
                // Deltas are only accumulated once the slop is passed, so the mode decision
                // ignores the first few pixels.
                dx = lastX - currentX;
                dy = lastY - currentY;
                accumulatedDx += dx;
                accumulatedDy += dy;
                // The gesture is intercepted as soon as a horizontal or vertical mode is decided;
                // until then the children keep the events.
                if (decideMoveMode())
                {
                    interceptActive = 1;
                }
                lastX = currentX;
                lastY = currentY;
                break;
            default:
                break;
        }
        if (0 == interceptActive)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Shows the publish date of the newly shown page; the page index must be valid in the list set
     * by setNumbers.
     */
    @Override
    public void onPageChanged(int newPage)
    {
        timeView.setText(numbers.get(newPage).getPubDate());
    }

    /**
     * Only the menu button is handled; it scrolls to the menu over one second.
     */
    @Override
    public void onClick(View v)
    {
        if (v == menuButton)
        {
            setToMenu(true);
        }
    }
}
