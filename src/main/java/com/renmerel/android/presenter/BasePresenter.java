package com.renmerel.android.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every presenter: collects the Subscriptions of its requests and ends them all when the
 * screen is destroyed.
 */
public class BasePresenter {

	/**
	 * One per presenter. Once onDestroy has run it stays unsubscribed, so the presenter cannot be
	 * restarted.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public BasePresenter() {
	}

	/**
	 * Called by BaseActivity once the views are set up, before loadData; does nothing here.
	 */
	public void onStart() {
	}

	/**
	 * Unsubscribes every collected subscription; later ones are unsubscribed as they are added.
	 */
	public void onDestroy() {
		subscriptions.unsubscribe();
	}

	protected void addSubscription(Subscription subscription) {
		// Every request goes through here so that onDestroy ends it. A request not added here
		// keeps calling back after the screen is gone.
		subscriptions.add(subscription);
	}
}
