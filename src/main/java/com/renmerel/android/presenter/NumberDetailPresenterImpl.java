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
 * Presenter of the number detail screen: loads an item by id, its first image and its favourite
 * state.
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
	public void loadContent(int id) {
		addSubscription(model.getContent(id));
	}

	/**
	 * Shows the first image of the content, or hides the image view when there is none or it
	 * fails to load.
	 */
	@Override
	public void loadImage(ImageView imageView, ShuduNumberItem item) {
		String url = CommonUtil.getFirstImageUrl(item.getContent());
		// Null and empty URLs both hide the image without calling Picasso.
		if (TextUtils.isEmpty(url)) {
			view.hideImage();
			return;
		}
		// Success and failure both go to the view; a failed load ends the same way as a missing
		// URL.
		Picasso.with(imageView.getContext()).load(url).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				view.onImageLoaded();
			}

			@Override
			public void onError() {
				view.hideImage();
			}
		});
	}

	@Override
	public boolean isFavorite(ShuduNumberItem item) {
		return model.isAddedToFavorites(item);
	}

	/**
	 * Removes the item from the favourites.
	 */
	@Override
	public void removeFavorite(ShuduNumberItem item) {
		model.delFromFavorites(item);
	}

	/**
	 * Adds the item to the favourites.
	 */
	@Override
	public void addFavorite(ShuduNumberItem item) {
		model.addToFavorites(item);
	}

	/**
	 * Only NumberContent responses are handled; any other response type is ignored.
	 */
	@Override
	public void onSuccess(IResponse response) {
		switch (response.getResponseType()) {
			case NumberContent: {
				// Responses typed NumberContent must be NumberContentResponse, or the cast throws.
				view.showItem(((NumberContentResponse) response).getContent());
				break;
			}
		}
	}

	@Override
	public void onFailure(ErrorResponse response) {
		switch (response.getResponseType()) {
			case NumberContent: {
				// getThrowable must not be null; its message may be, and is passed on unchanged.
				view.showLoadError(response.getThrowable().getMessage());
				break;
			}
		}
	}
}
