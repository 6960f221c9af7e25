/*
 * Holds a list and a message until a Handler runs it, then passes both to SplashPresenter.proceed,
 * the step taken once the ad's time has run out.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.model.bean.ShuduNumberList;

final class ProceedTask implements Runnable {
	
	private final SplashPresenter presenter;
	
	private final ShuduNumberList list;
	
	private final String message;
	
	private ProceedTask(SplashPresenter presenter, ShuduNumberList list, String message) {
		this.presenter = presenter;
		this.list = list;
		this.message = message;
	}
	
	/**
	 * Only this factory can build the task, and it returns a plain Runnable.
	 */
	public static Runnable create(SplashPresenter presenter, ShuduNumberList list, String message) {
		return new ProceedTask(presenter, list, message);
	}

	@Override
	public void run() {
		presenter.proceed(list, message);
	}

}
