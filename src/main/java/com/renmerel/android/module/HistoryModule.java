/*
 * Builds the history screen's trio. It keeps the given view, creates an IssueListPresenterImpl,
 * and passes that presenter to a new HistoryModel, so the model reports back to it. The getters
 * return these instances.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.NumberListContract.NumberListModel;
import com.renmerel.android.contract.NumberListContract.NumberListSearchCallback;
import com.renmerel.android.contract.NumberListContract.NumberListView;
import com.renmerel.android.model.source.HistoryModel;
import com.renmerel.android.presenter.IssueListPresenterImpl;

public class HistoryModule {

    /**
     * These fields are public, so outside code can replace them, and the getters and factories
     * then return the replacements.
     */
    public NumberListView view;

    public NumberListSearchCallback presenter;

    public NumberListModel model;

    public HistoryModule(NumberListView view) {
        this.view = view;
        presenter = new IssueListPresenterImpl();
        model = new HistoryModel(presenter);

    }

    public NumberListView getView() {
        return view;
    }

    public NumberListSearchCallback getPresenter() {
        return presenter;
    }

    public NumberListModel getModel() {
        return model;
    }
}
