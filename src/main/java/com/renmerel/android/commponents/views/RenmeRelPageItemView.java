/*
 * Stacks a number view, a top share button, a content block with an optional source row and a
 * bottom share button in one page item, placing each at a fixed fraction of the height it is
 * offered. onMeasure stores these offsets and the number view's center and bottom positions, and
 * onLayout places the children. onMove, called from outside with a scroll offset, then moves the
 * number view and content block and recomputes their alphas, reporting through
 * OnPageItemAlphaChangeListener. setNumber fills the children from an entity, which onClick later
 * reads to open the source link or share the number view's cached bitmap.
 */
package com.renmerel.android.commponents.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.utils.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.ui.BrowserActivity;

@SuppressLint("NewApi")
public class RenmeRelPageItemView extends ViewGroup implements View.OnClickListener{
	private NumberListDataEntity entity;
	private RenmeRelNumberModeView numberView;
	private ImageView shareTop, shareBottom;
	private LinearLayout contentLayout;
	private TextView contentView;
	private TextView sourceName;
	private TextView sourceLink;
	private View sourceView;
	/**
	 * Current top of the number view; starts at centerNumberY and is changed by onMove and onTop.
	 */
	private int numberViewY;
	private int padding = 80;
	private int paddingBottom = 50;
	/**
	 * Faintest alpha used for the number view's content and for the content text.
	 */
	private int minNumberContentAlpha = 36;
	private int numberContentAlpha;
	private int shareTopMargin;
	private int contentViewMargin;
	private int shareBottomMargin;
	/**
	 * Number view tops at the two ends of the scroll: centerNumberY at topPointY and bottomNumberY
	 * at bottomPointY.
	 */
	private int centerNumberY;
	private int bottomNumberY;
	private OnPageItemAlphaChangeListener onAlphaChangeListener;

	public RenmeRelPageItemView(Context context)
	{
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		init(context);
	}

	/**
	 * Children sit at fixed fractions of the offered height H: top share button at 0.70 H, content
	 * at 0.875 H, bottom share button at 1.5 H. This view's own height is 1.5 H plus the bottom
	 * button's height plus paddingBottom. Example: H 1000 and a 200 px bottom button give offsets
	 * 700, 875 and 1500 and a height of 1750.
	 */
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		shareTopMargin = (int) (measureHeight * 0.70F);
		contentViewMargin = (int) (measureHeight * 0.875F);
		shareBottomMargin = (int) (measureHeight * 1.5F);
		if(numberView != null){
			// The number view gets exactly the offered width and height.
			int numberWidth = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
			int numberHeight = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
			numberView.measure(numberWidth, numberHeight);
		}
		if(shareTop != null){
			int width = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);
			// The given height, not the raw spec, is the AT_MOST bound.
			int height = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.AT_MOST);
			shareTop.measure(width, height);
		}
		if(contentLayout != null){
			// Content width is fixed to the width less padding on both sides, matching its left
			// edge at padding in onLayout.
			int measureSpecWidth = MeasureSpec.makeMeasureSpec(measureWidth - padding * 2, MeasureSpec.EXACTLY);
			int measureSpecHeight = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.AT_MOST);
			contentLayout.measure(measureSpecWidth, measureSpecHeight);
		}
		measureHeight = 0;
		measureHeight = shareBottomMargin + measureHeight;
		if(shareBottom != null){
			int measureSpecWidth = MeasureSpec.makeMeasureSpec(measureWidth - padding * 2, MeasureSpec.AT_MOST);
			int measureSpecHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
			shareBottom.measure(measureSpecWidth, measureSpecHeight);
			measureHeight = measureHeight + shareBottom.getMeasuredHeight();
		}
		this.setMeasuredDimension(measureWidth, measureHeight + paddingBottom);
		// Both positions subtract the number view's height, so its bottom edge lands at 36% or 55%
		// of this view's height.
		centerNumberY = numberViewY = (int) (getMeasuredHeight() * 0.36F) - numberView.getMeasuredHeight();
		bottomNumberY = (int) (getMeasuredHeight() * 0.55F - numberView.getMeasuredHeight());
	}

	public RenmeRelPageItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	/**
	 * Adds the children in draw order; both share buttons use the same drawable resource and one
	 * shared LayoutParams object, and this item handles clicks on them and on the source row.
	 */
	private void init(Context context)
	{
		numberView = new RenmeRelNumberModeView(context);
		addView(numberView);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				        ViewGroup.LayoutParams.WRAP_CONTENT,  
				        ViewGroup.LayoutParams.WRAP_CONTENT
				    );
		shareTop = new ImageView(context);
		shareTop.setAdjustViewBounds(true);
		shareTop.setLayoutParams(layoutParams);
		shareTop.setImageResource(R.drawable.share_button);
		addView(shareTop);
		shareTop.setOnClickListener(this);
		contentLayout = (LinearLayout) View.inflate(context, R.layout.content_source_layout, null);
		contentView = (TextView) contentLayout.findViewById(R.id.contentView);
		sourceView = contentLayout.findViewById(R.id.sourceView);
		sourceName = (TextView) sourceView.findViewById(R.id.sourceName);
		sourceLink = (TextView) sourceView.findViewById(R.id.sourceLink);
		sourceView.setOnClickListener(this);
		addView(contentLayout);
		shareBottom = new ImageView(context);
		shareBottom.setAdjustViewBounds(true);
		shareBottom.setLayoutParams(layoutParams);
		shareBottom.setImageResource(R.drawable.share_button);
		// This 100 px bottom padding is part of the button's measured height, so it adds to this
		// view's height.
		shareBottom.setPadding(0, 0, 0, 100);
		addView(shareBottom);
		shareBottom.setOnClickListener(this);
	}

	/**
	 * The first source fills the source row, and with no sources the row is hidden; number.content
	 * must not be null, as its length is read.
	 */
	public void setNumber(NumberListDataEntity number)
	{
		this.entity = number;
		numberView.setNumber(number);
		contentView.setText(AppUtils.formatContent(number.content, number.content.length()));
		if(number.sources != null && number.sources.length > 0){
			sourceName.setText(number.sources[0].name);
			sourceLink.setText(number.sources[0].link);
		}
		else{
			sourceView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are only placed when this view's bounds change, so positions set by onMove are
		// kept across other layout passes.
		if(changed)
		{
			if(numberView != null)
				numberView.layout(0, numberViewY, numberView.getMeasuredWidth(), numberViewY + numberView.getMeasuredHeight());
			if(shareTop != null)
				shareTop.layout(padding, shareTopMargin, padding + shareTop.getMeasuredWidth(), shareTopMargin + shareTop.getMeasuredHeight());
			if(contentLayout != null)
				contentLayout.layout(padding, contentViewMargin, padding + contentLayout.getMeasuredWidth(), contentViewMargin + contentLayout.getMeasuredHeight());
			if(shareBottom != null)
				shareBottom.layout(padding, shareBottomMargin, padding + shareBottom.getMeasuredWidth(), shareBottomMargin + shareBottom.getMeasuredHeight());
			// Content text starts at the faint alpha, as in onTop.
			contentView.setTextColor(Color.argb(minNumberContentAlpha, 0, 0, 0));
		}
	}

	/**
	 * Maps a scroll offset to positions and alphas; nothing changes while touch is true. Up to
	 * topPointY the number view rises to centerNumberY from up to 3% of the height below it and
	 * fades in; past it, it moves toward bottomNumberY while the content block rises and its text
	 * darkens.
	 */
	public void onMove(boolean touch, int offsetY, float topPointY, float bottomPointY)
	{
		if(touch)
			return;
		if(offsetY <= topPointY){
			numberViewY = (int) (0.03F * getMeasuredHeight() * (topPointY - offsetY) / topPointY + centerNumberY);
			numberView.layout(numberView.getLeft(), numberViewY, numberView.getRight(), numberViewY + numberView.getMeasuredHeight());
			// Example with topPointY 400 and offsetY 200: 219 * 200 / 400 = 109.5, cut to 109,
			// plus 36 gives 145; alpha below is 127.
			numberContentAlpha = (int) ((255 - minNumberContentAlpha) * offsetY / topPointY) + minNumberContentAlpha;
			if(numberContentAlpha < 0)
				numberContentAlpha = 0;
			else if(numberContentAlpha > 255)
				numberContentAlpha = 255;
			if(numberContentAlpha < 0)
				numberContentAlpha = 0;
			else if(numberContentAlpha > 255)
				numberContentAlpha = 255;
			int alpha = (int) (offsetY * 255 / topPointY);
			if(alpha < 0)
				alpha = 0;
			else if(alpha > 255)
				alpha = 255;
			numberView.setViewAlpha(numberContentAlpha, alpha);
			shareTop.getDrawable().mutate().setAlpha(alpha);
			if(onAlphaChangeListener != null)
				onAlphaChangeListener.onMenuStateChanged(true);
		}
		else{
			// Linear from centerNumberY at topPointY to bottomNumberY at bottomPointY.
			numberViewY = (int) ((bottomNumberY - centerNumberY) * (offsetY - topPointY) / (bottomPointY - topPointY) + centerNumberY);
			numberView.layout(numberView.getLeft(), numberViewY, numberView.getRight(), numberViewY + numberView.getMeasuredHeight());
			// The content top moves from contentViewMargin toward half the height, reaching it
			// when offsetY is 2 * topPointY; the rate is set by topPointY, not bottomPointY.
			float contentViewY = (float) (contentViewMargin - (offsetY - topPointY) * (contentViewMargin - 0.5F * getMeasuredHeight()) / topPointY);
			contentLayout.layout(contentLayout.getLeft(), (int) contentViewY, contentLayout.getRight(), (int) contentViewY + contentLayout.getMeasuredHeight());
			// Starts above 255 at topPointY and is clamped. Example with topPointY 400 and offsetY
			// 600: 255 - 109 + 36 = 182, so textAlpha is 109 and alpha is 128.
			numberContentAlpha = 255 - (int) ((offsetY - topPointY) * (255 - minNumberContentAlpha)/ topPointY) + minNumberContentAlpha;
			if(numberContentAlpha < minNumberContentAlpha)
				numberContentAlpha = minNumberContentAlpha;
			else if(numberContentAlpha > 255)
				numberContentAlpha = 255;
			int alpha = 255 - (int) ((offsetY - topPointY) * 255 / topPointY);
			if(alpha < 0)
				alpha = 0;
			else if(alpha > 255)
				alpha = 255;
			numberView.setViewAlpha(numberContentAlpha, alpha);
			shareTop.getDrawable().mutate().setAlpha(alpha);
			// Mirror of numberContentAlpha across the 36 to 255 range, so the content text darkens
			// as the number fades.
			int textAlpha = -numberContentAlpha + 255 + minNumberContentAlpha;
			contentView.setTextColor(Color.argb(textAlpha, 0, 0, 0));
			if(onAlphaChangeListener != null)
				onAlphaChangeListener.onAlphaChanged(alpha);
		}
		
	}

	/**
	 * Puts the item in its end state by running onMove with offsetY at bottomPointY, cast to int.
	 */
	public void setItemBottomState(int topPointY, float bottomPointY) {
		onMove(false, (int)bottomPointY, topPointY, bottomPointY);
	}

	/**
	 * Resets to the top state: number view at y 0 and fully opaque, top share button shown, bottom
	 * share button fully transparent, content text faint.
	 */
	public void onTop() {
		numberView.layout(0, 0, numberView.getMeasuredWidth(), numberView.getMeasuredHeight());
		numberViewY = 0;
		numberContentAlpha = 255;
		numberView.layout(0, numberViewY, numberView.getMeasuredWidth(), numberViewY + numberView.getMeasuredHeight());
		numberView.setViewAlpha(numberContentAlpha, 255);
		// mutate keeps the alpha change from reaching other users of the same drawable resource,
		// as in onMove.
		shareTop.getDrawable().mutate().setAlpha(255);
		shareBottom.getDrawable().mutate().setAlpha(0);
		contentView.setTextColor(Color.argb(minNumberContentAlpha, 0, 0, 0));
	}

	/**
	 * The source row opens BrowserActivity with the first source's link under the extra key url;
	 * either share button passes the number view's cached bitmap and the entity to AppUtils.share.
	 */
	@Override
	public void onClick(View v) {
		if(v == sourceView){
			if(entity.sources != null && entity.sources.length > 0){
				Intent intent = new Intent(getContext(), BrowserActivity.class);
				intent.putExtra("url", entity.sources[0].link);
				getContext().startActivity(intent);
			}
		}
		else if(v == shareTop || v == shareBottom){
			AppUtils.share(getContext(), numberView.getCacheBitmap(), entity);
		}
	}
	
	public void setOnAlphaChangeListener(OnPageItemAlphaChangeListener onListener)
	{
		this.onAlphaChangeListener = onListener;
	}

	/**
	 * onMenuStateChanged(true) fires on each onMove call up to topPointY, and onAlphaChanged with
	 * the share button alpha on each call past it.
	 */
	public interface OnPageItemAlphaChangeListener {
		public void onAlphaChanged(int alpha);
		public void onMenuStateChanged(boolean hidden);
	}
}
