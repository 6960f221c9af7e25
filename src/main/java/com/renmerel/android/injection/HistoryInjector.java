/*
 * Contract for injecting dependencies into the history activity and its issue list presenter;
 * implementations decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.IssueListPresenterImpl;
import com.renmerel.android.view.activity.HistoryActivity;

/**
 * 历史页面生成的注入器
 */
public interface HistoryInjector {

    void injectHistoryActivity(HistoryActivity activity);

    void injectHistoryPresenter(IssueListPresenterImpl presenter);
}
