/*
 * View click handler bound to one SplashActivity and one AdsEntity; each click forwards that same
 * entity and the clicked view to openAdsTarget, so a single listener always targets exactly one
 * ad.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import com.renmerel.android.model.dao.AdsEntity;

final class SplashAdsClickListener implements View.OnClickListener {
  private final SplashActivity activity;
  private final AdsEntity entity;

  private SplashAdsClickListener(SplashActivity activity, AdsEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static View.OnClickListener create(SplashActivity activity, AdsEntity entity) {
    return new SplashAdsClickListener(activity, entity);
  }

  @Override
  public void onClick(View view) {
    activity.openAdsTarget(entity, view);
  }
}
