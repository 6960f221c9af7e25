/*
 * Writes a SearchCallback obtained from its Provider into a SearchActivity's presenter field;
 * create is a static factory for the same injector, and nothing is cached between injections.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.SearchContract.SearchCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchCallback> presenterProvider;

  public SearchActivity_MembersInjector(Provider<SearchCallback> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<SearchCallback> presenterProvider) {  
      return new SearchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {  
    // Throws NullPointerException for a null activity, so the provider is only consulted for a
    // real instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
