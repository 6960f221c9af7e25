/*
 * Steps the vertical scroll toward the menu height, where an item's top aligns, every 10 ms. A
 * negative delta comes from larger Y and a positive one from smaller Y. Either way the last step
 * snaps to the menu height, and the task stops once Y reaches it.
 */
package com.renmerel.android.commponents.views;

class ScrollToTopTask implements Runnable {

	final RenmeRelPageView pageView;
	private final int delta;

	ScrollToTopTask(RenmeRelPageView pageView, int delta) {
		this.pageView = pageView;
		this.delta = delta;
	}

	@Override
	public void run() {
		if (delta < 0) {
			if (pageView.mScroller.getCurrY() > pageView.menuView.getMeasuredHeight()) {

				if (pageView.mScroller.getCurrY() + delta > pageView.menuView.getMeasuredHeight()) {
					pageView.smoothScrollBy(0, delta, false);
				} else {
					pageView
							.smoothScrollTo(pageView.mScroller.getCurrX(), pageView.menuView.getMeasuredHeight());
				}
				pageView.postDelayed(this, 10);
			}
		} else {
			// Only this direction reports the menu closing, and it does so on every run, including
			// the one that finds the target already reached.
			if (pageView.onAlphaChangeListener != null) {
				pageView.onAlphaChangeListener.onMenuStateChanged(false);
			}
			if (pageView.mScroller.getCurrY() < pageView.menuView.getMeasuredHeight()) {

				if (pageView.mScroller.getCurrY() + delta < pageView.menuView.getMeasuredHeight()) {
					pageView.smoothScrollBy(0, delta, false);
				} else {
					pageView
							.smoothScrollTo(pageView.mScroller.getCurrX(), pageView.menuView.getMeasuredHeight());
				}
				pageView.postDelayed(this, 10);
			}
		}
	}
}
