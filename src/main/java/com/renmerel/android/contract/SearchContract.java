/*
 * Links a search screen to its presenter and model: search takes a keyword and a page number, and
 * the answer reaches the view as a result list or an error message.
 */
package com.renmerel.android.contract;

import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

public interface SearchContract {
	
	interface SearchView {

		void showResults(ShuduNumberList list);
		
		void showError(String message);
	}
	
	interface SearchCallback extends BaseModel.IBaseCallback {
		
		void search(String keyword, int page);
	}
	
	interface SearchModel {
		
		/**
		 * Returns a Subscription that the presenter adds as a subscription.
		 */
		Subscription search(String keyword, int page);
	}
}
