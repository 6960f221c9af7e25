/*
 * A horizontal pager that lays out one NewRenmeRelNumberPageItemLayout per NumberListDataEntity
 * side by side, with a loading item on the left (refresh) and on the right (load more). A single
 * Scroller holds the target scroll X, and every scroll helper starts from its final X so
 * back-to-back requests chain; computeScroll then plays the animation frame by frame. The host
 * feeds drags through smoothScrollBy and the release through onUp, which snaps to a page or to a
 * loading item and tells the listener. After loading, the host calls closeReflesh or closeGetMore
 * to slide back. Page views are found by their entity ID tag.
 */
package com.renmerel.android.commponents.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renmerel.android.R;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.util.LoadingAnimTools;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.util.ArrayList;

public class RenmeRelNumberPageLayout extends ViewGroup {
	private Scroller mScroller;
	public ArrayList<NumberListDataEntity> entitys;
	/**
	 * Index into entitys of the page currently snapped to; setCurrentItem resolves it to
	 * currentItem and reports it to the listener.
	 */
	public int currentIndex;
	/**
	 * Set after the first onLayout has scrolled past the refresh item, so that initial scroll
	 * happens once.
	 */
	private boolean hasInited;
	public NewRenmeRelNumberPageItemLayout currentItem;
	/**
	 * Set whenever the child list changes, so the next onLayout positions the children through
	 * myLayout; other layout passes skip positioning.
	 */
	private boolean isForSet=true;
	private LinearLayout refleshLoadingItem;
	private LinearLayout moreLoadingItem;
	private LoadingAnimTools refleshLoadingAnimTools;
	private LoadingAnimTools getMoreLoadingAnimTools;
	/**
	 * Largest scroll X: measured content width minus screen width. For example, three 1080px pages
	 * plus two 150px loading items on a 1080px screen give 3540 - 1080 = 2460.
	 */
	private int scrollWidth;
	private OnNumberPageLayoutChangeListener onPageLayoutChangeListener;
	/**
	 * Vertical offset shared by both loading items; pages are always placed at top 0.
	 */
	private int pageViewTop;

	public RenmeRelNumberPageLayout(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		refleshLoadingItem = (LinearLayout) inflate(context,
				R.layout.pageview_more_item, null);
		refleshLoadingItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		refleshLoadingItem.setPadding(
				AppUtils.dip2px(getContext(), 5), 0, 0, 0);
		moreLoadingItem = (LinearLayout) inflate(context,
				R.layout.pageview_more_item, null);
		moreLoadingItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		moreLoadingItem.setPadding(0, 0, AppUtils.dip2px(getContext(), 5), 0);
		refleshLoadingAnimTools = new LoadingAnimTools(refleshLoadingItem);
		getMoreLoadingAnimTools = new LoadingAnimTools(moreLoadingItem);
		mScroller = new Scroller(context);
	}

	public RenmeRelNumberPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addPageViewItem() {
		addView(refleshLoadingItem);
		addView(moreLoadingItem);
	}

	/**
	 * Starts from the Scroller's final X, not its current X, so a call made mid-animation
	 * continues from the pending target. Duration is 1000 ms.
	 */
	private void cacheSrollBy(int dx) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				0, 1000);
		this.invalidate();
	}

	private void cacheSrollTo(int destX) {
		cacheSrollBy(destX - mScroller.getFinalX());
	}

	/**
	 * Same as cacheSrollBy but with a slower 1500 ms animation; used by toFirstPage.
	 */
	private void doubleClipSrollBy(int dx) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				0, 1500);
		this.invalidate();
	}

	private void doubleClipSrollTo(int destX) {
		doubleClipSrollBy(destX - mScroller.getFinalX());
	}

	/**
	 * Places the refresh item at x 0, each page right after the previous one in entitys order, and
	 * the more item after the last page. It also pushes the parent's currentPageLayoutState onto
	 * every page: -1 menu, 0 top, 1 bottom.
	 */
	private void myLayout() {
		if (entitys != null) {
			int left = 0;
			if (refleshLoadingItem != null) {
				refleshLoadingItem.layout(0, pageViewTop, refleshLoadingItem.getMeasuredWidth(),
						pageViewTop+refleshLoadingItem.getMeasuredHeight());
				left = refleshLoadingItem.getMeasuredWidth();
			}
			// The cast assumes this layout is always a child of RenmeRelHomeGroupView.
			RenmeRelHomeGroupView p = (RenmeRelHomeGroupView) getParent();
			for (int i = 0; i < entitys.size(); i++) {
				NewRenmeRelNumberPageItemLayout l = (NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(i).ID);
				if (l != null) {
					l.layout(left, 0, left + l.getMeasuredWidth(),
							l.getMeasuredHeight());

					left += l.getMeasuredWidth();
					switch (p.currentPageLayoutState) {
					case -1:
						l.setToMenu();
						break;
					case 0:
						l.setToTop();
						break;
					case 1:
						l.setToBottom();
						break;
					default:
						break;
					}
				}
			}
			if (moreLoadingItem != null) {
				moreLoadingItem.layout(left, pageViewTop, left
						+ moreLoadingItem.getMeasuredWidth(),pageViewTop+ moreLoadingItem
						.getMeasuredHeight());
			}
		}
	}

	/**
	 * currentIndex must be a valid index into entitys before this call.
	 */
	private void setCurrentItem() {
		currentItem = (NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
				.get(currentIndex).ID);
		if (onPageLayoutChangeListener != null) {
			onPageLayoutChangeListener.onPageChanged(currentIndex);
		}
	}

	/**
	 * Appends page views without removing existing children or adding the loading items.
	 */
	private void setViews(ArrayList<NumberListDataEntity> ds) {
		isForSet=true;
		for (int i = 0; i < ds.size(); i++) {
			NewRenmeRelNumberPageItemLayout pageItem = new NewRenmeRelNumberPageItemLayout(getContext());
			pageItem.setTag(ds.get(i).ID);
			addView(pageItem);
			pageItem.setNumber(ds.get(i));
		}
	}

	public void closeCurrentShares() {
		if (currentItem != null) {
			currentItem.closeShares();
		}
	}

	/**
	 * Scrolls back so the more item sits just off the right edge. With scrollWidth 2460 and a
	 * 150px item, the target is 2310.
	 */
	public void closeGetMore() {
		cacheSrollTo(scrollWidth - moreLoadingItem.getMeasuredWidth());
		getMoreLoadingAnimTools.stopLoading();
	}

	/**
	 * A target equal to the refresh item's width puts the first page's left edge at the screen's
	 * left edge.
	 */
	public void closeReflesh() {
		cacheSrollTo(refleshLoadingItem.getMeasuredWidth());
		refleshLoadingAnimTools.stopLoading();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			// 这样不停的调用invalidate()，从而实现scrollTo的动画效果
			postInvalidate();
		}
	}

	public NewRenmeRelNumberPageItemLayout getFirstItem() {
		if (entitys != null && entitys.size() > 0) {
			return (NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
					.get(0).ID);
		} else {
			return null;
		}
	}

	public int getPageCount() {
		return entitys.size();
	}

	public Rect[] getTapRects() {
		if (currentItem != null) {
			return currentItem.getTapRects();
		} else {
			return null;
		}
	}

	public boolean isBottomSharedOpen() {
		return currentItem.isShareBottomOpen();
	}

	public boolean isTopSharedOpen() {
		return currentItem.isShareTopOpen();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions children only after the child list changed, so ordinary relayouts do not move
		// them.
		if (isForSet) {
			myLayout();
			isForSet=false;
		}
		// On the first layout, scrolls past the refresh item so the first page is what shows.
		if (!hasInited) {
			smoothScrollTo(refleshLoadingItem.getMeasuredWidth(),
					mScroller.getCurrY());
			hasInited = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the sum of all page widths plus both loading items; height comes from the last
		// measured page's getTotalHeight. Without entitys the view measures 0 by 0.
		int width = 0;
		int height = 0;

		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (entitys != null) {
			for (int i = 0; i < entitys.size(); i++) {
				NewRenmeRelNumberPageItemLayout l = (NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(i).ID);
				if (l != null) {
					int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							measureWidth, MeasureSpec.EXACTLY);
					int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
							measureHeight, MeasureSpec.EXACTLY);
					l.measure(widthMeasureSpec, heightMeasureSpec);
					width += l.getMeasuredWidth();
					height = l.getTotalHeight();
				}
			}
			if (refleshLoadingItem != null) {
				// Each loading item gets an exact width of 50dp.
				int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						AppUtils.dip2px(getContext(), 50), MeasureSpec.EXACTLY);
				int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						heightMeasureSpec, MeasureSpec.EXACTLY);
				refleshLoadingItem.measure(childWidthMeasureSpec,
						childHeightMeasureSpec);
				width += refleshLoadingItem.getMeasuredWidth();
			}
			if (moreLoadingItem != null) {
				int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						AppUtils.dip2px(getContext(), 50), MeasureSpec.EXACTLY);
				int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
						heightMeasureSpec, MeasureSpec.EXACTLY);
				moreLoadingItem.measure(childWidthMeasureSpec,
						childHeightMeasureSpec);
				width += moreLoadingItem.getMeasuredWidth();
			}
		}
		setMeasuredDimension(width, height);
		// Depends on the width just set, so it must come after setMeasuredDimension.
		scrollWidth = getMeasuredWidth() - RenmeRelApplication.screenWidth;
	}

	/**
	 * Handles the release of a drag; positive speed and negative distanceX mean moving toward
	 * earlier pages. The checks run in order. A fling faster than 1000 at the first or last page
	 * snaps back. A partly exposed loading item either snaps back or starts loading. Otherwise a
	 * fast fling, or a drag longer than a fifth of the screen (216px on a 1080px screen), moves
	 * one page, clamped to the list. Any other release returns to the current page.
	 */
	public void onUp(float distanceX, int speed) {
		if (speed > 1000 && currentIndex == 0) {
			cacheSrollTo(refleshLoadingItem.getMeasuredWidth());
		} else if (speed < -1000 && currentIndex == entitys.size() - 1) {
			cacheSrollTo(scrollWidth - moreLoadingItem.getMeasuredWidth());
		} else if (mScroller.getCurrX() < refleshLoadingItem
				.getMeasuredWidth()) {
			// With a 150px refresh item, currX 100 (more than 37) snaps back, while currX 30 means
			// over three quarters is exposed and triggers a refresh.
			if (mScroller.getCurrX() > refleshLoadingItem.getMeasuredWidth() / 4) {
				cacheSrollTo(refleshLoadingItem.getMeasuredWidth());
			} else {
				cacheSrollTo(0);
				refleshLoadingAnimTools.startLoading();
				if (onPageLayoutChangeListener != null) {
					onPageLayoutChangeListener.onReflesh();
				}
			}
		} else if (mScroller.getCurrX() > scrollWidth
				- moreLoadingItem.getMeasuredWidth()) {
			// Mirrors the refresh case. With scrollWidth 2460 and a 150px item, currX 2350 snaps
			// back to 2310, while 2450 scrolls to 2460 and loads more.
			if (mScroller.getCurrX() < scrollWidth
					- moreLoadingItem.getMeasuredWidth() / 4) {
				cacheSrollTo(scrollWidth - moreLoadingItem.getMeasuredWidth());
			} else {
				cacheSrollTo(scrollWidth);
				getMoreLoadingAnimTools.startLoading();
				if (onPageLayoutChangeListener != null) {
					onPageLayoutChangeListener.onGetMore();
				}
			}
		} else if (Math.abs(speed) > 1000) {
			if (speed > 0) {
				if (currentIndex > 0) {
					currentIndex--;
				}
				cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(currentIndex).ID)).getLeft());
				setCurrentItem();
			} else {
				if (currentIndex < entitys.size() - 1) {
					currentIndex++;
				}
				cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(currentIndex).ID)).getLeft());
				setCurrentItem();
			}
		} else if (distanceX > 0) {
			if (Math.abs(distanceX) > RenmeRelApplication.screenWidth / 5) {
				if (currentIndex < entitys.size() - 1) {
					currentIndex++;
				}
				cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(currentIndex).ID)).getLeft());
				setCurrentItem();
			} else {
				cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
						.get(currentIndex).ID)).getLeft());
			}
		} else if (Math.abs(distanceX) > RenmeRelApplication.screenWidth / 5) {
			if (currentIndex > 0) {
				currentIndex--;
			}
			cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
					.get(currentIndex).ID)).getLeft());
			setCurrentItem();
		} else {
			cacheSrollTo(((NewRenmeRelNumberPageItemLayout) findViewWithTag(entitys
					.get(currentIndex).ID)).getLeft());
		}
	}

	public void openCurrentShares() {
		if (currentItem != null) {
			currentItem.openShares();
		}
	}

	/**
	 * Replaces all data and children. The loading items are re-added before the pages, and
	 * isForSet makes the next onLayout position everything again.
	 */
	public void refleshNumbers(ArrayList<NumberListDataEntity> ds) {
		if (entitys == null) {
			entitys = new ArrayList<NumberListDataEntity>();
		} else {
			entitys.clear();
		}
		entitys.addAll(ds);
		removeAllViews();
		addPageViewItem();
		isForSet=true;
		for (int i = 0; i < ds.size(); i++) {
			// An entry whose ID already has a view is skipped, so only the first of any duplicate
			// IDs gets a page.
			if (findViewWithTag(ds.get(i).ID) == null) {
				NewRenmeRelNumberPageItemLayout pageItem = new NewRenmeRelNumberPageItemLayout(getContext());
				pageItem.setTag(ds.get(i).ID);
				addView(pageItem);
				pageItem.setNumber(ds.get(i));
				// currentIndex and currentItem are reset only when the first entry gets a new
				// view.
				if (i == 0) {
					currentIndex = 0;
					currentItem = pageItem;
				}
			}
		}
	}

	/**
	 * Moves by one screen width, not to the next page's left edge, then advances the index by one.
	 */
	public void setNextPage() {
		cacheSrollBy(RenmeRelApplication.screenWidth);
		currentIndex++;
		setCurrentItem();
	}

	/**
	 * Scrolls one screen width like setNextPage but jumps the index to the given value.
	 */
	public void setNextStep(int index) {
		cacheSrollBy(RenmeRelApplication.screenWidth);
		currentIndex=index;
		setCurrentItem();
	}

	/**
	 * Unlike refleshNumbers, this appends to the existing data and views and leaves currentIndex
	 * and currentItem unchanged.
	 */
	public void setNumbers(ArrayList<NumberListDataEntity> ds) {
		if (entitys == null) {
			entitys = new ArrayList<NumberListDataEntity>();
		}
		entitys.addAll(ds);
		setViews(ds);
	}

	public void setOnPageLayoutChangeListener(
			OnNumberPageLayoutChangeListener onPageLayoutChangeListener) {
		this.onPageLayoutChangeListener = onPageLayoutChangeListener;
	}

	/**
	 * Moves only the two loading items vertically, keeping their horizontal place. The stored
	 * pageViewTop is also used by the next myLayout.
	 */
	public void setPageViewToTop() {
		pageViewTop = 0;
		if (refleshLoadingItem != null) {
			refleshLoadingItem.layout(refleshLoadingItem.getLeft(), pageViewTop,
					refleshLoadingItem.getRight(), pageViewTop
							+ refleshLoadingItem.getMeasuredHeight());
		}
		if(moreLoadingItem != null){
			moreLoadingItem.layout(
					moreLoadingItem.getLeft(),
					pageViewTop, 
					moreLoadingItem.getRight(),
					pageViewTop+moreLoadingItem.getMeasuredHeight()
					);
		}
	}
	
	/**
	 * Aligns the loading items with the bottom of this view's measured height.
	 */
	public void setPageViewTopBottom(){
		pageViewTop = getMeasuredHeight() - refleshLoadingItem.getMeasuredHeight();
		if (refleshLoadingItem != null) {
			refleshLoadingItem.layout(refleshLoadingItem.getLeft(), pageViewTop,
					refleshLoadingItem.getRight(), pageViewTop
							+ refleshLoadingItem.getMeasuredHeight());
		}
		if(moreLoadingItem != null){
			moreLoadingItem.layout(
					moreLoadingItem.getLeft(), 
					pageViewTop, 
					moreLoadingItem.getRight(),
					pageViewTop+moreLoadingItem.getMeasuredHeight()
					);
		}
	}

	/**
	 * Clamps the scroll target to the range 0..scrollWidth. From finalX 100 with dx -250, dx
	 * becomes -100 and the scroll lands at 0. If the final X is already past the bound in the
	 * direction of travel, the call does nothing. dy is ignored, and the Scroller's default
	 * duration is used.
	 */
	public void smoothScrollBy(int dx, int dy) {
		if (dx < 0) {
			if (mScroller.getFinalX() >= 0) {
				if (mScroller.getFinalX() + dx < 0) {
					dx = -mScroller.getFinalX();
				}
				mScroller.startScroll(mScroller.getFinalX(),
						mScroller.getFinalY(), dx, 0);
				this.invalidate();
			}
		} else {
			if (mScroller.getFinalX() <= scrollWidth) {
				if (mScroller.getFinalX() + dx > scrollWidth) {
					dx = scrollWidth - mScroller.getFinalX();
				}
				mScroller.startScroll(mScroller.getFinalX(),
						mScroller.getFinalY(), dx, 0);
				this.invalidate();
			}
		}
	}

	public void smoothScrollTo(int toX, int toY) {
		smoothScrollBy(toX - mScroller.getFinalX(),
				toY - mScroller.getFinalY());
	}

	/**
	 * The refresh item starts at x 0, so its right edge equals its width, the same target
	 * closeReflesh uses, but with the slower animation.
	 */
	public void toFirstPage() {
		doubleClipSrollTo(refleshLoadingItem
				.getRight());
		currentIndex = 0;
		setCurrentItem();
	}

	/**
	 * onReflesh and onGetMore fire from onUp as loading starts; onPageChanged fires from
	 * setCurrentItem.
	 */
	public interface OnNumberPageLayoutChangeListener {
		public void onGetMore();
		public void onPageChanged(int index);
		public void onReflesh();
	}
}
