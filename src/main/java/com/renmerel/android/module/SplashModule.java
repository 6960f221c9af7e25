package com.renmerel.android.module;

import com.renmerel.android.contract.SplashContract.SplashCallback;
import com.renmerel.android.contract.SplashContract.SplashModel2;
import com.renmerel.android.contract.SplashContract.SplashView;
import com.renmerel.android.model.source.SplashModel;
import com.renmerel.android.presenter.SplashPresenter;

/**
 * 闪屏页面模块
 */
public class SplashModule {
    private SplashView view;
    private SplashCallback presenter;
    private SplashModel2 model;

    /**
     * The model is given this same presenter, so the model's callbacks reach the instance the
     * getters return.
     */
    public SplashModule(SplashView view) {
        this.view = view;
        // The presenter is built here rather than injected, so its fields are set later through
        // the injector.
        presenter = new SplashPresenter();
        model = new SplashModel(presenter);
    }

    public SplashView getView() {
        return view;
    }

    public SplashCallback getPresenter() {
        return presenter;
    }

    public SplashModel2 getModel() {
        return model;
    }
}
