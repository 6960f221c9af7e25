/*
 * Holds a list and a message until a Handler runs it, then passes both to
 * SplashPresenter.navigateAfterAds, the step that waits for a shown ad to end.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.model.bean.ShuduNumberList;

final class NavigateAfterAdsTask implements Runnable {
	
	private final SplashPresenter presenter;
	
	private final ShuduNumberList list;
	
	private final String message;
	
	private NavigateAfterAdsTask(SplashPresenter presenter, ShuduNumberList list, String message) {
		this.presenter = presenter;
		this.list = list;
		this.message = message;
	}
	
	/**
	 * Returns the task as a plain Runnable, ready for postDelayed.
	 */
	public static Runnable create(SplashPresenter presenter, ShuduNumberList list, String message) {
		return new NavigateAfterAdsTask(presenter, list, message);
	}

	@Override
	public void run() {
		presenter.navigateAfterAds(list, message);
	}

}
