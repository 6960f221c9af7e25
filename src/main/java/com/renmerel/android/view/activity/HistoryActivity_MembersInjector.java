/*
 * Assigns a NumberListSearchCallback from its Provider to the presenter field of a
 * HistoryActivity; the field is written directly, so it must be visible within this package.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.NumberListContract.NumberListSearchCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<NumberListSearchCallback> presenterProvider;

  public HistoryActivity_MembersInjector(Provider<NumberListSearchCallback> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryActivity> create(Provider<NumberListSearchCallback> presenterProvider) {  
      return new HistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {  
    if (instance == null) {
      // A null activity fails here with a NullPointerException before the provider is asked for
      // anything.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
