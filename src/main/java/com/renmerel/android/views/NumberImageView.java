/*
 * Image view that, once given a nonzero width and height through setSize, reports exactly that
 * size from every measure pass and stretches its picture to fill it.
 */
package com.renmerel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumberImageView extends ImageView {

	public NumberImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	int width;
	int height;

    public void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;

		if (width != 0 && height != 0)
			setMeasuredDimension(width, height);
		// requestLayout makes onMeasure run again, so the fixed size replaces the normal
		// measurement.
		requestLayout();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A zero in either dimension keeps the size measured from the layout parameters.
		if (width != 0 && height != 0)
			setMeasuredDimension(width, height);
	}

}
