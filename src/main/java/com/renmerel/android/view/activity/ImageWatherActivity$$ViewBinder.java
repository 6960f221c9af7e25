/*
 * Copies the TouchImageView marked with @Bind into ImageWatherActivity and connects the close_img
 * view to closeImg through a DebouncingOnClickListener, which ignores clicks that come in quick
 * succession. Both ids must exist in the layout. unbind clears only the image field; the click
 * listener stays on its view.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renmerel.android.R;

// Generated code from Butter Knife. Do not modify!
public class ImageWatherActivity$$ViewBinder<T extends ImageWatherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.close_img, "method 'closeImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.closeImg(clicked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
