/*
 * Defines the content screen's three parts: a view that shows one item, its author, an image state
 * and load errors; a callback for favorites, loading by id and image loading; and a model that
 * fetches items and stores favorites.
 */
package com.renmerel.android.contract;

import android.widget.ImageView;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

public interface ContentContract {
	
	interface ContentView {

		void showItem(ShuduNumberItem item);

		void hideImage();
		
		void showAuthor(String author);
		
		void showLoadError(String message);
		
		void onImageLoaded();
	}
	
	interface ContentCallback extends BaseModel.IBaseCallback {

		void removeFavorite(ShuduNumberItem item);
		
		void addFavorite(ShuduNumberItem item);

		boolean isFavorite(ShuduNumberItem item);
		
		void loadContent(int id);
		
		void loadImage(ImageView imageView, ShuduNumberItem item);
	}
	
	interface ContentModel {
		
		/**
		 * Fetches a single item by id; the result is of type Subscription.
		 */
		Subscription getContent(int id);
		
		/**
		 * Unlike getContent, the favorite operations return directly instead of a Subscription.
		 */
		void addToFavorites(ShuduNumberItem item);
		
		void delFromFavorites(ShuduNumberItem item);
		
		boolean isAddedToFavorites(ShuduNumberItem item);
	}
}
