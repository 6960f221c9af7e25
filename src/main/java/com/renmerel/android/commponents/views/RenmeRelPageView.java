/*
 * Lays out a pager that scrolls on both axes: a 200-pixel refresh panel on the left, a menu strip
 * on top, one item view per entity side by side below the menu, and a load-more panel on the
 * right. onTouchEvent tracks velocity and passes events to a GestureDetector whose
 * PageGestureListener drags the content. On ACTION_UP the view flings to a neighbour page, settles
 * through onLRUp or onUDUp, or starts refresh or load-more. One Scroller drives all motion, and
 * computeScroll applies its offset frame by frame.
 */
package com.renmerel.android.commponents.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.renmerel.android.R;
import com.renmerel.android.tools.LoadingAnimTools;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RenmeRelPageView extends ViewGroup {

	/**
	 * Shared with the gesture listener and the scroll tasks. Its final X and Y, not the view's
	 * scroll position, are the base of every relative scroll, so chained scrolls add up even while
	 * an animation runs.
	 */
	Scroller mScroller;

	private VelocityTracker mVelocityTracker;
	private GestureDetector mGesture;
	private float mMaximumVelocity;

	RenmeRelPageItemView.OnPageItemAlphaChangeListener onAlphaChangeListener;

	static final int MOVE_MODE_NONE = 0;
	static final int MOVE_MODE_LR = 1;
	static final int MOVE_MODE_UD = 2;
	/**
	 * Holds one of the MOVE_MODE_* values. It is fixed by the first scroll of a gesture and
	 * cleared on ACTION_UP or ACTION_CANCEL, so a drag never switches axis partway.
	 */
	int moveMode;
	/**
	 * Sum of the gesture's scroll distances on the locked axis. A positive value means the content
	 * was pushed toward larger offsets, with the finger moving up or left. onUDUp and onLRUp read
	 * its sign to pick a direction.
	 */
	int totalDistanceY;
	int totalDistanceX;

	/**
	 * Measured width of this view, which is also the width of one page.
	 */
	private int screenWidth;
	int screenHeight;
	/**
	 * Sum of all item widths plus both side panels. scrollWidth - screenWidth is the largest
	 * horizontal scroll.
	 */
	private int scrollWidth;
	/**
	 * Menu height plus the first item's height, set in onMeasure. scrollHeight - screenHeight is
	 * the largest vertical scroll.
	 */
	int scrollHeight;

	/**
	 * Index into entitys of the item now shown.
	 */
	private int currentPage;
	/**
	 * Entity count at the last full child layout. onLayout re-lays children only when the list has
	 * grown past it.
	 */
	private int previousCount;
	/**
	 * 0 while the menu is shown, 1 at the top of an item, 2 at its bottom. The onFlingAnimTo*
	 * helpers set it, and state 0 blocks horizontal paging.
	 */
	int currentPageState = 1;

	private ArrayList<NumberListDataEntity> entitys;
	private OnPageChangedListener onPageChangedListener;

	public View menuView;

	private View refleshMoreView;
	private View getMoreView;

	private LoadingAnimTools refleshLoadingAnimTools;
	private LoadingAnimTools getMoreLoadingAnimTools;

	public RenmeRelPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Adds the three fixed children before any item views. Both side panels inflate the same
	 * layout, and each gets its own LoadingAnimTools.
	 */
	private void addNormalView(Context context) {
		menuView = View.inflate(context, R.layout.menu, null);
		addView(menuView);

		refleshMoreView = View.inflate(context, R.layout.pageview_more_item, null);
		addView(refleshMoreView);
		getMoreView = View.inflate(context, R.layout.pageview_more_item, null);
		getMoreView.setBackgroundColor(0xffffffff);
		addView(getMoreView);
		refleshLoadingAnimTools = new LoadingAnimTools(refleshMoreView);
		getMoreLoadingAnimTools = new LoadingAnimTools(getMoreView);
	}

	/**
	 * Keeps the menu above the current page. Its left edge is the refresh panel width plus
	 * currentPage page widths, e.g. 200 + 2 * 1080 = 2360.
	 */
	private void changePageMenuState() {
		int left = refleshMoreView.getMeasuredWidth() + currentPage * screenWidth;
		menuView.layout(left, 0, left + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
	}

	/**
	 * gestureListener is a field initialiser, which runs before this constructor body, so it is
	 * already set when the detector is built below.
	 */
	private void init(Context context) {
		setBackgroundColor(0xffffffff);
		addNormalView(context);
		mScroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mGesture = new GestureDetector(context, gestureListener);
	}

	/**
	 * Starts the right panel's spinner and reports state 2. closeGetMore stops it and scrolls
	 * back.
	 */
	private void loadingMore() {
		getMoreLoadingAnimTools.startAnim();
		if (onPageChangedListener != null) {
			onPageChangedListener.onRefleshStateChanged(2);
		}
	}

	/**
	 * Starts the left panel's spinner and reports state 1. closeReflesh undoes this.
	 */
	private void loadingReflesh() {
		refleshLoadingAnimTools.startAnim();
		if (onPageChangedListener != null) {
			onPageChangedListener.onRefleshStateChanged(1);
		}
	}

	/**
	 * Scrolls horizontally by x from the Scroller's final X, clamped to 0..scrollWidth -
	 * screenWidth. With final X 100 and x -150 the sum is -50, which is not above 0, so it snaps
	 * to 0.
	 */
	final void moveLR(float x) {

		if (x < 0) {
			if (mScroller.getFinalX() + x > 0) {
				smoothScrollBy((int) x, 0, false);
			} else {
				smoothScrollTo(0, mScroller.getCurrY());
			}
		} else {
			if (mScroller.getFinalX() + x + screenWidth < scrollWidth) {
				smoothScrollBy((int) x, 0, false);
			} else {
				smoothScrollTo(scrollWidth - screenWidth, mScroller.getCurrY());
			}
		}
	}

	/**
	 * Vertical counterpart of moveLR, clamped to 0..scrollHeight - screenHeight. A y below 0 is
	 * ignored once the current Y is already 0, and a y of 0 does nothing.
	 */
	final void moveUD(int y) {
		if (y < 0) {
			if (mScroller.getCurrY() > 0) {
				if (mScroller.getFinalY() + y < 0) {
					smoothScrollTo(mScroller.getCurrX(), 0);
				} else {
					smoothScrollBy(0, y, false);
				}
			}
		} else if (y > 0) {
			if (mScroller.getFinalY() + y + screenHeight < scrollHeight) {
				smoothScrollBy(0, y, false);
			} else {
				smoothScrollTo(mScroller.getCurrX(), scrollHeight - screenHeight);
			}
		}
	}

	/**
	 * Obtains one tracker per gesture on first use. releaseVelocityTracker recycles it on UP or
	 * CANCEL.
	 */
	private void obtainVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Sets the state at once, then ScrollToBottomTask steps the scroll by delta every 10 ms.
	 */
	private void onFlingAnimToBottom(final int delta) {
		currentPageState = 2;
		handler.postDelayed(new ScrollToBottomTask(this, delta), 10);
	}

	/**
	 * Animates over one second to the page at willDisPlayIndex, with the target X offset by the
	 * refresh panel, e.g. index 1 with 1080-wide pages gives 1280. currentPage is recomputed as
	 * left / screenWidth (1280 / 1080 = 1). The listener then gets entitys.get(currentPage), so
	 * that index must be valid.
	 */
	private void onFlingAnimToLeft(int willDisPlayIndex) {
		int left = willDisPlayIndex * screenWidth + refleshMoreView.getMeasuredWidth();
		int distanceX = left - mScroller.getFinalX();
		currentPage = left / screenWidth;
		slowLRSmoothScrollBy(distanceX);
		changePageMenuState();
		if (onPageChangedListener != null) {
			onPageChangedListener.onPageChanged(currentPage, entitys.get(currentPage));
		}
	}

	/**
	 * State 0 disables horizontal paging while ScrollToMenuTask steps Y toward 0.
	 */
	private void onFlingAnimToMenu(final int delta) {
		currentPageState = 0;
		handler.postDelayed(new ScrollToMenuTask(this, delta), 10);
	}

	/**
	 * Same computation as onFlingAnimToLeft; the direction follows from the target index alone.
	 */
	private void onFlingAnimToRight(int willDisPlayIndex) {
		int left = willDisPlayIndex * screenWidth + refleshMoreView.getMeasuredWidth();
		int distanceX = left - mScroller.getFinalX();
		currentPage = left / screenWidth;
		slowLRSmoothScrollBy(distanceX);
		changePageMenuState();
		if (onPageChangedListener != null) {
			onPageChangedListener.onPageChanged(currentPage, entitys.get(currentPage));
		}
	}

	/**
	 * ScrollToTopTask moves toward the menu height, and the sign of delta decides the side it
	 * comes from.
	 */
	private void onFlingAnimToTop(final int delta) {
		currentPageState = 1;
		handler.postDelayed(new ScrollToTopTask(this, delta), 10);
	}

	/**
	 * Settles a slow horizontal release and does nothing while scrolled past either end. A
	 * leftward push (totalDistanceX > 0) near the right end starts load-more or snaps back to the
	 * last page; elsewhere it advances one page unless less than a fifth of the next page shows.
	 * Rightward pushes mirror this, with refresh at the left.
	 */
	private void onLRUp() {
		if (mScroller.getCurrX() < 0 || mScroller.getCurrX() > scrollWidth - screenWidth) {
			return;
		}
		if (totalDistanceX > 0) {
			// Offset into the current page. X 1500 with a 200 panel and 1080 pages gives (1500 -
			// 200) % 1080 = 220, which is above 216 (1080 / 5), so the next page wins.
			int w = (mScroller.getCurrX() - refleshMoreView.getMeasuredWidth()) % screenWidth;
			if (mScroller.getCurrX() >= scrollWidth - screenWidth) {
				loadingMore();
			} else if (mScroller.getCurrX() < scrollWidth - screenWidth
					&& mScroller.getCurrX() > scrollWidth - screenWidth - getMoreView.getMeasuredWidth()) {
				// Partway into the load-more panel without reaching its end, so snap back to the
				// last page's edge.
				smoothScrollTo(scrollWidth - screenWidth - getMoreView.getMeasuredWidth(), mScroller.getCurrY());
			} else if (w < screenWidth / 5) {
				onFlingAnimToLeft(currentPage);
			} else {
				onFlingAnimToRight(currentPage + 1);
			}
		} else {
			// Half or more of the refresh panel is visible (X at most 100 of 200), so start
			// refreshing.
			if (mScroller.getCurrX() <= refleshMoreView.getMeasuredWidth() / 2) {
				loadingReflesh();
			} else if (mScroller.getCurrX() > refleshMoreView.getMeasuredWidth() / 2
					&& mScroller.getCurrX() < refleshMoreView.getMeasuredWidth()) {
				smoothScrollTo(refleshMoreView.getMeasuredWidth(), mScroller.getCurrY());
			} else {
				// Stay on the current page when it was pulled back by less than a fifth. With
				// 1080-wide pages, w 900 is above 864 and keeps it; w 800 moves to currentPage -
				// 1.
				int w = (mScroller.getCurrX() - refleshMoreView.getMeasuredWidth()) % screenWidth;
				if (w > screenWidth * 4 / 5)
					onFlingAnimToRight(currentPage);
				else
					onFlingAnimToLeft(currentPage - 1);
			}
		}
	}

	/**
	 * Settles a vertical release by choosing between menu, item top and item bottom. For a push
	 * toward larger Y the cut points sit a fifth of the way on, and for the other direction four
	 * fifths on, so a small drag is enough to move in the drag's direction. With menu 200 and
	 * finalHeight 1200 the forward cut points are 40 and 1000 / 5 + 200 = 400.
	 */
	private void onUDUp() {
		if (totalDistanceY > 0) {
			final int finalHeight = scrollHeight - screenHeight;
			if (mScroller.getCurrY() < menuView.getHeight() / 5) {
				onFlingAnimToMenu(-50);
			} else if (mScroller.getCurrY() >= menuView.getMeasuredHeight() / 5
					&& mScroller.getCurrY() < menuView.getMeasuredHeight()) {
				onFlingAnimToTop(50);
			} else if (mScroller.getCurrY() < (finalHeight - menuView.getHeight()) / 5
					+ menuView.getMeasuredHeight()) {
				onFlingAnimToTop(-50);
			} else if (mScroller.getCurrY() >= (finalHeight - menuView.getHeight()) / 5
					+ menuView.getMeasuredHeight()) {
				onFlingAnimToBottom(50);
			}
		} else {

			// Four fifths through the item's extra height, past the menu. With menu 200 and a 1200
			// range: 1000 * 4/5 + 200 = 1000.
			int mw = (int) ((scrollHeight - screenHeight - menuView.getHeight()) * 4 / 5f + menuView
					.getMeasuredHeight());
			if (mScroller.getCurrY() > mw) {
				onFlingAnimToBottom(50);
			} else if (mScroller.getCurrY() > menuView.getMeasuredHeight()) {
				onFlingAnimToTop(-50);
			} else if (mScroller.getCurrY() > menuView.getMeasuredHeight() * 4 / 5) {
				onFlingAnimToTop(50);
			} else {
				onFlingAnimToMenu(-50);
			}
		}
	}

	/**
	 * Sends the Scroller's current Y, the menu height and the largest vertical scroll to the
	 * current item view, found by its entity ID tag.
	 */
	private void onViewMove(int y, boolean isFinalMove) {
		RenmeRelPageItemView v;
		if (entitys != null && entitys.size() > 0) {
			v = (RenmeRelPageItemView) findViewWithTag(entitys.get(currentPage).ID);
			if (v != null) {
				v.onMove(isFinalMove, mScroller.getCurrY(), menuView.getMeasuredHeight(), (scrollHeight
						- screenHeight));
			}
		}

	}

	/**
	 * Places the children in a strip. The refresh panel sits at the origin and the menu to its
	 * right, the items go below the menu side by side, and the load-more panel follows the last
	 * item. Items are found by ID tag, so entities sharing an ID resolve to the first matching
	 * view. Recording previousCount keeps onLayout from repeating this until the list grows.
	 */
	private void refleshLayout() {
		int left = 0;
		int top = 0;
		if (refleshMoreView != null) {
			refleshMoreView.layout(left, top, left + refleshMoreView.getMeasuredWidth(), top
					+ refleshMoreView.getMeasuredHeight());
			left += refleshMoreView.getMeasuredWidth();
		}
		if (menuView != null) {
			menuView.layout(left, top, left + menuView.getMeasuredWidth(), top + menuView.getMeasuredHeight());
			top += menuView.getMeasuredHeight();
		}
		RenmeRelPageItemView v;
		if (entitys != null && entitys.size() > 0) {
			previousCount = entitys.size();
			for (int i = 0; i < entitys.size(); i++) {
				v = (RenmeRelPageItemView) findViewWithTag(entitys.get(i).ID);
				if (v != null) {
					v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
					left += v.getMeasuredWidth();
					// Items laid out while the bottom state is active get that state too.
					if (currentPageState == 2) {
						v.setItemBottomState(menuView.getMeasuredHeight(), scrollHeight - screenHeight);
					}
				}
			}
		}
		if (getMoreView != null) {
			getMoreView.layout(left, top, left + getMoreView.getMeasuredWidth(), top + getMoreView.getMeasuredHeight());
		}
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Horizontal only, with a fixed 1000 ms duration, and it does not notify the item view.
	 */
	private void slowLRSmoothScrollBy(int dx) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, 0, 1000);
		invalidate();
	}

	/**
	 * Bound to the looper of the thread that builds the view; the scroll tasks are posted to it.
	 */
	private Handler handler = new Handler();

	private GestureDetector.SimpleOnGestureListener gestureListener = new PageGestureListener(this);

	/**
	 * Replaces the whole list: removes the old item views by tag, copies ets in, and adds a new
	 * view per entity. Setting previousCount to 0 makes the next onLayout run refleshLayout even
	 * when the new list is not longer.
	 */
	public void addReflesh(ArrayList<NumberListDataEntity> ets) {
		if (entitys == null) {
			entitys = new ArrayList<NumberListDataEntity>();
		}

		previousCount = 0;
		RenmeRelPageItemView newView;

		for (int i = 0; i < entitys.size(); i++) {
			View oldView = findViewWithTag(entitys.get(i).ID);
			if (oldView != null) {
				removeView(oldView);
			}
		}
		entitys.clear();
		entitys.addAll(ets);
		for (int i = 0; i < ets.size(); i++) {
			newView = new RenmeRelPageItemView(getContext());
			newView.setNumber(ets.get(i));
			newView.setTag(ets.get(i).ID);
			if (onAlphaChangeListener != null) {
				newView.setOnAlphaChangeListener(onAlphaChangeListener);
			}
			addView(newView);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Stops the spinner and scrolls back to the last page's edge, hiding the load-more panel.
	 */
	public void closeGetMore() {
		getMoreLoadingAnimTools.stopAnim();
		smoothScrollTo(scrollWidth - screenWidth - getMoreView.getMeasuredWidth(), mScroller.getCurrY());
	}

	/**
	 * Stops the spinner and scrolls to X equal to the panel width, where the first page begins.
	 */
	public void closeReflesh() {
		refleshLoadingAnimTools.stopAnim();
		smoothScrollTo(refleshMoreView.getMeasuredWidth(), mScroller.getCurrY());
	}

	/**
	 * Applies the Scroller's offset and asks for another frame while it is still animating.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Flings vertically from the current scroll position, bounded to 0..heightmax, with X held at
	 * 0.
	 */
	public void flingUD(int velocityY, int heightmax) {
		int childCount = getChildCount();
		if (childCount > 0) {
			mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, heightmax);
			awakenScrollBars(mScroller.getDuration());
			invalidate();
		}
	}

	/**
	 * On a size or position change it scrolls to the start position, X = refresh panel width and Y
	 * = menu height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (entitys != null && entitys.size() > previousCount) {
			refleshLayout();
		}
		if (changed) {
			this.smoothScrollBy(refleshMoreView.getMeasuredWidth() - mScroller.getFinalX(),
					menuView.getMeasuredHeight() - mScroller.getFinalY(), true);
		}

	}

	/**
	 * Height is the menu plus the first item, and width is the sum of the items and both 200-pixel
	 * panels. The view reports that content height as its own while screenHeight keeps the given
	 * height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		screenHeight = height;
		int maxH = 0;
		int maxW = 0;
		int childCount = getChildCount();
		RenmeRelPageItemView v;
		if (childCount > 0) {

			if (menuView != null) {
				int widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				int heightMeasureSpec_ = 0;
				heightMeasureSpec_ = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
				menuView.measure(widthMeasureSpec_, heightMeasureSpec_);
				maxH += menuView.getMeasuredHeight();
			}

			if (entitys != null && entitys.size() > 0) {
				for (int i = 0; i < entitys.size(); i++) {
					v = (RenmeRelPageItemView) findViewWithTag(entitys.get(i).ID);
					if (v != null) {
						int widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
						int heightMeasureSpec_ = 0;
						heightMeasureSpec_ = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
						v.measure(widthMeasureSpec_, heightMeasureSpec_);
						if (i == 0) {
							// 第一个子项的高度第一
							maxH += v.getMeasuredHeight();

						}
						maxW += v.getMeasuredWidth();
					}
				}
			}

			if (refleshMoreView != null) {
				int widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
				int heightMeasureSpec_ = 0;
				// scrollHeight here is the value from the previous pass, since it is updated only
				// below; on the first pass it is 0.
				heightMeasureSpec_ = MeasureSpec.makeMeasureSpec(scrollHeight, MeasureSpec.EXACTLY);
				refleshMoreView.measure(widthMeasureSpec_, heightMeasureSpec_);
				maxW += refleshMoreView.getMeasuredWidth();
			}
			if (getMoreView != null) {
				int widthMeasureSpec_ = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
				int heightMeasureSpec_ = 0;
				heightMeasureSpec_ = MeasureSpec.makeMeasureSpec(scrollHeight, MeasureSpec.EXACTLY);
				getMoreView.measure(widthMeasureSpec_, heightMeasureSpec_);
				maxW += getMoreView.getMeasuredWidth();
			}
		}
		scrollHeight = maxH;
		scrollWidth = maxW;

		this.setMeasuredDimension(width, maxH);
		// Read after setMeasuredDimension, so it equals width.
		screenWidth = getMeasuredWidth();
	}

	/**
	 * A DOWN that begins at a screen edge is declined. Every other event is tracked, handled here,
	 * then given to the gesture detector, and it is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int edgeSign = event.getEdgeFlags();
		if (action == MotionEvent.ACTION_DOWN && edgeSign != 0) {
			return false;
		}
		obtainVelocityTracker(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if (moveMode == MOVE_MODE_UD) {
				onUDUp();
			} else if (moveMode == MOVE_MODE_LR) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Pixels per second, capped at the platform's maximum fling velocity.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getXVelocity();
				if (currentPageState != 0) {
					// A release faster than 1000 px/s changes page directly. A positive velocity
					// (finger moving right) goes back a page, or starts refresh on the first page.
					if (Math.abs(initialVelocity) > 1000) {
						if (initialVelocity > 0) {
							if (mScroller.getCurrX() >= 0) {
								if (currentPage - 1 < 0) {
									loadingReflesh();
								} else {
									onFlingAnimToLeft(currentPage - 1);
								}
							}
						} else {
							// On the last page, or with no list, a leftward fling starts
							// load-more.
							if (entitys == null || currentPage + 1 > entitys.size() - 1) {
								loadingMore();
							} else {
								onFlingAnimToRight(currentPage + 1);
							}
						}
					} else {
						onLRUp();
					}
				}
			}
			// The axis lock and totals are cleared before the detector sees this UP, ready for the
			// next gesture.
			totalDistanceY = 0;
			totalDistanceX = 0;
			moveMode = MOVE_MODE_NONE;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			totalDistanceY = 0;
			totalDistanceX = 0;
			moveMode = MOVE_MODE_NONE;
			releaseVelocityTracker();
			break;
		}
		mGesture.onTouchEvent(event);
		return true;
	}

	/**
	 * Appends ets after the existing entities with one new view each. previousCount is kept, so
	 * onLayout re-lays children only because the list grew. New views get the bottom state if it
	 * is active.
	 */
	public void setNumbers(ArrayList<NumberListDataEntity> ets) {
		if (entitys == null) {
			entitys = new ArrayList<NumberListDataEntity>();
		}
		entitys.addAll(ets);
		for (int i = 0; i < ets.size(); i++) {
			RenmeRelPageItemView newView = new RenmeRelPageItemView(getContext());
			newView.setNumber(ets.get(i));
			newView.setTag(ets.get(i).ID);
			if (onAlphaChangeListener != null) {
				newView.setOnAlphaChangeListener(onAlphaChangeListener);
			}
			addView(newView);
			if (currentPageState == 2) {
				newView.setItemBottomState(menuView.getMeasuredHeight(), scrollHeight - screenHeight);
			}
		}
		requestLayout();
		invalidate();
	}

	public void setOnAlphaChangeListener(RenmeRelPageItemView.OnPageItemAlphaChangeListener listener) {
		this.onAlphaChangeListener = listener;
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	/**
	 * Starts a default-duration scroll from the Scroller's final position, so calls made
	 * mid-animation add up. Only scrolls with a vertical part notify the item view.
	 */
	public void smoothScrollBy(int dx, int dy, boolean isFinalMove) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
		invalidate();
		if (Math.abs(dy) > 0) {
			onViewMove(mScroller.getCurrY(), isFinalMove);
		}
	}

	/**
	 * Turns the absolute target into a delta from the final position, e.g. final X 1280 and target
	 * 200 gives dx -1080.
	 */
	public void smoothScrollTo(int x, int y) {
		x = x - mScroller.getFinalX();
		smoothScrollBy(x, y - mScroller.getFinalY(), false);
	}

	/**
	 * Animates up to the menu, 50 pixels every 10 ms.
	 */
	public void toMenu() {
		onFlingAnimToMenu(-50);
	}

	/**
	 * onRefleshStateChanged receives 1 when refresh starts and 2 when load-more starts.
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(int page, NumberListDataEntity item);

		public void onRefleshStateChanged(int refleshState);
	}

}
