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
		 * One page of the numbers of a month; the title names the month and is carried back with
		 * the result.
		 */
		Subscription getNumberList(String title, int year, int month, int page);
		
		/**
		 * The result is shown through showTimes as a list of strings; a null year asks for all years.
		 */
		Subscription getTimeList(Integer year);
	}
}
