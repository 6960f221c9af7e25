/*
 * Supplies a NumberDetailActivity with its presenter: the injector keeps a Provider of
 * ContentCallback and writes provider.get into the presenter field of each non-null activity
 * passed to injectMembers.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.ContentContract.ContentCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NumberDetailActivity_MembersInjector implements MembersInjector<NumberDetailActivity> {
  private final Provider<ContentCallback> presenterProvider;

  public NumberDetailActivity_MembersInjector(Provider<ContentCallback> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NumberDetailActivity> create(Provider<ContentCallback> presenterProvider) {  
      return new NumberDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NumberDetailActivity instance) {  
    // Null is rejected with an explicit NullPointerException rather than failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
