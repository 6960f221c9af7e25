/*
 * Sets IssueListPresenterImpl's public view and model fields from two providers on each
 * injectMembers call. The presenter's reload and search use model, and its callbacks use view, so
 * injection has to happen before any of them runs.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.NumberListContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IssueListPresenterImpl_MembersInjector implements MembersInjector<IssueListPresenterImpl> {
  private final Provider<NumberListContract.NumberListView> viewProvider;

  private final Provider<NumberListContract.NumberListModel> modelProvider;

  public IssueListPresenterImpl_MembersInjector(
      Provider<NumberListContract.NumberListView> viewProvider,
      Provider<NumberListContract.NumberListModel> modelProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<IssueListPresenterImpl> create(
      Provider<NumberListContract.NumberListView> viewProvider,
      Provider<NumberListContract.NumberListModel> modelProvider) {
    return new IssueListPresenterImpl_MembersInjector(viewProvider, modelProvider);
  }

  @Override
  public void injectMembers(IssueListPresenterImpl instance) {
    // Throws rather than skipping, so a missing presenter is reported at injection time.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both are plain field writes, so their order does not change the result.
    instance.view = viewProvider.get();
    instance.model = modelProvider.get();
  }
}
