package com.renmerel.android.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.MainContract;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.VersionResponse;
import com.renmerel.android.model.entity.ErrorResponse;
import com.renmerel.android.util.AppInfoUtil;

import javax.inject.Inject;

/**
 * Presenter of the main screen: top ads, the pages of the number list, the update prompt and the
 * favourite toggle of the share panel.
 */
public class MainPresenterImpl extends BasePresenter implements MainContract.MainCallback {

	@Inject
	public MainContract.MainView view;

	@Inject
	public MainContract.MainModel model;

	public MainPresenterImpl() {}

	/**
	 * Loads the top ads and offers the newer version that the splash screen cached, if any.
	 */
	@Override
	public void onStart() {
		// Ads are requested first. The version check below reads only the cache and makes no
		// request.
		addSubscription(model.getMenuTops());
		// The cache is keyed by class, and the cast assumes that what is stored under it is a
		// VersionResponse.
		VersionResponse version = (VersionResponse) ShuduApplication.getAppComponent().getCache()
				.get(VersionResponse.class);
		// Only a strictly higher code prompts: a cached 12 against an installed 12 shows nothing.
		if (version != null && version.getVersionCode() > AppInfoUtil.getVersionCode()) {
			view.showVersion(version);
		}
	}

	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case Ads: {
				// The response type decides the cast, and a mismatched type throws
				// ClassCastException.
				view.showAds((AdsBean) response);
				break;
			}
			case NumberList: {
				view.showNumberList((ShuduNumberList) response);
				break;
			}
		}
	}

	@Override
	public void onFailure(ErrorResponse response) {
		switch (response.getResponseType()) {
			// Only list failures reach the view. Other failure types, such as ads, are dropped.
			case NumberList: {
				// The model tags a list failure with the page it asked for.
				view.showPageError(response.getThrowable().getMessage(), (Integer) response.getTag());
				break;
			}
		}
	}

	/**
	 * Nothing more is done: the prompt comes again on the next start.
	 */
	@Override
	public void skipUpdate(VersionResponse version) {
	}

	/**
	 * Opens the download address of the new version.
	 */
	@Override
	public void startUpdate(VersionResponse version) {
		((Activity) view).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
	}

	/**
	 * Loads the given page of the number list (1 on refresh, the next page on load-more).
	 */
	@Override
	public void loadPage(int page) {
		// The sort arguments are fixed, and only the page changes between calls.
		addSubscription(model.getNumberList("ASC", "date", page));
	}

	/**
	 * Returns true when the item is a favourite afterwards.
	 */
	@Override
	public boolean addFavorite(ShuduNumberItem item) {
		// The result is read back from the store after the add, so an add that did not take effect
		// returns false.
		model.addToFavorites(item);
		return model.isAddedToFavorites(item);
	}

	@Override
	public void removeFavorite(ShuduNumberItem item) {
		model.delFromFavorites(item);
	}

	@Override
	public boolean isFavorite(ShuduNumberItem item) {
		return model.isAddedToFavorites(item);
	}

	@Override
	public boolean checkFavorite(ShuduNumberItem item) {
		return model.isAddedToFavorites(item);
	}
}
