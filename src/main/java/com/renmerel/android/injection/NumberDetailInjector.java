/*
 * Contract for injecting dependencies into the number detail activity and its presenter;
 * implementations decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.NumberDetailPresenterImpl;
import com.renmerel.android.view.activity.NumberDetailActivity;

/**
 * 点击期刊列表后注入的组件
 */
public interface NumberDetailInjector {

    void injectNumberDetailActivity(NumberDetailActivity activity);

    void injectNumberDetailPresenter(NumberDetailPresenterImpl presenter);
}
