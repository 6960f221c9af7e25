/*
 * Contract for injecting dependencies into the main activity and its presenter; implementations
 * decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.MainPresenterImpl;
import com.renmerel.android.view.activity.MainActivity;

/**
 * 主页面的注入器
 */
public interface MainInjector {

    void injectMainActivity(MainActivity activity);

    void injectMainPresenter(MainPresenterImpl presenter);

}
