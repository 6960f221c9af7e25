/*
 * Injects a PausableSplashCallback into the presenter field of a SplashActivity, taking a new
 * value from the provider on each injectMembers call.
 */
package com.renmerel.android.view.activity;

import com.renmerel.android.contract.SplashContract.PausableSplashCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<PausableSplashCallback> presenterProvider;

  public SplashActivity_MembersInjector(Provider<PausableSplashCallback> presenterProvider) {  
    // This non-null check is an assert, so it only fires with assertions enabled; otherwise a null
    // provider surfaces as a NullPointerException at injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<PausableSplashCallback> presenterProvider) {  
      return new SplashActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
