package com.renmerel.android.contract;

import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.VersionResponse;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

/**
 * Interfaces for the main screen; the callback also handles favorite checks and update prompts.
 */
public interface MainContract {
	
	interface MainView {

		void showVersion(VersionResponse version);
		
		void showNumberList(ShuduNumberList list);
		
		void showAds(AdsBean ads);
		
		void showPageError(String message, int page);
		
		void showMessage(String message);
	}
	
	interface MainCallback extends BaseModel.IBaseCallback {

		/**
		 * The two answers to the update prompt: skip it for now, or start the update.
		 */
		void skipUpdate(VersionResponse version);
		
		void startUpdate(VersionResponse version);
		
		void loadPage(int page);
		
		boolean addFavorite(ShuduNumberItem item);
		
		void removeFavorite(ShuduNumberItem item);
		
		/**
		 * isFavorite and checkFavorite have identical signatures and are declared separately.
		 */
		boolean isFavorite(ShuduNumberItem item);
		
		boolean checkFavorite(ShuduNumberItem item);
	}
	
	interface MainModel {
		
		/**
		 * Model methods returning Subscription start asynchronous work; the favorite operations return
		 * directly.
		 */
		Subscription getMenuTops();

		Subscription getNumberList(String order, String orderBy, int page);
		
		void addToFavorites(ShuduNumberItem item);
		
		void delFromFavorites(ShuduNumberItem item);
		
		boolean isAddedToFavorites(ShuduNumberItem item);
		
	}
}
