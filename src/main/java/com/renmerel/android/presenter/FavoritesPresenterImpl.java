/*
 * Drives the favourites screen. On start it asks the model for the favourites and keeps the
 * subscription so onDestroy can end it. Results come back through onSuccess, which shows a
 * NumberList and ignores other types, and onFailure, which shows the error's message.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.FavoritesContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;

import javax.inject.Inject;

/**
 * Presenter of the favourites screen: queries the favourites once the screen starts.
 */
public class FavoritesPresenterImpl extends BasePresenter implements FavoritesContract.FavoritesCallback {

	/**
	 * Filled by FavoritesPresenterImpl_MembersInjector; if onStart runs before injection, model is
	 * null.
	 */
	@Inject
	public FavoritesContract.FavoritesSource model;

	@Inject
	public FavoritesContract.FavoritesView view;

	public FavoritesPresenterImpl() {}

	@Override
	public void onStart() {
		addSubscription(model.queryFavorites());
	}

	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case NumberList: {
				view.showFavorites(((ShuduNumberList) response).getNumbers());
				break;
			}
		}
	}

	@Override
	public void onFailure(ErrorResponse response) {
		view.showMessage(response.getThrowable().getMessage());
	}
}
