/*
 * Forwards searches to the model and keeps each returned Subscription through addSubscription. It
 * routes the model's answers to the view: a number list as results, and a failed number list
 * request as its throwable's message.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter implements SearchContract.SearchCallback {
	
	@Inject
	public SearchContract.SearchModel model;
	
	@Inject
	public SearchContract.SearchView view;
	
	public SearchPresenter() {}
	
	@Override
	public void onSuccess(IResponse response) {
		// Responses of any other type are ignored.
		switch (response.getResponseType()) {
			case NumberList: {
				view.showResults((ShuduNumberList) response);
				break;
			}
		}
	}
	
	@Override
	public void onFailure(ErrorResponse response) {
		switch (response.getResponseType()) {
			case NumberList: {
				// Only the throwable's message reaches the view, and getMessage may return null.
				view.showError(response.getThrowable().getMessage());
				break;
			}
		}
	}
	
	@Override
	public void search(String keyword, int page) {
		addSubscription(model.search(keyword, page));
	}
}
