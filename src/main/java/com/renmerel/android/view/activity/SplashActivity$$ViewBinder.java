/*
 * Binds the splash layout's image view to the cover field and sets it back to null on unbind.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renmerel.android.R;

public class SplashActivity$$ViewBinder<T extends com.renmerel.android.view.activity.SplashActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'cover'");
        target.cover = finder.castView(view, R.id.image, "field 'cover'");
    }

    @Override
    public void unbind(T target) {
        target.cover = null;
    }
}
