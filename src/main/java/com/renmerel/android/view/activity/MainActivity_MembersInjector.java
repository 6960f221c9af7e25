/*
 * Injects a MainCallback into a MainActivity's presenter field: the static create builds the
 * injector around a Provider, and every injectMembers call fetches from that provider again.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.MainContract.MainCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainCallback> presenterProvider;

  public MainActivity_MembersInjector(Provider<MainCallback> presenterProvider) {  
    assert presenterProvider != null;
    // With assertions off, a null provider is stored as it is and only fails later, at get.
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainCallback> presenterProvider) {  
      return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
