package com.renmerel.android.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.renmerel.android.contract.ContentContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.NumberContentResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.ErrorResponse;
import com.renmerel.android.util.CommonUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Presenter of the number detail screen. NumberDetailActivity calls it under these names:
 * showProgress(id) loads the item by id, addFavorite removes the favourite, showItem adds it.
 * Back on the view: showItem = item loaded, showBody = load failed, showTitle = no image,
 * showEmpty = image shown (it becomes clickable).
 */
public class NumberDetailPresenterImpl extends BasePresenter implements ContentContract.ContentCallback {

	@Inject
	public ContentContract.ContentView view;

	@Inject
	public ContentContract.ContentModel model;

	public NumberDetailPresenterImpl() {}

	/**
	 * Loads the item with this id.
	 */
	@Override
	public void showProgress(int id) {
		addSubscription(model.getContent(id));
	}

	/**
	 * Shows the first image of the content, or hides the image view when there is none or it
	 * fails to load.
	 */
	@Override
	public void loadImage(ImageView imageView, ShuduNumberItem item) {
		String url = CommonUtil.getFirstImageUrl(item.getContent());
		if (TextUtils.isEmpty(url)) {
			view.showTitle(null);
			return;
		}
		Picasso.with(imageView.getContext()).load(url).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				view.showEmpty();
			}

			@Override
			public void onError() {
				view.showTitle(null);
			}
		});
	}

	@Override
	public boolean isFavorite(ShuduNumberItem item) {
		return model.isAddedToFavorites(item);
	}

	/**
	 * Removes the item from the favourites (called so by the activity's removeFavorite).
	 */
	@Override
	public void addFavorite(ShuduNumberItem item) {
		model.delFromFavorites(item);
	}

	/**
	 * Adds the item to the favourites (called so by the activity's addFavorite).
	 */
	@Override
	public void showItem(ShuduNumberItem item) {
		model.addToFavorites(item);
	}

	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case NumberContent: {
				view.showItem(((NumberContentResponse) response).getContent());
				break;
			}
		}
	}

	@Override
	public void onFailure(ErrorResponse response) {
		switch (response.getResponseType()) {
			case NumberContent: {
				view.showBody(response.getThrowable().getMessage());
				break;
			}
		}
	}
}
