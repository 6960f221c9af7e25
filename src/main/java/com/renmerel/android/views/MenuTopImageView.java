/*
 * Shows a rotating strip of ad images. setAds asks ImageLoader for each ad's image and starts
 * flipping, while addAdView adds one tagged, clickable ImageView per ad. Every layout pass shows
 * or hides the whole strip from the adsVisible flag, which setAds and setAdsVisible both write.
 */
package com.renmerel.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.renmerel.android.R;
import com.renmerel.android.loader.ImageLoader;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.AdsEntity;
import com.renmerel.android.commponents.FlashAdsEntity;

import java.util.HashMap;

public class MenuTopImageView extends ViewFlipper {
    HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private boolean adsVisible;
    private OnClickListener clickListener;

    public MenuTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.welcome_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.welcome_out));
        // Each child stays on screen for 4000 ms before the next one animates in.
        setFlipInterval(4000);
    }

    /**
     * Each child is tagged with its AdsEntity so one shared listener can tell which ad was tapped;
     * the listener is read here, so one set later does not reach views already added.
     */
    final void addAdView(Bitmap bitmap, AdsEntity adEntry) {
        final ImageView adView = (ImageView) View.inflate(getContext(), R.layout.ads_imageview, null);
        adView.setImageBitmap(bitmap);
        adView.setTag(adEntry);
        adView.setOnClickListener(clickListener);
        addView(adView);
    }

    private void loadAd(AdsEntity adEntry) {
        // Flipping starts as soon as a load is requested, before any image has arrived.
        startFlipping();
        String url = adEntry.image_link;
        String cacheKey = AppUtils.getCacheKey(url);
        ImageLoader.loadImage(url, cacheKey, new AdLoadCallback(this, adEntry));
    }

    public void setAds(FlashAdsEntity adsWrapper) {
        if (adsWrapper != null && adsWrapper.ads != null && adsWrapper.ads.size() > 0) {
            for (int i = 0; i < adsWrapper.ads.size(); i++) {
                loadAd(adsWrapper.ads.get(i));
            }
        } else {
            // Only the null or empty case changes the flag here; a non-empty list leaves
            // adsVisible as it was, so setAdsVisible(true) is what makes the strip show.
            adsVisible = false;
        }
    }

    public void setAdsVisible(boolean visible) {
        this.adsVisible = visible;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Visibility is set again on every layout pass, so a change to adsVisible takes effect at
        // the next layout.
        if (!adsVisible) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
