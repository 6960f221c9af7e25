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
		
		void showPage(String order, int page);
		
		void showMessage(String message);
	}
	
	interface MainCallback extends BaseModel.IBaseCallback {

		/**
		 * showVersion and showUpdate both take a VersionResponse and are declared as separate
		 * operations.
		 */
		void showVersion(VersionResponse version);
		
		void showUpdate(VersionResponse version);
		
		void showFavoriteCount(int count);
		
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

		Subscription getNumberList(String bias, String order, int page);
		
		void addToFavorites(ShuduNumberItem item);
		
		void delFromFavorites(ShuduNumberItem item);
		
		boolean isAddedToFavorites(ShuduNumberItem item);
		
	}
}
