/*
 * Shows one entry from the "number" extra: its date, a number view, HTML content with an optional
 * image shown apart, and its first source. Tapping the source opens BrowserActivity at its link,
 * and tapping a loaded image opens ImageWatherActivity. The share button toggles a row of share
 * buttons. A rightward fling or the back key closes the screen with a slide-out animation, and any
 * touch on the container or contents closes an open share menu.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.net.ImageLoader;
import com.renmerel.android.utils.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.commponents.NumberSource;
import com.renmerel.android.commponents.views.RenmeRelNumberView;

@SuppressLint("NewApi")
public class NumberDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	private RenmeRelNumberView numberView;
	private TextView timeView;
	private TextView contentView;
	private View sourceView;

	ImageView contentImage;

	private TextView sourceNameView;

	private TextView sourceLinkView;

	private NumberListDataEntity entity;

	private GestureDetector gestureDetector;

	private View container;

	private View shareButton;

	private LinearLayout shareLayout;

	/**
	 * Kept in step by openShareMenu and closeShareMenu; onClick and onTouch read it to decide
	 * whether to close or open.
	 */
	private boolean shareMenuOpen;

	private View contentsView;

	/**
	 * Package-visible and null until something sets it; while null, tapping the image does
	 * nothing.
	 */
	String imagePath;

	private void openShareMenu() {
		// Each child is shown and animated in turn. closeShareMenu mirrors this with INVISIBLE, so
		// the children keep their space.
		for (int i = 0; i < shareLayout.getChildCount(); i++) {
			shareLayout.getChildAt(i).setVisibility(View.VISIBLE);
			shareLayout.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.share_menu_open));
		}
		shareMenuOpen = true;
	}

	private void closeShareMenu() {
		for (int i = 0; i < shareLayout.getChildCount(); i++) {
			shareLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareLayout
					.getChildAt(i)
					.startAnimation(
							AnimationUtils
									.loadAnimation(this, R.anim.share_menu_close));
		}
		shareMenuOpen = false;
	}

	private void shareToWeixin() {
		// The captured path and the entity travel together to WXEntryActivity.
		String path = numberView.drawCapture(1);
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("entity", entity);
		intent.putExtra("path", path);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			if (shareMenuOpen) {
				closeShareMenu();
			} else {
				openShareMenu();
			}
		} else if (v == sourceView) {
			Intent intent = new Intent(this, BrowserActivity.class);
			// This branch is reached only if the source view's listener was set, which happens
			// only when sources has an element, so index 0 exists.
			intent.putExtra("url", entity.sources[0].link);
			startActivity(intent);
		} else if (v == contentImage) {
			if (imagePath != null) {
				Intent intent = new Intent(this, ImageWatherActivity.class);
				intent.putExtra("path", imagePath);
				startActivity(intent);
			}
		} else {
			switch (v.getId()) {
			case R.id.weixinBtn:
				shareToWeixin();
				break;
			case R.id.weiboBtn:
				AppUtils.shareToWeibo(this, numberView.drawCapture(0), entity);
				break;
			case R.id.emailBtn:
				AppUtils.shareByEmail(this, entity);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_detail);

		gestureDetector = new GestureDetector(this, this);

		entity = (NumberListDataEntity) getIntent().getSerializableExtra(
				"number");

		container = findViewById(R.id.container);
		container.setOnTouchListener(this);

		timeView = (TextView) findViewById(R.id.time);

		timeView.setText(entity.getDate());

		sourceView = findViewById(R.id.sourceView);

		numberView = (RenmeRelNumberView) findViewById(R.id.numberLabel);
		numberView.goneDescripte();
		numberView.setNumber(entity);

		contentView = (TextView) findViewById(R.id.content);

		contentImage = (ImageView) findViewById(R.id.contentImage);

		// A missing width gives zero; the image then keeps its own height.
		int imgWidth = AppUtils.getIntAttribute(entity.content, "img", "width");
		int imgHeight = AppUtils.getIntAttribute(entity.content, "img", "height");

		int screenWidth = RenmeRelApplication.screenWidth;

		// Scale the image to the screen width, keeping its aspect ratio
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imgWidth == 0
				? LinearLayout.LayoutParams.WRAP_CONTENT : (int) ((float) screenWidth / (float) imgWidth * imgHeight));
		// For a screen 1080 wide and an image 600 by 400, the height is 1080 / 600 × 400 = 720.
		// The float division keeps the fraction until the cast truncates it.
		contentImage.setLayoutParams(params);

		String imgUrl = AppUtils.getImageUrl(entity.content);
		String contentString = entity.content;
		// A non-blank image URL moves the image out of the text into its own view. Otherwise the
		// view is GONE and takes no space.
		if (imgUrl != null && imgUrl.trim().length() > 0) {
			contentImage.setVisibility(View.VISIBLE);
			contentString = AppUtils.removeImages(entity.content);
			contentImage.setOnClickListener(this);
			ImageLoader.load(imgUrl, AppUtils.getCachePath(imgUrl), new ContentImageLoadCallback(this));
		} else {
			contentImage.setVisibility(View.GONE);
		}

		// Newlines are dropped first, and the text length is passed as formatHtml's second
		// argument.
		String content = AppUtils.formatHtml(contentString.replaceAll("\n", ""),
				contentString.length());

		// Empty paragraphs are removed after formatting, so they add no blank gaps to the rendered
		// text.
		content = content.replaceAll("<p></p>", "");
		content = content.replaceAll("<p>&nbsp;</p>", "");

		contentView.setText(Html.fromHtml(content));

		sourceNameView = (TextView) findViewById(R.id.sourceName);
		sourceLinkView = (TextView) findViewById(R.id.sourceLink);

		// With no sources, the name, link and click handler are left unset.
		if (entity.sources != null && entity.sources.length > 0) {
			NumberSource source = entity.sources[0];
			sourceNameView.setText(source.name);
			sourceLinkView.setText(source.link);
			sourceView.setOnClickListener(this);
		}

		shareButton = findViewById(R.id.shareBtn);

		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);

		// Share buttons start invisible and send their clicks to onClick, which tells them apart
		// by id.
		for (int i = 0; i < shareLayout.getChildCount(); i++) {
			shareLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareLayout.getChildAt(i).setOnClickListener(this);
		}

		shareButton.setOnClickListener(this);

		contentsView = findViewById(R.id.numberContents);

		// Both the container and the contents send touches to onTouch.
		contentsView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every touch for fling detection. Returning false leaves the touch
		// unconsumed, so the views still get their own clicks and scrolling.
		gestureDetector.onTouchEvent(event);
		if (shareMenuOpen) {
			closeShareMenu();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a rightward fling that is more horizontal than vertical closes the screen. For
		// example, 1200 across and 300 down closes it, while −1200 across does not.
		if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			finish();
			overridePendingTransition(R.anim.push_up_leave_in,
					R.anim.push_up_leave_out);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back always finishes with the same leave animation as the fling and reports the key as
		// not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_up_leave_in,
					R.anim.push_up_leave_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
