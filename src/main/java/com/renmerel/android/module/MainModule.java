/*
 * Builds the main screen's trio. The constructor keeps the view, creates a MainPresenterImpl, and
 * passes it to a new MainModel. The getters then return these same three objects every time.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.MainContract.MainCallback;
import com.renmerel.android.contract.MainContract;
import com.renmerel.android.contract.MainContract.MainView;
import com.renmerel.android.model.source.MainModel;
import com.renmerel.android.presenter.MainPresenterImpl;

/**
 * 主页面Model-View-Presenter模块
 */
public class MainModule {

    private MainView view;
    private MainCallback presenter;
    private MainContract.MainModel model;

    public MainModule(MainView view) {
        this.view = view;
        presenter = new MainPresenterImpl();
        // The model is built after the presenter and receives it, so the model reports to the same
        // presenter the factories hand out.
        model = new MainModel(presenter);
    }

    public MainView getView() {
        return view;
    }

    public MainCallback getPresenter() {
        return presenter;
    }

    public MainContract.MainModel getModel() {
        return model;
    }

}
