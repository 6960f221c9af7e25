/*
 * Full-screen image viewer: loadData reads a "path" string extra from the starting intent and has
 * Picasso load it into a zoomable TouchImageView, and tapping the close view finishes the
 * activity. It has no presenter, so createPresenter returns null.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.renmerel.android.R;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.view.widget.TouchImageView;

public class ImageWatherActivity extends BaseActivity {

    @Bind(R.id.image)
    TouchImageView image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_watcher;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        return null;
    }

    @Override
    protected void loadData() {
        String path = getIntent().getStringExtra("path");
        // Without the extra, the image view stays empty.
        if (path != null) {
            Picasso.with(this).load(path).into(image);
        }
    }

    @OnClick(R.id.close_img)
    public void closeImg(View view) {
        finish();
    }
}
