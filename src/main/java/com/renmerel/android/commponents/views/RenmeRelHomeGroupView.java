/*
 * Hosts a vertically scrolling stack of a top background, an inflated menu, a paging number layout
 * with a date/menu bar over it, and a bottom background, and snaps it between three states: menu
 * (-1), top (0) and bottom (1). Vertical drags move this view's own Scroller, which computeScroll
 * applies frame by frame while syncing the current page item and the menu bar's alpha to the
 * scroll offset. Horizontal drags and releases go to pageLayout, which reports page changes back
 * so the new current item and its neighbours take the same state. On release, onUDUp chooses the
 * next state from fling velocity or drag distance. onMeasure must run before scrolling, since it
 * computes the scroll limits that the gesture code clamps against.
 */
package com.renmerel.android.commponents.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.commponents.views.RenmeRelNumberPageLayout.OnNumberPageLayoutChangeListener;

import java.util.ArrayList;

/**
 * Registers itself as pageLayout's change listener and as the click listener of the menu button,
 * and re-forwards the get-more and refresh callbacks to the listener set from outside.
 */
@SuppressLint("NewApi")
public class RenmeRelHomeGroupView extends ViewGroup implements View.OnClickListener,
		OnNumberPageLayoutChangeListener {
	/**
	 * Holds the vertical scroll position; new scrolls start from getFinalY rather than the current
	 * Y, so back-to-back requests chain from the last target even mid-animation.
	 */
	private Scroller mScroller;

	private ImageView bg_top;
	RenmeRelNumberPageLayout pageLayout;
	private TextView time;
	private ImageView toMenuBtn;
	public View menuView;

	private ImageView bg_bottom;
	/**
	 * Computed in onMeasure and includes three quarters of bg_bottom; drags stop at totalScroll -
	 * 50 and clamped scrolls at totalScroll - 20.
	 */
	private int totalScroll;
	/**
	 * Same sum without bg_bottom; the bottom state scrolls exactly here and onUDUp snaps back to
	 * it when released past it.
	 */
	private int totalContentScroll;

	private VelocityTracker mVelocityTracker;
	/**
	 * Compared with velocity computed over 1000 ms, so this means 1000 pixels per second.
	 */
	private int mMinimumVelocity = 1000;

	private View numberMenuBar;

	/**
	 * Summed from ACTION_DOWN as last minus current position, so positive values mean the finger
	 * moved left or up.
	 */
	private float groupDistanceX;
	private float groupDistanceY;

	/**
	 * Set to -1 by setCurrentMenuState, 0 by setCurrentTopState and 1 by setCurrentBottomState;
	 * starts at 0.
	 */
	public int currentPageLayoutState;

	private OnNumberPageLayoutChangeListener onPageLayoutChangeListener;
	private GestureDetector mDetector;

	private int mMaximumVelocity;

	/**
	 * A drag's mode is picked on its first ACTION_MOVE and kept until ACTION_UP or ACTION_CANCEL
	 * reset it to NONE.
	 */
	private static final int MOVE_MODE_NONE = 0;
	private static final int MOVE_MODE_LR = 1;
	private static final int MOVE_MODE_UD = 2;

	/**
	 * Fed every event from onTouchEvent, so taps are seen even while drags are being handled.
	 */
	private GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			pageLayout.closeCurrentShares();
			return super.onSingleTapUp(event);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double tap does nothing in the menu state or before pageLayout exists.
			if (pageLayout == null || currentPageLayoutState == -1) {
				return super.onDoubleTap(e);
			}
			if (pageLayout != null) {
				// Puts the first item into the same state as the current layout before jumping
				// there, so the first page shows up in the matching posture.
				NewRenmeRelNumberPageItemLayout item = pageLayout.getFirstItem();
				if (item != null) {
					switch (currentPageLayoutState) {
					case -1:
						item.setToMenu();
						break;
					case 0:
						item.setToTop();
						break;
					case 1:
						item.setToBottom();
						break;
					default:
						break;
					}
				}

				pageLayout.toFirstPage();
			}
			return super.onDoubleTap(e);
		}
	};

	public RenmeRelHomeGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Fixed 1000 ms scroll with no clamping, unlike groupSmoothScrollBy; callers pass a delta
	 * already taken from getFinalY.
	 */
	private void flingSmoothScrollBy(int dx, int dy) {
		int duration = 1000;
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy, duration);
		invalidate();

	}

	private void groupSmoothScrollBy(int dx, int dy) {
		// Clamps vertical drag so the scroller's Y stays between 10 and totalScroll - 20. For
		// example, with final Y 30 and dy -50, delta becomes -20 and the scroll stops at 10. When
		// already at or past a bound, no scroll is started at all.
		int delta;
		if (dy < 0) {
			if (mScroller.getFinalY() > 10) {
				if (mScroller.getFinalY() + dy < 10) {
					delta = 10 - mScroller.getFinalY();
				} else {
					delta = dy;
				}

				mScroller.startScroll(mScroller.getFinalX(),
						mScroller.getFinalY(), dx, delta);
				invalidate();
			}
		} else {
			// dy of 0 also lands here and starts a zero-length scroll; dx is passed through
			// unclamped in both branches.
			if (mScroller.getFinalY() < totalScroll - 20) {
				if (mScroller.getFinalY() + dy > totalScroll - 20) {
					delta = totalScroll - 20 - mScroller.getFinalY();
				} else {
					delta = dy;
				}

				mScroller.startScroll(mScroller.getFinalX(),
						mScroller.getFinalY(), dx, delta);
				invalidate();
			}
		}
	}

	/**
	 * Children are added in drawing order, so numberMenuBar, added last, draws over pageLayout,
	 * which it shares a top edge with in onLayout.
	 */
	private void init(Context context) {
		// Caps the velocities read from the tracker in onUDUp and on horizontal release.
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		// One params object is shared by both background images; onMeasure sizes them explicitly
		// anyway.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		bg_top = new ImageView(context);
		bg_top.setLayoutParams(params);
		bg_top.setImageResource(R.drawable.renmerel_bg_top);
		bg_top.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(bg_top);

		bg_bottom = new ImageView(context);
		bg_bottom.setLayoutParams(params);
		bg_bottom.setImageResource(R.drawable.renmerel_bg_bottom);
		bg_bottom.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(bg_bottom);

		// Inflated with no parent, so the XML root's layout params are not applied; onMeasure
		// gives it an exact height.
		menuView = View.inflate(context, R.layout.menu, null);

		addView(menuView);

		pageLayout = new RenmeRelNumberPageLayout(context);
		addView(pageLayout);

		pageLayout.setOnPageLayoutChangeListener(this);

		numberMenuBar = View.inflate(context, R.layout.number_home_menubar,
				null);

		time = (TextView) numberMenuBar.findViewById(R.id.time);
		toMenuBtn = (ImageView) numberMenuBar.findViewById(R.id.toMenuBtn);
		addView(numberMenuBar);

		toMenuBtn.setOnClickListener(this);

		mDetector = new GestureDetector(context, doubleTapListener);

		mScroller = new Scroller(context);
	}

	/**
	 * Created lazily on the first touch event and fed every event until releaseVelocityTracker
	 * recycles it on UP or CANCEL.
	 */
	private void obtainVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Release after a vertical drag: overshoot past either content bound snaps back, a fast fling
	 * moves one state in its direction, and a slow drag either steps a state or snaps back
	 * depending on distance.
	 */
	private void onUDUp() {

		// Menu position is three quarters of bg_top's height, where onLayout places menuView; with
		// bg_top at 400 px that is Y 300.
		if (mScroller.getCurrY() < bg_top.getMeasuredHeight() * 3 / 4) {
			flingSmoothScrollTo(bg_top.getMeasuredHeight() * 3 / 4);
		} else if (mScroller.getCurrY() > totalContentScroll) {
			flingSmoothScrollTo(totalContentScroll);
		} else {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if (Math.abs(initialVelocity) > mMinimumVelocity) {

				// Positive Y velocity is the finger moving down, which steps toward the menu (top
				// to menu, bottom to top); negative steps the other way. This branch reads the
				// item's own state, the slow branch below reads currentPageLayoutState.
				if (initialVelocity > 0) {
					if (pageLayout.currentItem != null) {
						switch (pageLayout.currentItem.currentState) {

						case 0:
							setCurrentMenuState();
							break;
						case 1:
							setCurrentTopState();
							break;

						default:
							break;
						}
					}
				} else {
					if (pageLayout.currentItem != null) {
						switch (pageLayout.currentItem.currentState) {
						case -1:
							setCurrentTopState();
							break;
						case 0:
							setCurrentBottomState();
							break;

						default:
							break;
						}
					}
				}
			} else {
				// Net finger movement downward; the step threshold is a tenth of totalScroll in
				// integer division, e.g. 200 px for totalScroll 2000. Shorter drags snap back to
				// the current state.
				if (groupDistanceY < 0) {

					if (Math.abs(groupDistanceY) > totalScroll / 10) {
						switch (currentPageLayoutState) {
						case 0:
							setCurrentMenuState();
							break;
						case 1:
							setCurrentTopState();
							break;

						default:
							break;
						}
					} else {
						switch (currentPageLayoutState) {
						case 0:
							setCurrentTopState();
							break;
						case 1:
							setCurrentBottomState();
							break;

						default:
							break;
						}
					}
				} else {
					// Upward or zero net movement; with groupDistanceY 0 the threshold test fails
					// and the current state is re-applied. State 1 matches no case here, so
					// nothing is started.
					if (Math.abs(groupDistanceY) > totalScroll / 10) {
						switch (currentPageLayoutState) {
						case -1:
							setCurrentTopState();
							break;
						case 0:
							setCurrentBottomState();
							break;

						default:
							break;
						}
					} else {
						switch (currentPageLayoutState) {
						case -1:
							setCurrentMenuState();
							break;
						case 0:
							setCurrentTopState();
							break;

						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Nulls the field after recycle so the next gesture obtains a fresh tracker.
	 */
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * The scroll starts even with no current item; state, item posture and the hidden menu bar
	 * (alpha 0) change only when an item exists.
	 */
	private void setCurrentBottomState() {
		flingSmoothScrollTo(totalContentScroll);
		if (pageLayout.currentItem != null) {
			pageLayout.currentItem.setToBottom();
			pageLayout.setPageViewTopBottom();
			currentPageLayoutState = 1;
			setMenuBarAlpha(0);
		}

		setPreItemBottom();
	}

	/**
	 * Scrolls to menuView's top and hides the menu bar, then moves the neighbouring items into the
	 * menu state too.
	 */
	private void setCurrentMenuState() {
		flingSmoothScrollTo(bg_top.getMeasuredHeight() * 3 / 4);
		if (pageLayout.currentItem != null) {
			pageLayout.currentItem.setToMenu();
			currentPageLayoutState = -1;
			setMenuBarAlpha(0);
		}

		setPreItemMenuState();
	}

	/**
	 * Runs on every animation frame. Below pageLayout's top the offset past that top drives the
	 * item's state; between menu and page tops the offset into the menu, out of the menu's height,
	 * does. E.g. menu top 300, height 600: Y 600 gives 300 of 600.
	 */
	private void setCurrentPageState() {

		if (pageLayout.currentItem != null) {
			if (mScroller.getCurrY() > pageLayout.getTop()) {
				int currH = mScroller.getCurrY() - pageLayout.getTop();
				setMenuBarAlpha(pageLayout.currentItem.setCurrentState(currH));
			} else if (mScroller.getCurrY() > menuView.getTop()) {
				int currH = (mScroller.getCurrY() - menuView.getTop());
				setMenuBarAlpha(pageLayout.currentItem.setMenuState(currH,
						menuView.getMeasuredHeight()));
			}
		}
	}

	/**
	 * Unlike the other states, the menu bar's alpha is whatever the item's setToTop returns.
	 */
	private void setCurrentTopState() {
		flingSmoothScrollTo(pageLayout.getTop());
		if (pageLayout.currentItem != null) {
			pageLayout.setPageViewToTop();
			int alpha = pageLayout.currentItem.setToTop();
			currentPageLayoutState = 0;
			setMenuBarAlpha(alpha);
		}

		setPreItemTopState();
	}

	/**
	 * Alpha must be in 0..255 for Color.argb; mutate keeps the alpha change from reaching other
	 * users of the same drawable.
	 */
	private void setMenuBarAlpha(int alpha) {
		time.setTextColor(Color.argb(alpha, 0, 0, 0));
		toMenuBtn.getDrawable().mutate().setAlpha(alpha);
	}

	/**
	 * Neighbours at currentIndex ± 1 are found by the tag of their entity ID; the bounds tests
	 * keep get() in range, missing views are skipped, and items already in state 1 are left alone.
	 */
	private void setPreItemBottom() {
		if (pageLayout.currentIndex > 0) {

			int pre = pageLayout.currentIndex - 1;
			NewRenmeRelNumberPageItemLayout preItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(pre).ID);
			if (preItem != null) {
				if (preItem.currentState != 1) {
					preItem.setToBottom();
				}
			}
		}

		if (pageLayout.currentIndex < pageLayout.entitys.size() - 1) {
			int next = pageLayout.currentIndex + 1;
			NewRenmeRelNumberPageItemLayout nextItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(next).ID);
			if (nextItem != null) {
				if (nextItem.currentState != 1) {
					nextItem.setToBottom();
				}
			}
		}
	}

	/**
	 * Same neighbour pass as setPreItemBottom, for state -1 and setToMenu.
	 */
	private void setPreItemMenuState() {

		// 前后两项，如果有 就设置为menu状态
		if (pageLayout.currentIndex > 0) {

			int pre = pageLayout.currentIndex - 1;
			NewRenmeRelNumberPageItemLayout preItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(pre).ID);
			if (preItem != null) {
				if (preItem.currentState != -1) {
					preItem.setToMenu();
				}
			}
		}

		if (pageLayout.currentIndex < pageLayout.entitys.size() - 1) {
			int next = pageLayout.currentIndex + 1;
			NewRenmeRelNumberPageItemLayout nextItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(next).ID);
			if (nextItem != null) {
				if (nextItem.currentState != -1) {
					nextItem.setToMenu();
				}
			}
		}
	}

	/**
	 * Same neighbour pass for state 0 and setToTop.
	 */
	private void setPreItemTopState() {
		// 前后两项，如果有 就设置为top状态
		if (pageLayout.currentIndex > 0) {

			int pre = pageLayout.currentIndex - 1;
			NewRenmeRelNumberPageItemLayout preItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(pre).ID);
			if (preItem != null) {
				if (preItem.currentState != 0) {
					preItem.setToTop();
				}
			}
		}

		if (pageLayout.currentIndex < pageLayout.entitys.size() - 1) {
			int next = pageLayout.currentIndex + 1;
			NewRenmeRelNumberPageItemLayout nextItem = (NewRenmeRelNumberPageItemLayout) pageLayout
					.findViewWithTag(pageLayout.entitys.get(next).ID);
			if (nextItem != null) {
				if (nextItem.currentState != 0) {
					nextItem.setToTop();
				}
			}
		}
	}

	/**
	 * Null guard only; the work is in pageLayout.
	 */
	public void closeGetMore() {
		if (pageLayout != null) {
			pageLayout.closeGetMore();
		}
	}

	public void closeReflesh() {
		if (pageLayout != null) {
			pageLayout.closeReflesh();
		}
	}

	/**
	 * The framework calls this while drawing; while the Scroller animates it applies the position,
	 * asks for another frame and syncs item state and menu-bar alpha. Once finished it does
	 * nothing.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();

			setCurrentPageState();

		}

	}

	/**
	 * Converts an absolute Y into a delta from the scroller's final Y, e.g. final 900 to 300 gives
	 * -600.
	 */
	public void flingSmoothScrollTo(int destY) {
		int countY = destY - mScroller.getFinalY();
		flingSmoothScrollBy(0, countY);
	}

	public int getPageCount() {
		return pageLayout.getPageCount();
	}

	/**
	 * Like flingSmoothScrollTo but goes through the clamping in groupSmoothScrollBy.
	 */
	public void groupSmoothScrollTo(int destX, int destY) {
		int dx = destX - mScroller.getFinalX();
		int dy = destY - mScroller.getFinalY();
		groupSmoothScrollBy(dx, dy);
	}

	@Override
	public void onClick(View v) {
		if (v == toMenuBtn) {
			setCurrentMenuState();
		}
	}

	@Override
	public void onGetMore() {
		if (onPageLayoutChangeListener != null) {
			onPageLayoutChangeListener.onGetMore();
		}
	}

	/**
	 * Takes the gesture from children once the finger has moved over 60 px horizontally from the
	 * down point, or at DOWN while a scroll still runs; vertical movement alone does not trigger
	 * it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		final int action = ev.getAction();

		// Once in scrolling state, every further MOVE is taken without re-testing.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		int xDiff;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// mLastMotionX is not updated on MOVE here, so the distance is measured from
			// ACTION_DOWN.
			xDiff = (int) Math.abs(mLastMotionX - x);
			if (xDiff > 60) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}

			break;

		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			groupDistanceX = 0;
			groupDistanceY = 0;
			// A touch during a running scroll is captured instead of reaching children.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		if (mTouchState != TOUCH_STATE_REST) {
			intercept = true;
		}

		return intercept;
	}

	/**
	 * Stacks children top to bottom with overlaps. E.g. bg_top 400 and menu 600: menu spans
	 * 300–900, menu bar and pageLayout both start at 900, and bg_bottom starts a quarter of its
	 * height above pageLayout's bottom.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentH = 0;
		if (bg_top != null) {
			bg_top.layout(0, 0, bg_top.getMeasuredWidth(),
					bg_top.getMeasuredHeight());
			currentH = bg_top.getMeasuredHeight() * 3 / 4;
		}

		if (menuView != null) {
			menuView.layout(0, currentH, menuView.getMeasuredWidth(),
					menuView.getMeasuredHeight() + currentH);
			currentH += menuView.getMeasuredHeight();
		}

		if (numberMenuBar != null) {
			numberMenuBar.layout(0, currentH, numberMenuBar.getMeasuredWidth(),
					numberMenuBar.getMeasuredHeight() + currentH);
		}

		if (pageLayout != null) {
			pageLayout.layout(0, currentH, pageLayout.getMeasuredWidth(),
					pageLayout.getMeasuredHeight() + currentH);
			// bg_bottom is read here before its own null check below.
			currentH += pageLayout.getMeasuredHeight()
					- bg_bottom.getMeasuredHeight() / 4;
		}

		if (bg_bottom != null) {
			bg_bottom.layout(0, currentH, bg_bottom.getMeasuredWidth(),
					bg_bottom.getMeasuredHeight() + currentH);
		}

		// After a size or position change, scrolls (clamped) back to the page top and puts the
		// current item in its top posture.
		if (changed) {
			groupSmoothScrollTo(0, pageLayout.getTop());
			if (pageLayout.currentItem != null) {
				pageLayout.currentItem.setToTop();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Spec sizes are used whatever the mode, and this view always reports exactly that size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (bg_top != null) {
			int bg_top_w = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			int bg_top_h = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);

			bg_top.measure(bg_top_w, bg_top_h);
		}

		if (bg_bottom != null) {
			int bg_bottom_w = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			int bg_bottom_h = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);

			bg_bottom.measure(bg_bottom_w, bg_bottom_h);
		}

		if (menuView != null) {
			int menu_w = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			// Menu height is fixed at 60 % of the application's visible height, independent of the
			// spec.
			int menu_h = MeasureSpec.makeMeasureSpec(
					(int) (RenmeRelApplication.visibleHeight * 0.6f), MeasureSpec.EXACTLY);
			menuView.measure(menu_w, menu_h);
		}

		if (numberMenuBar != null) {
			int menubar_w = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			int menubar_h = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);

			numberMenuBar.measure(menubar_w, menubar_h);
		}

		if (pageLayout != null) {
			pageLayout.measure(width, height);
		}

		// Provide total scroll areas
		totalScroll = bg_top.getMeasuredHeight() * 3 / 4
				+ menuView.getMeasuredHeight() + pageLayout.getMeasuredHeight()
				+ bg_bottom.getMeasuredHeight() * 3 / 4
				- RenmeRelApplication.visibleHeight;

		// Example: bg_top 400, menu 600, page 1500, bg_bottom 200, visible 1200 gives totalScroll
		// 1350 and totalContentScroll 1200.
		totalContentScroll = bg_top.getMeasuredHeight() * 3 / 4
				+ menuView.getMeasuredHeight() + pageLayout.getMeasuredHeight()
				- RenmeRelApplication.visibleHeight;

		setMeasuredDimension(width, height);

	}

	/**
	 * Updates the date label from the new index, forwards the change, then applies the current
	 * layout state to the new item and its neighbours so a swiped-in page matches.
	 */
	@Override
	public void onPageChanged(int currentItem) {
		time.setText(pageLayout.entitys.get(currentItem).getDate());
		if (onPageLayoutChangeListener != null) {
			onPageLayoutChangeListener.onPageChanged(currentItem);
		}
		switch (currentPageLayoutState) {
		case -1:
			if (pageLayout.currentItem != null) {
				pageLayout.currentItem.setToMenu();
			}
			setPreItemMenuState();
			break;
		case 0:
			if (pageLayout.currentItem != null) {
				pageLayout.currentItem.setToTop();
			}
			setPreItemTopState();
			break;
		case 1:
			if (pageLayout.currentItem != null) {
				pageLayout.currentItem.setToBottom();
			}
			setPreItemBottom();
			break;

		default:
			break;
		}
	}

	/**
	 * Forwarded as is; nothing here changes on refresh.
	 */
	@Override
	public void onReflesh() {
		if (onPageLayoutChangeListener != null) {
			onPageLayoutChangeListener.onReflesh();

		}
	}

	/**
	 * Shared with onInterceptTouchEvent; onTouchEvent updates them on each handled MOVE, so its
	 * deltas are per event.
	 */
	private float mLastMotionX;
	private float mLastMotionY;

	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Set in onInterceptTouchEvent and reset to rest on UP or CANCEL in onTouchEvent.
	 */
	private int mTouchState = TOUCH_STATE_REST;

	private int moveMode;

	/**
	 * Every event first goes to the velocity tracker and the gesture detector; all events except
	 * an edge-flagged DOWN are consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {

			return false;
		}

		obtainVelocityTracker(ev);
		mDetector.onTouchEvent(ev);

		final float x = ev.getX();
		final float y = ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {

			// Last minus current, so moving the finger up gives a positive deltaY, which increases
			// scroll Y.
			final float deltaX = mLastMotionX - ev.getX();
			final float deltaY = mLastMotionY - ev.getY();

			// The larger axis wins on the first move; ties go vertical, e.g. 5 px each way locks
			// UD.
			if (moveMode == MOVE_MODE_NONE) {
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					moveMode = MOVE_MODE_LR;
				} else {
					moveMode = MOVE_MODE_UD;
				}
			}
			groupDistanceX += deltaX;
			groupDistanceY += deltaY;

			if (moveMode == MOVE_MODE_LR) {
				// Horizontal drags are ignored in the menu state, and with one page a leftward
				// drag is swallowed; that early return skips the last-position update, so the next
				// delta is measured from the older point.
				if (currentPageLayoutState != -1) {
					if (deltaX > 0) {
						if (pageLayout.getPageCount() == 1) {
							return true;
						}
					}
					pageLayout.smoothScrollBy((int) deltaX, 0);
				}

			} else if (moveMode == MOVE_MODE_UD) {
				// One page means no vertical scrolling; the early return also skips the
				// last-position update.
				if (pageLayout.getPageCount() == 1) {
					return true;
				}

				// The step would pass Y 0, so the added delta is replaced by the distance actually
				// left, e.g. final Y 20 and delta -50 adds -20 instead; the request for Y 0 is
				// then limited to 10 by groupSmoothScrollBy.
				if (mScroller.getFinalY() + deltaY < 0) {
					groupDistanceY -= deltaY;
					groupDistanceY = (0 - mScroller.getFinalY() + groupDistanceY);
					smoothScrollTo(mScroller.getCurrX(), 0);
				} else if (mScroller.getFinalY() + deltaY > totalScroll - 50) {
					groupDistanceY -= deltaY;
					groupDistanceY = (totalScroll - 50 - mScroller.getFinalY() + groupDistanceY);
					smoothScrollTo(mScroller.getCurrX(), totalScroll - 50);
				} else {
					// Each move starts a new scroll from the previous final Y, so the content
					// glides after the finger rather than jumping.
					smoothScrollBy(0, (int) deltaY);
				}
			}

			mLastMotionX = x;
			mLastMotionY = y;

			break;
		}

		// moveMode is not reset here; UP and CANCEL do that.
		case MotionEvent.ACTION_DOWN:

			// Remember where the motion event started
			mLastMotionX = x;
			mLastMotionY = y;
			groupDistanceX = 0;
			groupDistanceY = 0;

			break;

		case MotionEvent.ACTION_UP: {

			mTouchState = TOUCH_STATE_REST;
			// With one page no snapping happens, so the tracker and mode are cleared directly.
			if (moveMode == MOVE_MODE_UD) {
				if (pageLayout.getPageCount() == 1) {
					releaseVelocityTracker();
					moveMode = MOVE_MODE_NONE;
					return true;
				}
				onUDUp();
			} else if (moveMode == MOVE_MODE_LR) {
				// Hands the whole horizontal distance and X velocity in pixels per second to
				// pageLayout, except in the menu state.
				if (currentPageLayoutState != -1) {
					final VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000,
							mMaximumVelocity);
					int initialVelocity = (int) velocityTracker.getXVelocity();
					pageLayout.onUp(groupDistanceX, initialVelocity);
				}
			}
			// The tracker is released and the mode reset on UP, and on CANCEL below.
			releaseVelocityTracker();
			moveMode = MOVE_MODE_NONE;
			break;
		}
		// Cancel only clears gesture state; no snap is started.
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			moveMode = MOVE_MODE_NONE;
			break;
		}

		return true;
	}

	/**
	 * null is ignored; the date label takes the first entity's date, and requestLayout reruns
	 * onMeasure so the scroll limits follow the new content.
	 */
	public void refleshNumbers(ArrayList<NumberListDataEntity> entitys) {
		if (entitys != null) {
			pageLayout.refleshNumbers(entitys);
			if (entitys.size() > 0) {
				time.setText(entitys.get(0).getDate());
			}
			requestLayout();
			invalidate();
		}
	}

	public void setNextPage() {
		pageLayout.setNextPage();
	}

	public void setNextStep(int next) {
		pageLayout.setNextStep(next);
	}

	/**
	 * Unlike refleshNumbers, the date label is left unchanged.
	 */
	public void setNumbers(ArrayList<NumberListDataEntity> entitys) {
		pageLayout.setNumbers(entitys);
		requestLayout();
		invalidate();
	}

	public void setOnPageLayoutChangeListener(
			OnNumberPageLayoutChangeListener onPageLayoutChangeListener) {
		this.onPageLayoutChangeListener = onPageLayoutChangeListener;
	}

	/**
	 * Vertical wins: dx is dropped whenever dy is non-zero, and horizontal movement goes to
	 * pageLayout, not to this view's Scroller.
	 */
	public void smoothScrollBy(int dx, int dy) {
		if (dy != 0) {
			groupSmoothScrollBy(0, dy);
		} else if (dx != 0) {
			pageLayout.smoothScrollBy(dx, 0);
		}
	}

	/**
	 * Both deltas are taken from this view's Scroller, including the X one passed on to pageLayout
	 * when dy is 0.
	 */
	public void smoothScrollTo(int destX, int destY) {
		int dx = destX - mScroller.getFinalX();
		int dy = destY - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

}
