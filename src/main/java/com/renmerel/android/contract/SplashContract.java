/*
 * Declares the splash screen's parts: a view that shows an ad, a callback that can also be paused
 * and resumed, and a model that starts the ad, version and number list requests.
 */
package com.renmerel.android.contract;

import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

public interface SplashContract {
	
	interface AdsView {
		
		void showAds(AdsEntity ads);
	}
	
	interface PausableSplashCallback extends SplashCallback {
		
		void pause();
		
		void resume();
	}
	
	interface SplashCallback extends BaseModel.IBaseCallback {
		
		void showAds(AdsEntity ads);
	}
	
	interface SplashModel {
		
		Subscription getAdsImage();
		
		/**
		 * SplashPresenter passes "lastest" for version.
		 */
		Subscription getVersion(String version);
		
		Subscription getNumberList(String order, String orderBy);
	}
}
