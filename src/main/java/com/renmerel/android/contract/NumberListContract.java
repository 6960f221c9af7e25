package com.renmerel.android.contract;

import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

import java.util.List;

/**
 * Interfaces for the paged number list screen: view, search callback and model.
 */
public interface NumberListContract {
	
	interface NumberListView {

		void showNumberList(ShuduNumberList list);
		
		void showMessage(String message);
		
		void showError(ErrorResponse error);
		
		void showTimes(List<String> times);
		
	}
	
	interface NumberListSearchCallback extends BaseModel.IBaseCallback {

		void reload();
		
		void search(String title, int page);
		
	}
	
	interface NumberListModel {
		
		/**
		 * The page and pageSize arguments select one slice of the list; byTime selects a time
		 * filter.
		 */
		Subscription getNumberList(String order, int page, int pageSize, int byTime);
		
		/**
		 * The result is shown through showTimes as a list of strings; a null year asks for all years.
		 */
		Subscription getTimeList(Integer year);
	}
}
