/*
 * Supplies a SplashPresenter's model, view and phone info from three Dagger providers; the
 * presenter's onStart uses all three, so injection must happen before it.
 */
package com.renmerel.android.presenter;

import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.model.entity.PhoneInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<SplashContract.SplashModel> modelProvider;

  private final Provider<SplashContract.AdsView> viewProvider;

  private final Provider<PhoneInfo> phoneInfoProvider;

  public SplashPresenter_MembersInjector(
      Provider<SplashContract.SplashModel> modelProvider,
      Provider<SplashContract.AdsView> viewProvider,
      Provider<PhoneInfo> phoneInfoProvider) {
    // Assertions are checked only when enabled, so a null provider can be accepted here and fail
    // on its first get.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert phoneInfoProvider != null;
    this.phoneInfoProvider = phoneInfoProvider;
  }

  /**
   * A static factory that takes the providers in the same order as the constructor.
   */
  public static MembersInjector<SplashPresenter> create(
      Provider<SplashContract.SplashModel> modelProvider,
      Provider<SplashContract.AdsView> viewProvider,
      Provider<PhoneInfo> phoneInfoProvider) {
    return new SplashPresenter_MembersInjector(modelProvider, viewProvider, phoneInfoProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // Rejects a null target up front with a NullPointerException instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.model = modelProvider.get();
    instance.view = viewProvider.get();
    instance.phoneInfo = phoneInfoProvider.get();
  }
}
