package com.renmerel.android.contract;

import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.model.source.BaseModel;

import e.i_2;

/**
 * Interfaces for the splash screen's ads, lifecycle and data loading.
 */
public interface SplashContract {
	
	interface AdsView {
		
		void showAds(AdsEntity ads);
	}
	
	/**
	 * Adds pause and resume so navigation can be held while the screen is paused.
	 */
	interface SplashView extends SplashCallback {
		
		void pause();
		
		void resume();
	}
	
	interface SplashCallback extends BaseModel.IBaseCallback {
		
		void showAds(AdsEntity ads);
	}
	
	interface SplashModel {
		
		i_2 getAdsImage();
		
		/**
		 * SplashPresenter passes "lastest" for update.
		 */
		i_2 getVersion(String update);
		
		i_2 getNumberList(String order, String orderMethod);
	}
}
