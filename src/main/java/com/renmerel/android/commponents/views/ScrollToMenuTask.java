/*
 * Steps the vertical scroll toward 0, where the menu shows in full, by a negative delta every 10
 * ms, snapping to 0 on the last step. Each step tells the alpha listener the menu is opening, and
 * the task stops once Y is 0.
 */
package com.renmerel.android.commponents.views;

class ScrollToMenuTask implements Runnable {

	final RenmeRelPageView pageView;
	private final int delta;

	ScrollToMenuTask(RenmeRelPageView pageView, int delta) {
		this.pageView = pageView;
		this.delta = delta;
	}

	@Override
	public void run() {
		if (pageView.mScroller.getCurrY() > 0) {
			if (pageView.mScroller.getCurrY() + delta > 0) {
				pageView.smoothScrollBy(0, delta, false);
			} else {
				pageView.smoothScrollTo(pageView.mScroller.getCurrX(), 0);
			}
			if (pageView.onAlphaChangeListener != null) {
				pageView.onAlphaChangeListener.onMenuStateChanged(true);
			}
			pageView.postDelayed(this, 10);
		}

	}
}
