/*
 * Binds FavoriteActivity's favoritesList to the required R.id.fav_list view, cast to its
 * RecyclerView field type, and sets the field back to null on unbind.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fav_list, "field 'favoritesList'");
    target.favoritesList = finder.castView(view, R.id.fav_list, "field 'favoritesList'");
  }

  @Override public void unbind(T target) {
    target.favoritesList = null;
  }
}
