/*
 * Shows an ad image on the splash screen and opens its target page on tap. The presenter is
 * injected in createPresenter and pushes the ad through showAds. Opening the target pauses the
 * presenter, and returning from that page, recognised by its request code in onActivityResult,
 * resumes it. initViews and loadData do nothing here.
 */
package com.renmerel.android.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.avos.avoscloud.AVAnalytics;
import com.squareup.picasso.Picasso;
import com.renmerel.android.R;
import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.SplashInjector;
import com.renmerel.android.injection.SplashInjectorImpl;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.module.SplashModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity implements SplashContract.AdsView {

    public SplashContract.PausableSplashCallback presenter;

    @Bind(R.id.image)
    ImageView cover;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {

        // Injecting the activity fills presenter, so it has to run before the presenter's own
        // injection.
        SplashInjector injector = SplashInjectorImpl.builder()
                .appComponent(appComponent)
                .splashModule(new SplashModule(this))
                .build();
        injector.injectSplashActivity(this);
        injector.injectSplashPresenter((SplashPresenter) presenter);

        return (BasePresenter) presenter;
    }

    @Override
    public void showAds(AdsEntity entity) {

        // Picasso loads the image in the background and sets it on cover when ready. The click
        // listener is attached at once.
        Picasso.with(this)
                .load(entity.getImageUrl())
                .into(cover);

        cover.setOnClickListener(view -> openAdsTarget(entity, view));
    }

    /*package*/ final void openAdsTarget(AdsEntity data, View view) {
        // An ad without a target URL ignores taps and leaves the presenter running.
        if (!TextUtils.isEmpty(data.getTargetUrl())) {

            presenter.pause();

            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", data.getTargetUrl());
            // request code of the ad page, handled in onActivityResult
            startActivityForResult(intent, 10086);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return with the ad page's request code resumes the presenter; other results are
        // left alone.
        if (requestCode == 10086) {
            presenter.resume();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        AVAnalytics.trackAppOpened(getIntent());
    }
}
