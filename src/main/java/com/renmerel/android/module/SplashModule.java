/*
 * Builds the splash screen's trio. The constructor keeps the AdsView, creates a SplashPresenter,
 * and passes it to a new SplashModel, so model callbacks reach that presenter. SplashInjectorImpl
 * reads all three through their factories.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.contract.SplashContract.AdsView;
import com.renmerel.android.contract.SplashContract.PausableSplashCallback;
import com.renmerel.android.model.source.SplashModel;
import com.renmerel.android.presenter.SplashPresenter;

/**
 * 闪屏页面模块
 */
public class SplashModule {
    private AdsView view;
    private PausableSplashCallback presenter;
    private SplashContract.SplashModel model;

    public SplashModule(AdsView view) {
        this.view = view;
        // The presenter is created here rather than injected, and SplashInjectorImpl later fills
        // in its members.
        presenter = new SplashPresenter();
        model = new SplashModel(presenter);
    }

    public AdsView getView() {
        return view;
    }

    public PausableSplashCallback getPresenter() {
        return presenter;
    }

    public SplashContract.SplashModel getModel() {
        return model;
    }
}
