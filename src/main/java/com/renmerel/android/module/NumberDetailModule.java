/*
 * Wires the number detail screen. The constructor keeps the view, creates the presenter, then
 * creates the model with that presenter as its callback. Each provide method hands back these same
 * instances on every call.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.ContentContract.ContentCallback;
import com.renmerel.android.contract.ContentContract.ContentModel;
import com.renmerel.android.contract.ContentContract.ContentView;
import com.renmerel.android.model.source.NumberDetailModel;
import com.renmerel.android.presenter.NumberDetailPresenterImpl;

/**
 * 数字详情页面Model-View-Presenter模块
 */
public class NumberDetailModule {

    private ContentView view;

    private ContentCallback presenter;

    private ContentModel model;

    public NumberDetailModule(ContentView view) {
        this.view = view;
        presenter = new NumberDetailPresenterImpl();
        // The model receives the presenter, so the presenter has to exist first; swapping these
        // two lines would pass null.
        model = new NumberDetailModel(presenter);
    }

    public ContentView provideView() {
        return view;
    }

    public ContentCallback providePresenter() {
        return presenter;
    }

    public ContentModel provideModel() {
        return model;
    }
}
