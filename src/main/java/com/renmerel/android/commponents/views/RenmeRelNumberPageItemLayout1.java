/*
 * A custom ViewGroup for one list page: a number view near the top, a row of share buttons, and a
 * content panel holding formatted text, an optional image, a source row and a second share row.
 * onMeasure derives every resting offset from RenmeRelApplication.screenHeight, and onLayout
 * places the children at those offsets. setCurrentState, setMenuState and the setTo* methods then
 * call layout() on the children directly and change their alpha to animate between the top, bottom
 * and menu states. setNumber binds a NumberListDataEntity, and must run before any click, since
 * onClick and the share paths read that entity. Clicks open a browser, an image viewer or a share
 * flow through intents, and two flags track which share rows are showing.
 */
package com.renmerel.android.commponents.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.net.ImageLoader;
import com.renmerel.android.net.LoadCallback;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.ui.BrowserActivity;
import com.renmerel.android.ui.ImageWatherActivity;
import com.renmerel.android.ui.WXEntryActivity;

/**
 * The view is its own click listener for the source row, the image, both share buttons and every
 * share icon, and onClick tells them apart.
 */
@SuppressLint("NewApi")
public class RenmeRelNumberPageItemLayout1 extends ViewGroup implements View.OnClickListener {
	private RenmeRelNumberView numberView;
	private LinearLayout shareTopLayout;
	private View shareTop;
	private LinearLayout shareBottomLayout;
	private View shareBottom;
	private float topShareMargin;
	private float contentViewMargin;
	/**
	 * Target content top at full scroll, 1.2 of the screen height; setCurrentState interpolates
	 * toward it and caps the result at contentViewMargin.
	 */
	private float finalContentViewMargin;
	/**
	 * Resting top of numberView: 0.46 of the screen height minus numberView.numberHeight,
	 * recomputed on every measure pass.
	 */
	private float numberViewTop;
	/**
	 * Number top in the menu state, used by setMenuState and setToMenu.
	 */
	private float finalTopNumberTop;
	/**
	 * Number top in the bottom state, reached by setCurrentState at full scroll and by
	 * setToBottom.
	 */
	private float finalBottomNumberTop;
	private float bottomShareMargin;
	private View contentViewLayout;
	private TextView contentView;
	private int padding;
	/**
	 * Scroll distance used as the divisor in setCurrentState: measured height minus screen height.
	 * Example: screen 1000 and a 700 px content panel give 895 + 700 = 1595, so totalScroll is
	 * 595.
	 */
	private float totalScroll;
	/**
	 * True while the icons of that share row are visible; set by the open and close helpers.
	 */
	private boolean topSharedOpen, bottomSharedOpen;
	private ImageView shareBtnTop;
	private ImageView shareBtnBottom;
	private NumberListDataEntity entity;
	public View sourceView;
	private TextView sourceLink;
	private TextView sourceName;
	ImageView contentImg;
	private int contentImgDivider = 70;
	private AlertDialog.Builder weixinSelector;
	/**
	 * Added to the text's measured height when the source row is placed without an image, so a
	 * negative value pulls that row up by 70 px.
	 */
	private int sourceViewPadding = -70;
	private int sourceViewImgPadding = 10;
	/**
	 * Local cache path of the loaded content image; it stays null until the ImageLoader callback
	 * succeeds, and image clicks do nothing while it is null.
	 */
	String imagePath;

	public RenmeRelNumberPageItemLayout1(Context context) {
		super(context);
		init(context);
	}

	public RenmeRelNumberPageItemLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Hides every bottom share icon and plays the close animation on each, whether or not the row
	 * was open.
	 */
	private void closeBottomShares() {
		for (int i = 0; i < shareBottomLayout.getChildCount(); i++) {
			shareBottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareBottomLayout.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.share_menu_close));

		}
		bottomSharedOpen = false;
	}

	private void closeTopShares() {
		for (int i = 0; i < shareTopLayout.getChildCount(); i++) {
			shareTopLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareTopLayout.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.share_menu_close));
		}
		topSharedOpen = false;
	}
	
	/**
	 * Captures numberView in mode 1 to a file path and starts WXEntryActivity with the entity,
	 * that path and the chosen dialog index as "what".
	 */
	final void gotoWeixin(int what) {
		String path = numberView.drawCapture(1);
		Intent intent = new Intent(getContext(), WXEntryActivity.class);
		intent.putExtra("entity", entity);
		intent.putExtra("path", path);
		intent.putExtra("what", what);
		getContext().startActivity(intent);
	}

	/**
	 * Children are added in the order numberView, shareTop, contentViewLayout, which is also their
	 * drawing order. shareBottom sits inside contentViewLayout, so it moves with the content
	 * panel.
	 */
	private void init(Context context) {
		// This 32.5dp inset is the left edge of every child and is taken off both sides of the
		// width given to them.
		padding = AppUtils.dipToPx(context, 32.5f);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		numberView = new RenmeRelNumberView(context);
		addView(numberView);

		shareTop = inflate(context, R.layout.share_views, null);
		shareBtnTop = (ImageView) shareTop.findViewById(R.id.shareBtn);
		shareTopLayout = (LinearLayout) shareTop.findViewById(R.id.shareLayout);
		// Share icons start invisible until the share button opens their row.
		for (int i = 0; i < shareTopLayout.getChildCount(); i++) {
			shareTopLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareTopLayout.getChildAt(i).setOnClickListener(this);
		}
		shareBtnTop.setOnClickListener(this);
		addView(shareTop);

		contentViewLayout = inflate(context, R.layout.page_item_bottom_layout,
				null);
		addView(contentViewLayout);

		contentView = (TextView) contentViewLayout
				.findViewById(R.id.contentView);
		contentImg = (ImageView) contentViewLayout
				.findViewById(R.id.contentImage);
		sourceView = contentViewLayout.findViewById(R.id.sourceLayout);
		sourceName = (TextView) sourceView.findViewById(R.id.sourceName);
		sourceLink = (TextView) sourceView.findViewById(R.id.sourceLink);
		sourceView.setOnClickListener(this);
		shareBottom = contentViewLayout.findViewById(R.id.shareViews);
		shareBtnBottom = (ImageView) shareBottom.findViewById(R.id.shareBtn);
		shareBottomLayout = (LinearLayout) shareBottom
				.findViewById(R.id.shareLayout);

		for (int i = 0; i < shareBottomLayout.getChildCount(); i++) {
			shareBottomLayout.getChildAt(i).setOnClickListener(this);
			shareBottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);

		}
		shareBtnBottom.setOnClickListener(this);

	}

	/**
	 * Places the source row below the text, or 10 px below the image's bottom when the image is
	 * visible.
	 */
	private void layoutSourceView(){
		if (sourceView != null) {
			int sourceTop = (int) (contentViewMargin + contentView.getMeasuredHeight() + sourceViewPadding);
			if(contentImg.getVisibility() == View.VISIBLE){
				sourceTop = contentImg.getBottom() + sourceViewImgPadding;
			}
			sourceView.layout(padding, sourceTop, padding
					+ sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight()
					+ sourceTop);
		}
	}
	
	private void openBottomShares() {
		for (int i = 0; i < shareBottomLayout.getChildCount(); i++) {
			shareBottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
			shareBottomLayout.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.share_menu_open));

		}
		bottomSharedOpen = true;
	}

	private void openTopShares() {
		for (int i = 0; i < shareTopLayout.getChildCount(); i++) {
			shareTopLayout.getChildAt(i).setVisibility(View.VISIBLE);
			shareTopLayout.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(getContext(),
							R.anim.share_menu_open));

		}
		topSharedOpen = true;

	}

	/**
	 * mutate() gives each ImageView its own drawable state, so the alpha change does not reach
	 * other views that share the same drawable resource. Only ImageView children are faded.
	 */
	private void setShareBottomAlpha(int alpha) {
		shareBtnBottom.getDrawable().mutate().setAlpha(alpha);
		for (int j = 0; j < shareBottomLayout.getChildCount(); j++) {
			if (shareBottomLayout.getChildAt(j) instanceof ImageView)
				((ImageView) shareBottomLayout.getChildAt(j)).getDrawable()
						.mutate().setAlpha(alpha);
		}
	}

	private void setShareTopAlpha(int alpha) {
		shareBtnTop.getDrawable().mutate().setAlpha(alpha);
		for (int j = 0; j < shareTopLayout.getChildCount(); j++) {
			if (shareTopLayout.getChildAt(j) instanceof ImageView)
				((ImageView) shareTopLayout.getChildAt(j)).getDrawable()
						.mutate().setAlpha(alpha);
		}
	}

	/**
	 * The dialog builder is made once and reused. The index of the chosen item, 0 or 1, reaches
	 * gotoWeixin as "what", and both share rows close as soon as the dialog is shown.
	 */
	private void showWeixinSelector() {
		if (weixinSelector == null) {
			String[] items = { "分享给朋友", "分享到朋友圈" };
			weixinSelector = new AlertDialog.Builder(getContext());
			weixinSelector.setItems(items, dialogListener);
		}

		weixinSelector.show();
		
		closeBottomShares();
		closeTopShares();
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			gotoWeixin(which);
		}
	};

	/**
	 * Only rows marked open are closed, so no close animation plays on icons that are already
	 * hidden.
	 */
	public void closeShares() {
		if (topSharedOpen) {
			closeTopShares();
		}

		if (bottomSharedOpen) {
			closeBottomShares();
		}

	}

	/**
	 * Always returns two slots: index 0 holds the source row bounds, and index 1 stays null unless
	 * the image is visible. Bounds come from getLeft() and the like, so they are in each view's
	 * parent coordinates.
	 */
	public Rect[] getTapRects() {
		Rect[] rects = new Rect[2];
		rects[0] = new Rect(sourceView.getLeft(), sourceView.getTop(),
				sourceView.getRight(), sourceView.getBottom());
		if(contentImg != null && contentImg.getVisibility() == View.VISIBLE){
			rects[1] = new Rect(contentImg.getLeft(), contentImg.getTop(), contentImg.getRight(), contentImg.getBottom());
		}
		return rects;
	}

	public boolean isShareBottomOpen() {
		return bottomSharedOpen;
	}

	public boolean isShareTopOpen() {
		return topSharedOpen;
	}

	/**
	 * Identity checks for the source row, the two share buttons and the image run first and
	 * return. Any other view falls through to the id switch below.
	 */
	@Override
	public void onClick(View v) {
		if (v == sourceView) {
			// Only the first source's link is opened; with no sources the click does nothing.
			if (entity.sources != null && entity.sources.length > 0) {
				Intent intent = new Intent(getContext(), BrowserActivity.class);
				intent.putExtra("url", entity.sources[0].link);
				getContext().startActivity(intent);
			}
			return;
		} else if (v == shareBtnTop) {
			if (!topSharedOpen) {
				openTopShares();
				topSharedOpen = true;

			} else {

				closeTopShares();
				topSharedOpen = false;

			}
			return;
		} else if (v == shareBtnBottom) {
			if (!bottomSharedOpen) {
				openBottomShares();
				bottomSharedOpen = true;

			} else {
				closeBottomShares();
				bottomSharedOpen = false;

			}
			return;

		} else if (v == contentImg) {
			if(imagePath != null){
				Intent intent = new Intent(getContext(), ImageWatherActivity.class);
				intent.putExtra("path", imagePath);
				getContext().startActivity(intent);
			}
			return;
		}
		
		// Share icons are matched by id, and clicks on any unmatched id are ignored.
		switch (v.getId()) {
			case R.id.weixinBtn:

				showWeixinSelector();
				break;

			case R.id.weiboBtn:
				// Capture mode 0 here, while gotoWeixin uses mode 1.
				String path = numberView.drawCapture(0);
				AppUtils.shareToWeibo(getContext(), path, entity);
				closeBottomShares();
				closeTopShares();
				break;

			case R.id.emailBtn:				
				AppUtils.shareByEmail(getContext(), entity);
				closeBottomShares();
				closeTopShares();
				break;

		}
	}

	/**
	 * Ignores the given bounds and places each child at the resting offsets from onMeasure.
	 * Example: screen 1000 and numberHeight 200 put the number at 260, shareTop at 700 and the
	 * content panel at 895.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int top = 0;
		if (numberView != null) {
			top = (int) numberViewTop;
			Log.d("Test", "numberViewTop:" + numberViewTop + ";" +  RenmeRelApplication.screenHeight);
			numberView.layout(padding, top, padding
					+ numberView.getMeasuredWidth(), numberView
					.getMeasuredHeight() + top);
		}
		if (shareTop != null) {

			top = (int) topShareMargin;
			shareTop.layout(padding, top, padding + shareTop.getMeasuredWidth(),
					top + shareTop.getMeasuredHeight());
		}
		if (contentViewLayout != null) {
			top = (int) contentViewMargin;
			contentViewLayout.layout(padding, top, padding
					+ contentViewLayout.getMeasuredWidth(), contentViewLayout
					.getMeasuredHeight() + top);
		}

	}

	/**
	 * Child offsets are fractions of RenmeRelApplication.screenHeight rather than of this view's own
	 * height, so they stay fixed however tall the content grows. Example: with screenHeight 1000
	 * and numberHeight 200, the number starts at 260, rests at 220 in the menu state and at 500 at
	 * the bottom.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// Stays 0, and so the view's height is 0, if there is no content panel.
		int measuredHeight = 0;
		if (numberView != null) {
			numberView.measure(width - 2 * padding, height);
			numberViewTop = (0.46f * RenmeRelApplication.screenHeight
					- numberView.numberHeight);
			finalTopNumberTop = (0.42f * RenmeRelApplication.screenHeight
					- numberView.numberHeight);
			finalBottomNumberTop = (0.7f * RenmeRelApplication.screenHeight
					- numberView.numberHeight);

		}

		// AT_MOST lets the share bar wrap its content, within the padded width.
		if (shareTop != null) {
			final int shareWidth = MeasureSpec.makeMeasureSpec(width - 2
					* padding, MeasureSpec.AT_MOST);
			final int shareHeight = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
			shareTop.measure(shareWidth, shareHeight);
			topShareMargin = (0.7f * RenmeRelApplication.screenHeight);

		}
		if (contentViewLayout != null) {

			// EXACTLY forces the content panel to the full padded width, so the text wraps at that
			// width.
			final int contentViewWidth = MeasureSpec.makeMeasureSpec(width - 2
					* padding, MeasureSpec.EXACTLY);
			final int contentViewHeight = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
			contentViewLayout.measure(contentViewWidth, contentViewHeight);
			contentViewMargin = (0.895f * RenmeRelApplication.screenHeight);
			measuredHeight = (int) (contentViewMargin + contentViewLayout
					.getMeasuredHeight());

			// This value only drives setCurrentState and never affects the measured height.
			finalContentViewMargin = (1.2f * RenmeRelApplication.screenHeight);

		}
		setMeasuredDimension(width, measuredHeight);

		// The setMeasuredDimension above must come first, since the height measured there fixes
		// the scroll range.
		totalScroll = measuredHeight - RenmeRelApplication.screenHeight;
	}

	public void openShares() {

		openTopShares();
		openBottomShares();
	}

	/**
	 * 0 after setToTop, 1 after setToBottom, -1 after setToMenu.
	 */
	public int currentState;
	/**
	 * Lowest alpha given to the number, and the text alpha in the top state.
	 */
	private int finalBottomAlpha = 36;
	
	
	/**
	 * Maps a scroll offset linearly by move/totalScroll and clamps each result. Example: screen
	 * 1000, numberHeight 200, totalScroll 600, move 300 gives numT 260 + 240 × 0.5 = 380, numAlpha
	 * 255 − 109.5 = 145, shareAlpha 255 − 255 × 300/360 = 42 and textAlpha 36 + 109.5 = 145.
	 */
	public int setCurrentState(int move) {
		float finalNumTop = finalBottomNumberTop;
		float startNumTop = numberViewTop;
		int numT = (int) (startNumTop + (finalNumTop - startNumTop) * move
				/ totalScroll);
		if (numT < startNumTop) {
			numT = (int) startNumTop;
		} else if (numT > finalNumTop) {
			numT = (int) finalNumTop;
		}
		int contentViewT = (int) (contentViewMargin + (finalContentViewMargin - contentViewMargin)
				* move / totalScroll);
		if (contentViewT > contentViewMargin) {
			contentViewT = (int) contentViewMargin;
		}

		int bottomAlpha = finalBottomAlpha;
		int startAlpha = 255;
		int numAlpha = (int) (startAlpha + (bottomAlpha - startAlpha) * move
				/ totalScroll);
		// The top share row fades out over the first three fifths of the scroll range, faster than
		// the number dims.
		int shareAlpha = (int) (255 + (-255) * move
				/ (totalScroll * 3.0f / 5.0f));
		
		int textAlpha = (int)(finalBottomAlpha + (255-finalBottomAlpha) * move
				/ totalScroll);

		if (numAlpha < finalBottomAlpha) {
			numAlpha = finalBottomAlpha;
		} else if (numAlpha > 255) {
			numAlpha = 255;
		}

		if (shareAlpha < 0) {
			shareAlpha = 0;
		} else if (shareAlpha > 255) {
			shareAlpha = 255;
		}
		
		if (textAlpha < finalBottomAlpha) {
			textAlpha = finalBottomAlpha;
		} else if (textAlpha > 255) {
			textAlpha = 255;
		}

		if (numberView != null) {

			numberView.layout(padding, numT,
					padding + numberView.getMeasuredWidth(),
					numT + numberView.getMeasuredHeight());
			numberView.setAlpha(numAlpha, shareAlpha);
		}
		if (shareTop != null) {

			setShareTopAlpha(shareAlpha);
		}
		if (contentViewLayout != null) {

			contentViewLayout.layout(padding, contentViewT,
					padding + contentViewLayout.getMeasuredWidth(),
					contentViewT + contentViewLayout.getMeasuredHeight());
			contentView.setTextColor(Color.argb(textAlpha, 0, 0, 0));

		}
		// The bottom share row fades in as the top one fades out, so the two alphas always sum to
		// 255.
		setShareBottomAlpha(255 - shareAlpha);

		// The top share alpha is returned so the caller can match other views to it.
		return shareAlpha;
	}

	/**
	 * move runs from 0 to total. At 0 the number sits at finalTopNumberTop with alpha 36 and its
	 * share alpha 0; at total it is back at numberViewTop, fully opaque. Example: screen 1000,
	 * numberHeight 200, total 100, move 50 gives numT 240, numAlpha 36 + 10950/100 = 145 in
	 * integer maths, and shareAlpha 127.
	 */
	public int setMenuState(int move, int total) {
		float finalNumTop = finalTopNumberTop;
		float startNumTop = numberViewTop;
		// Unlike the alphas, numT is not clamped, so a move outside 0..total places the number
		// beyond both ends.
		int numT = (int) (finalNumTop + (startNumTop - finalNumTop) * move
				/ (total));

		int topAlpha = 255;
		int bottomAlpha = finalBottomAlpha;
		int numAlpha = bottomAlpha + (topAlpha - bottomAlpha) * move
				/ (total);
		if (numAlpha < finalBottomAlpha) {
			numAlpha = finalBottomAlpha;
		} else if (numAlpha > 255) {
			numAlpha = 255;
		}

		int shareAlpha = (int) (255 * move / (total));
		if (shareAlpha < 0) {
			shareAlpha = 0;

		} else if (shareAlpha > 255) {
			shareAlpha = 255;
		}

		if (numberView != null) {
			numberView.setAlpha(numAlpha, shareAlpha);
			numberView.layout(padding, numT,
					padding + numberView.getMeasuredWidth(),
					numT + numberView.getMeasuredHeight());
		}
		return shareAlpha;
	}

	/**
	 * Binds the entity. The number view, the text, the image, the source row and the top share bar
	 * all take their state from it.
	 */
	public void setNumber(NumberListDataEntity entity) {
		this.entity = entity;
		numberView.setNumber(entity);

		String imageUrl = AppUtils.findImageUrl(entity.content);
		String content = entity.content;
		// When an image URL is present, the image is loaded asynchronously into the cache path and
		// the image tags are stripped from the displayed text.
		if (imageUrl != null && imageUrl.trim().length() > 0) {
			contentImg.setVisibility(View.VISIBLE);
			content = AppUtils.removeImages(entity.content);
			// The image click listener is attached only when an image exists.
			contentImg.setOnClickListener(this);
			ImageLoader.load(imageUrl,
					AppUtils.getImageCachePath(imageUrl), new LoadCallback() {
						@Override
						public void onSuccess(String path) {
							imagePath = path;
							BitmapFactory.Options options = new BitmapFactory.Options();
							// RGB_565 uses two bytes per pixel instead of four, which halves the
							// bitmap's memory.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							Bitmap bitmap = BitmapFactory.decodeFile(path,
									options);
							contentImg.setImageBitmap(bitmap);
						}

						@Override
						public void onFailue() {

						}
					});
		}else{
			contentImg.setVisibility(View.GONE);
		}
		

		// Newlines are removed before formatting, and empty paragraphs, including ones holding
		// only &nbsp;, are dropped so they add no blank gaps.
		content = AppUtils.formatHtml(content.replaceAll("\n", ""), content.length()).replaceAll("<p></p>","");
		content = content.replaceAll("<p>&nbsp;</p>", "");
		contentView.setText(Html.fromHtml(content));
		if (entity.sources != null && entity.sources.length > 0) {
			sourceLink.setText(entity.sources[0].link);
			sourceName.setText(entity.sources[0].name);
		} else {
			// With no sources the row is hidden, so its click branch in onClick cannot fire.
			sourceView.setVisibility(View.GONE);
		}
		// A null or empty number hides the top share bar entirely.
		if(entity.number == null || entity.number.length() == 0){
			shareTop.setVisibility(View.GONE);
		}

	}

	/**
	 * Snaps to the resting state that setCurrentState(0) would give, with the text dimmed to 36
	 * and the bottom share row hidden. It returns 255, the top share alpha.
	 */
	public int setToTop() {
		int top = 0;
		currentState = 0;
		if (numberView != null) {
			top = (int) numberViewTop;
			numberView.layout(padding, top, padding
					+ numberView.getMeasuredWidth(), numberView
					.getMeasuredHeight() + top);
			numberView.setAlpha(255, 255);
		}
		if (shareTop != null) {
			setShareTopAlpha(255);
		}
		if (contentViewLayout != null) {
			contentView.setTextColor(Color.argb(finalBottomAlpha, 0, 0, 0));
			top = (int) contentViewMargin;
			contentViewLayout.layout(padding, top, padding
					+ contentViewLayout.getMeasuredWidth(), contentViewLayout
					.getMeasuredHeight() + top);
		}
		setShareBottomAlpha(0);

		return 255;
	}

	/**
	 * Snaps to the fully scrolled state and returns 0, the top share alpha.
	 */
	public int setToBottom() {
		int top = 0;
		currentState = 1;
		if (numberView != null) {
			top = (int) (finalBottomNumberTop);
			numberView.layout(padding, top, padding
					+ numberView.getMeasuredWidth(), numberView
					.getMeasuredHeight() + top);

			numberView.setAlpha(finalBottomAlpha, 0);
		}
		if (shareTop != null) {
			setShareTopAlpha(0);
		}
		if (contentViewLayout != null) {
			contentView.setTextColor(Color.argb(255, 0, 0, 0));
			// The content panel sits directly under the number's new bottom rather than at
			// contentViewMargin, so numberView must be laid out above first.
			top = numberView.getBottom();
			contentViewLayout.layout(padding, top, padding
					+ contentViewLayout.getMeasuredWidth(), contentViewLayout
					.getMeasuredHeight() + top);
		}
		setShareBottomAlpha(255);

		return 0;
	}

	/**
	 * Moves and dims only the number; the share bars and content panel keep their current layout
	 * and alpha.
	 */
	public int setToMenu() {
		int top = 0;
		currentState = -1;
		if (numberView != null) {
			top = (int) (finalTopNumberTop);
			numberView.layout(padding, top, padding
					+ numberView.getMeasuredWidth(), numberView
					.getMeasuredHeight() + top);
			numberView.setAlpha(finalBottomAlpha, 0);
		}
		return 0;
	}
}
