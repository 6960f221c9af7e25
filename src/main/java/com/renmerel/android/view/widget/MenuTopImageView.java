/*
 * Rotates a series of ad images, switching every 4000 ms with enter and exit animations; Picasso
 * loads each image. Every layout pass shows or hides the flipper using the couldVisible flag,
 * which setCouldVisible sets and which an empty ad set clears. Call setOnClickListener before
 * setAdsEntity, because only images added after that call receive the listener.
 */
package com.renmerel.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.renmerel.android.R;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.AdsItem;

/**
 * 广告位
 */

public class MenuTopImageView extends ViewFlipper
{

    /**
     * Read on every layout pass, so a change takes effect on the next layout.
     */
    private boolean couldVisible;
    private OnClickListener clickListener;

    public MenuTopImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.welcome_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.welcome_out));
        setFlipInterval(4000);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Uses INVISIBLE, not GONE, so the flipper still keeps its space in the layout.
        if (!couldVisible)
        {
            setVisibility(View.INVISIBLE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
    }



    /**
     * The listener is not registered on the flipper itself; it is only stored and given to each ad
     * image that is added later.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        clickListener = listener;
    }

    public void setCouldVisible(boolean visible)
    {
        couldVisible = visible;
    }

    public void setAdsEntity(AdsBean ads)
    {
        // A null bean, a null list or an empty list adds no images and hides the flipper.
        if (ads == null || ads.getAds() == null || ads.getAds().size() <= 0)
        {
            couldVisible = false;
            return;
        }
        for (int i = 0; i < ads.getAds().size(); i++)
        {
            addAdsItem(ads.getAds().get(i));
        }
    }

    private void addAdsItem(AdsItem ads)
    {
        startFlipping();
        addImageView(ads);
    }

    private void addImageView(AdsItem ads)
    {
        ImageView imageView = (ImageView) View.inflate(getContext(), R.layout.ads_imageview, null);
        Picasso.with(getContext()).load(ads.getImageLink()).into(imageView);
        // The tag carries the AdsItem, so the shared click listener can tell which ad was tapped.
        imageView.setTag(ads);
        imageView.setOnClickListener(clickListener);
        addView(imageView);
    }
}
