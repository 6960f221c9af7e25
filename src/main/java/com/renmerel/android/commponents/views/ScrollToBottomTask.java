/*
 * Steps the page view's vertical scroll toward its bottom by delta every 10 ms. The last step
 * snaps to the largest vertical scroll, and the task stops re-posting once the current Y reaches
 * it.
 */
package com.renmerel.android.commponents.views;

class ScrollToBottomTask implements Runnable {

	final RenmeRelPageView pageView;
	private final int delta;

	ScrollToBottomTask(RenmeRelPageView pageView, int delta) {
		this.pageView = pageView;
		this.delta = delta;
	}

	@Override
	public void run() {
		final int finalHeight = (pageView.scrollHeight - pageView.screenHeight);
		if (pageView.mScroller.getCurrY() < finalHeight) {

			if (pageView.mScroller.getCurrY() + delta < finalHeight) {
				pageView.smoothScrollBy(0, delta, false);
			} else {
				pageView.smoothScrollTo(pageView.mScroller.getCurrX(), finalHeight);
			}
			pageView.postDelayed(this, 10);
		}

	}
}
