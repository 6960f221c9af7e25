/*
 * Runs the splash screen: onStart starts the ad, version and number list requests. The number list
 * answer, success or failure, drives navigation to MainActivity through two waits in turn: first
 * until minDelay has passed since onStart, then until the shown ad ends, each by posting a
 * Runnable to a Handler. While paused, the target is held in the pending fields until resume, and
 * the navigated flag lets only the first navigation start the activity.
 */
package com.renmerel.android.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renmerel.android.R;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.VersionResponse;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.model.entity.ErrorResponse;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.service.AdsDownloadService;
import com.renmerel.android.view.activity.MainActivity;

import javax.inject.Inject;

public class SplashPresenter extends BasePresenter implements SplashContract.PausableSplashCallback {
	
	@Inject
	public SplashContract.SplashModel model;
	
	@Inject
	public SplashContract.AdsView view;
	
	@Inject
	public PhoneInfo phoneInfo;
	
	/**
	 * In milliseconds, so 2000 keeps the splash up for two seconds.
	 */
	private long minDelay = 2000;
	
	private long startTime = 0L;
	
	/**
	 * Stays 0 until an ad is shown, so navigateAfterAds then goes on at once.
	 */
	private long adsEndTime = 0L;
	
	private boolean paused = false;
	
	/**
	 * Set by the first real navigation; any later call, such as a second delayed task, does
	 * nothing.
	 */
	private boolean navigated = false;
	
	private String pendingMessage;
	
	private ShuduNumberList pendingList;
	
	public SplashPresenter() {}
	
	@Override
	public void onStart() {
		// Must be set before any response can arrive, because navigateAfterDelay measures elapsed
		// time from it. It reads the Handler's clock, so all waits end at one time, in arrival order.
		startTime = SystemClock.uptimeMillis();
		phoneInfo.init((Activity) view);
		loadAds();
		loadVersion();
		loadNumberList();
	}
	
	public void loadAds() {
		addSubscription(model.getAdsImage());
		// refreshes the cached ad for the next start
		((Activity) view).startService(new Intent((Activity) view, AdsDownloadService.class));
	}
	
	public void loadVersion() {
		addSubscription(model.getVersion("lastest"));
	}
	
	public void loadNumberList() {
		addSubscription(model.getNumberList("ASC", "date"));
	}

	@Override
	public void pause() {
		paused = true;
	}
	
	@Override
	public void resume() {
		paused = false;
		// replay a navigation that arrived while paused
		if (pendingList != null || pendingMessage != null) {
			navigateToMain(pendingList, pendingMessage);
		}
	}
	
	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case Version: {
				ShuduApplication.getAppComponent().getCache().put(VersionResponse.class, response);
				break;
			}
			case NumberList: {
				navigateAfterDelay((ShuduNumberList) response, null);
				break;
			}
		}
	}
	
	@Override
	public void onFailure(ErrorResponse response) {
		switch (response.getResponseType()) {
			case NumberList: {
				navigateAfterDelay(null, response.getThrowable().getMessage());
				break;
			}
		}
	}
	
	// keeps the splash visible for at least minDelay since onStart
	private void navigateAfterDelay(ShuduNumberList list, String message) {
		long now = SystemClock.uptimeMillis();
		// Example: a response 500 ms after startTime gives a delay of 1500 ms; one arriving after
		// 2500 ms gives a negative delay and goes on at once.
		long delay = minDelay - (now - startTime);
		if (delay <= 0) {
			navigateAfterAds(list, message);
		} else {
			new Handler().postDelayed(
					NavigateAfterAdsTask.create(this, list, message), delay);
		}
	}
	
	// waits until the shown ad's duration has run out
	final void navigateAfterAds(ShuduNumberList list, String message) {
		// Example: a 3 s ad shown at 100 ms sets adsEndTime to 3100, so a call at 2000 waits
		// another 1100 ms.
		long delay = adsEndTime - SystemClock.uptimeMillis();
		if (delay <= 0) {
			navigateToMain(list, message);
		} else {
			new Handler().postDelayed(
					ProceedTask.create(this, list, message), delay);
		}
	}
	
	final void proceed(ShuduNumberList list, String message) {
		navigateToMain(list, message);
	}
	
	private void navigateToMain(ShuduNumberList list, String message) {
		// While paused, each new target overwrites the earlier one, and resume replays only the
		// latest.
		if (paused) {
			pendingList = list;
			pendingMessage = message;
		} else if (!navigated) {
			navigated = true;
			Activity activity = (Activity) view;
			Intent intent = new Intent(activity, MainActivity.class);
			// The list is added even when it is null, and the message is added only when the load
			// failed.
			intent.putExtra("numbers", list);
			if (list == null) {
				intent.putExtra("message", message);
			}
			// A nonzero id in the launching intent is passed on under the key notification.
			int id = activity.getIntent().getIntExtra("id", 0);
			if (id != 0) {
				intent.putExtra("notification", id);
			}
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.welcome_in, R.anim.welcome_out);
		}
	}

	@Override
	public void showAds(AdsEntity ads) {
		// An ad with no image URL is neither shown nor given an end time.
		if (ads != null && !TextUtils.isEmpty(ads.getImageUrl())) {
			view.showAds(ads);
			adsEndTime = SystemClock.uptimeMillis() + ads.getDuration() * 1000;
		}
	}
}
