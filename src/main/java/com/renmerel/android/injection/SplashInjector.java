/*
 * Contract for injecting dependencies into the splash activity and its presenter; implementations
 * decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.SplashPresenter;
import com.renmerel.android.view.activity.SplashActivity;

/**
 * 闪屏页面的注入器
 */
public interface SplashInjector {

    void injectSplashActivity(SplashActivity activity);

    void injectSplashPresenter(SplashPresenter presenter);

}
