/*
 * Lays out one page for a NumberListDataEntity: a RenmeRelNumberView, a row of share buttons under
 * it, and a content block with text, an optional image, a source row and a second share row.
 * onLayout works out the end positions from screen height. setCurrentState blends between a top
 * state and a bottom state for a scroll offset y, moving the number and the content and
 * cross-fading the two share rows. setToTop, setToBottom and setToMenu jump straight to fixed
 * states. setNumber fills the views, and clicks open the source link or the image viewer, or start
 * a share action.
 */
package com.renmerel.android.commponents.views;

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
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.image.ImageLoader;
import com.renmerel.android.image.LoadCallback;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.utils.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.ui.BrowserActivity;
import com.renmerel.android.ui.ImageWatherActivity;
import com.renmerel.android.ui.WXEntryActivity;

public class NewRenmeRelNumberPageItemLayout extends FrameLayout implements View.OnClickListener {
	private NumberListDataEntity entity;
	private float finalTopNumberTop;
	private float finalBottomNumberTop;
	/**
	 * The dimmest alpha the number and the content text reach; setCurrentState fades the number
	 * from 255 down to it and the text from it up to 255.
	 */
	private int finalBottomAlpha = 36;
	private View shareTop, shareBottom;
	private LinearLayout shareTopLayout, shareBottomLayout;
	private boolean topSharedOpen, bottomSharedOpen;
	private ImageView shareBtnTop, shareBtnBottom;
	private AlertDialog.Builder weixinSelector;
	private TextView contentView;
	private View contentViewLayout;
	/**
	 * Set to 0 by setToTop, 1 by setToBottom and -1 by setToMenu; setCurrentState leaves it
	 * unchanged.
	 */
	public int currentState;
	private RenmeRelNumberView numberView;
	/**
	 * Bottom of the content block as placed in onLayout; 0 until the first layout pass, and it
	 * sets the scroll range together with RenmeRelApplication.visibleHeight.
	 */
	private int totalHeight;
	/**
	 * Content top in the top state (90% of screen height); finalContentViewMargin holds its top in
	 * the bottom state (74%).
	 */
	private float contentViewMargin;
	private float finalContentViewMargin;
	public View sourceView;
	private TextView sourceName, sourceLink;
	ImageView contentImg;
	String imagePath;
	/**
	 * Dismisses the selector, then passes the tapped item index, 0 or 1 for the two items built in
	 * showWeixinSelector, to gotoWeixin.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			gotoWeixin(which);
		}
	};

	public NewRenmeRelNumberPageItemLayout(Context context) {
		super(context);
		init(context);
	}

	public NewRenmeRelNumberPageItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void closeBottomShares(){
		for(int i = 0 ; i < shareBottomLayout.getChildCount() ; i++){
			shareBottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareBottomLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_close));
		}
		bottomSharedOpen = false;
	}
	
	private void closeTopShares(){
		for(int i = 0 ; i < shareTopLayout.getChildCount() ; i++){
			shareTopLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareTopLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_close));
		}
		topSharedOpen = false;
	}
	
	/**
	 * Fetches the image to the path from AppUtils.getSavePath. On success it stores the path so a
	 * tap on contentImg can open the viewer, and decodes it as RGB_565, which takes 2 bytes per
	 * pixel against 4 for ARGB_8888. On failure imagePath keeps its previous value and no bitmap
	 * is set.
	 */
	private void decodeImage(String url){
		String savePath = AppUtils.getSavePath(url);
		ImageLoader.load(url, savePath, new LoadCallback() {
			
			@Override
			public void onSuccess(String path) {
				imagePath = path;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				contentImg.setImageBitmap(bitmap);
			}
			
			@Override
			public void onFailue() {
				
			}
		});
	}
	
	/**
	 * Captures the number view with drawCapture(1) and hands the capture path, the entity and the
	 * chosen item index to WXEntryActivity.
	 */
	final void gotoWeixin(int what){
		String path = numberView.drawCapture(1);
		Intent intent = new Intent(getContext(), WXEntryActivity.class);
		intent.putExtra("entity", entity);
		intent.putExtra("path", path);
		intent.putExtra("what", what);
		getContext().startActivity(intent);
	}

	/**
	 * Adds the children in drawing order: the number view, then the top share row, then the
	 * content block, so later views draw over earlier ones where they overlap. Every share button
	 * starts INVISIBLE and sends its clicks to onClick.
	 */
	private void init(Context context) {
		// onLayout reuses getPaddingLeft as the left offset of every child.
		int padding = AppUtils.dipToPx(context, 32.5f);
		this.setPadding(padding, 0, padding, 0);
		numberView = new RenmeRelNumberView(context);
		this.addView(numberView);

		shareTop = inflate(context, R.layout.share_views, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		shareBtnTop = (ImageView) shareTop.findViewById(R.id.shareBtn);
		shareTopLayout = (LinearLayout) shareTop.findViewById(R.id.shareLayout);
		for (int i = 0; i < shareTopLayout.getChildCount(); i++) {
			shareTopLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			shareTopLayout.getChildAt(i).setOnClickListener(this);
		}
		shareBtnTop.setOnClickListener(this);
		this.addView(shareTop, params);

		contentViewLayout = View.inflate(context, R.layout.page_item_bottom_layout, null);
		this.addView(contentViewLayout);
		contentView = (TextView) contentViewLayout.findViewById(R.id.contentView);
		contentImg = (ImageView) contentViewLayout.findViewById(R.id.contentImage);

		sourceView = contentViewLayout.findViewById(R.id.sourceLayout);
		sourceName = (TextView) sourceView.findViewById(R.id.sourceName);
		sourceLink = (TextView) sourceView.findViewById(R.id.sourceLink);
		sourceView.setOnClickListener(this);

		// The bottom share row sits inside the content block, so it moves with it, while shareTop
		// is a direct child of this layout.
		shareBottom = contentViewLayout.findViewById(R.id.shareViews);
		shareBtnBottom = (ImageView) shareBottom.findViewById(R.id.shareBtn);
		shareBottomLayout = (LinearLayout) shareBottom.findViewById(R.id.shareLayout);
		for (int i = 0; i < shareBottomLayout.getChildCount(); i++) {
			shareBottomLayout.getChildAt(i).setOnClickListener(this);
			shareBottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		shareBtnBottom.setOnClickListener(this);
	}
	
	private void openBottomShares(){
		for(int i = 0 ; i < shareBottomLayout.getChildCount() ; i++){
			shareBottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
			shareBottomLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
		}
		bottomSharedOpen = true;
	}
	
	private void openTopShares(){
		for(int i = 0 ; i < shareTopLayout.getChildCount() ; i++){
			shareTopLayout.getChildAt(i).setVisibility(View.VISIBLE);
			shareTopLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
		}
		topSharedOpen = true;
	}
	
	/**
	 * mutate() gives each drawable its own state, so the alpha change does not reach other views
	 * that share the same drawable resource. Only ImageView children are faded.
	 */
	private void setShareBottomAlpha(int alpha){
		shareBtnBottom.getDrawable().mutate().setAlpha(alpha);
		for(int j = 0 ; j < shareBottomLayout.getChildCount() ; j++){
			if(shareBottomLayout.getChildAt(j) instanceof ImageView)
				((ImageView) shareBottomLayout.getChildAt(j)).getDrawable().mutate().setAlpha(alpha);
		}
	}
	
	private void setShareTopAlpha(int alpha){
		shareBtnTop.getDrawable().mutate().setAlpha(alpha);
		for(int j = 0 ; j < shareTopLayout.getChildCount() ; j++){
			if(shareTopLayout.getChildAt(j) instanceof ImageView){
				((ImageView) shareTopLayout.getChildAt(j)).getDrawable().mutate().setAlpha(alpha);
			}
		}
		
	}
	
	/**
	 * The builder is made once and reused, and each show() opens a fresh dialog. Both share rows
	 * are closed, whichever row was tapped.
	 */
	private void showWeixinSelector(){
		if(weixinSelector == null){
			String[] items = new String[]{"分享给朋友", "分享到朋友圈"};
			weixinSelector = new AlertDialog.Builder(getContext()).setItems(items, dialogListener);
		}
		weixinSelector.show();
		closeBottomShares();
		closeTopShares();
	}

	/**
	 * Closes only rows that are open, so a closed row does not replay the closing animation.
	 */
	public void closeShares(){
		if(topSharedOpen)
			closeTopShares();
		if(bottomSharedOpen)
			closeBottomShares();
	}
	
	public int getNumberTop(){
		return numberView.getTop();
	}
	
	/**
	 * Slot 0 holds the source row bounds. Slot 1 holds the image bounds, or null when the image is
	 * not VISIBLE. Each Rect comes from the view's own left, top, right and bottom, which are
	 * relative to its direct parent.
	 */
	public Rect[] getTapRects(){
		Rect[] rect = new Rect[2];
		rect[0] = new Rect(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
		if(contentImg != null && contentImg.getVisibility() == View.VISIBLE)
			rect[1] = new Rect(contentImg.getLeft(), contentImg.getTop(), contentImg.getRight(), contentImg.getBottom());
		return rect;
	}

	public int getTotalHeight() {
		return totalHeight;
	}
	
	public boolean isShareBottomOpen(){
		return bottomSharedOpen;
	}
	
	public boolean isShareTopOpen(){
		return topSharedOpen;
	}

	@Override
	public void onClick(View v) {
		// Opens only the first source's link; with no sources the tap does nothing.
		if(v == sourceView){
			if(entity.sources != null && entity.sources.length > 0){
				Intent intent = new Intent(getContext(), BrowserActivity.class);
				intent.putExtra("url", entity.sources[0].link);
				getContext().startActivity(intent);
			}
		}
		else if (v == shareBtnTop) {
			if(!topSharedOpen){
				openTopShares();
				topSharedOpen = true;
			}
			else {
				closeTopShares();
				topSharedOpen = false;
			}
		} else if (v == shareBtnBottom) {
			if(!bottomSharedOpen){
				openBottomShares();
				bottomSharedOpen = true;
			}
			else {
				closeBottomShares();
				bottomSharedOpen = false;
			}
		}
		else if(v == contentImg){
			if(imagePath != null){
				Intent intent = new Intent(getContext(), ImageWatherActivity.class);
				intent.putExtra("path", imagePath);
				getContext().startActivity(intent);
			}
		}
		else {
			// Any other click comes from a button inside a share row, and the button is identified
			// by its id.
			switch (v.getId()) {
			case R.id.weiboBtn:
				// This branch captures with drawCapture(0), while the weixin path uses
				// drawCapture(1).
				String path = numberView.drawCapture(0);
				AppUtils.shareToWeibo(getContext(), path, entity);
				closeBottomShares();
				closeTopShares();
				break;
			case R.id.weixinBtn:
				showWeixinSelector();
				break;
			case R.id.emailBtn:
				AppUtils.shareByEmail(getContext(), entity);
				closeBottomShares();
				closeTopShares();
				break;
			}
		}
	}

	/**
	 * Places the children by screen fractions rather than by the bounds passed in. With
	 * screenHeight 1000 and numberHeight 100, the number top is 460 - 100 = 360 and the content
	 * top is 900. With a content block 1100 tall, totalHeight = 2000, so finalBottomNumberTop =
	 * 2000 * 0.43 - 100 = 760.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int margin = getPaddingLeft();
		finalTopNumberTop = RenmeRelApplication.screenHeight * 0.46f
				- numberView.numberHeight;
		int finalNumberTop = (int) finalTopNumberTop;
		numberView.layout(margin,finalNumberTop, margin + numberView.getMeasuredWidth(), numberView.getMeasuredHeight()
				+ finalNumberTop);
		
		// The top share row starts right at the number view's bottom.
		int shareTopTop = numberView.getBottom();
		shareTop.layout(margin, shareTopTop, margin + shareTop.getMeasuredWidth(), shareTopTop + shareTop.getMeasuredHeight());
		
		contentViewMargin = RenmeRelApplication.screenHeight * 0.9f;
		finalContentViewMargin = RenmeRelApplication.screenHeight * 0.74f;
		int finalContentTop = (int) contentViewMargin;
		
		contentViewLayout.layout(margin, finalContentTop, margin + contentViewLayout.getMeasuredWidth(), contentViewLayout.getMeasuredHeight() + finalContentTop);
		// totalHeight has to be set first, because finalBottomNumberTop is derived from it.
		totalHeight = finalContentTop + contentViewLayout.getMeasuredHeight();

		finalBottomNumberTop = totalHeight * 0.43f - numberView.numberHeight;
	}

	/**
	 * Once a layout pass has set totalHeight, the measured height follows it instead of the
	 * parent's spec, so the page can be taller than the screen.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(totalHeight != 0){
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(totalHeight));
		}
	}
	
	public void openShares(){
		openTopShares();
		openBottomShares();
	}

	/**
	 * Maps the scroll offset y (0 to totalHeight - visibleHeight) onto the number top, the content
	 * top and three alphas by straight-line interpolation, then clamps them. With the onLayout
	 * example and visibleHeight 1000, offset is 1000. At y = 500 the number top is 400 * 500 /
	 * 1000 + 360 = 560 and the content top is -160 * 500 / 1000 + 900 = 820. Returns the alpha of
	 * the top share row.
	 */
	public int setCurrentState(int y) {
		int offset = totalHeight - RenmeRelApplication.visibleHeight;
		int top = (int) ((finalBottomNumberTop - finalTopNumberTop) * y
				/ offset + finalTopNumberTop);
		if (top < finalTopNumberTop)
			top = (int) finalTopNumberTop;
		else if (top > finalBottomNumberTop)
			top = (int) finalBottomNumberTop;
		numberView.layout(numberView.getLeft(), top, numberView.getRight(), top
				+ numberView.getMeasuredHeight());
		
		// The content top is clamped only from above, at contentViewMargin.
		top = (int) ((finalContentViewMargin - contentViewMargin) * y/offset + contentViewMargin);
		if(top > contentViewMargin)
			top = (int) contentViewMargin;
		
		int numberAlpha = 255;// 255 to 36
		int topAlpha = 255;// 255 to 0
		int textAlpha = 255;// 36 to 255;
		
		// Integer division truncates: with offset 1000 and y = 300, -219 * 300 / 1000 = -65, so
		// numberAlpha = 190.
		numberAlpha = (finalBottomAlpha - 255) * y / offset + 255;
		// The top row fades out over the first 3/5 of the offset. With offset 1000 and y = 300
		// this gives -76500 / 600 + 255 = 127.5, cast to 127, and at y = 600 it reaches 0.
		topAlpha = (int) (-255 * y / (offset * 3 / 5f) + 255);
		// Text alpha climbs from finalBottomAlpha to 255 across the full offset.
		textAlpha = (255 - finalBottomAlpha) * y / offset + finalBottomAlpha;

		if (numberAlpha < finalBottomAlpha)
			numberAlpha = finalBottomAlpha;
		else if (numberAlpha > 255)
			numberAlpha = 255;

		if (topAlpha < 0)
			topAlpha = 0;
		else if (topAlpha > 255)
			topAlpha = 255;

		if (textAlpha < finalBottomAlpha)
			textAlpha = finalBottomAlpha;
		else if (textAlpha > 255)
			textAlpha = 255;

		numberView.setAlpha(numberAlpha, topAlpha);
		if(shareTop != null){
			setShareTopAlpha(topAlpha);
		}
		
		if(contentViewLayout != null){
			contentViewLayout.layout(contentViewLayout.getLeft(), top, contentViewLayout.getRight(), top + contentViewLayout.getMeasuredHeight());
			contentView.setTextColor(Color.argb(textAlpha, 0, 0, 0));
		}
		
		// The bottom share row fades in as the top row fades out, so their alphas add up to 255.
		setShareBottomAlpha(255 - topAlpha);
		return topAlpha;
	}

	public int setMenuState(int count, int y) {
		return 0;
	}

	/**
	 * When AppUtils.findImageUrl returns a non-blank URL, the image markup is removed from the
	 * text and the image is loaded into contentImg; otherwise contentImg is GONE.
	 */
	public void setNumber(NumberListDataEntity number) {
		this.entity = number;
		numberView.setNumber(number);
		String imageUrl = AppUtils.findImageUrl(number.content);
		String content = number.content;
		if(imageUrl != null && imageUrl.trim().length() > 0){
			contentImg.setVisibility(View.VISIBLE);
			content = AppUtils.removeImage(number.content);
			contentImg.setOnClickListener(this);
			decodeImage(imageUrl);
		}
		else {
			contentImg.setVisibility(View.GONE);
		}
		// Newlines are dropped before formatting. Empty paragraphs, bare or holding only &nbsp;,
		// are removed so they leave no blank gaps in the TextView.
		CharSequence sequence = Html.fromHtml(AppUtils.formatHtml(content.replaceAll("\n", ""), content.length()).replaceAll("<p></p>", "").replaceAll("<p>&nbsp;</p>", ""));
		contentView.setText(sequence);
		// Only the first source is shown; without sources the whole source row is hidden.
		if (number.sources != null && number.sources.length > 0) {
			sourceLink.setText(number.sources[0].link);
			sourceName.setText(number.sources[0].name);
		} else {
			sourceView.setVisibility(View.GONE);
		}
		// With no number text, the top share row is hidden.
		if (number.number == null || number.number.length() == 0) {
			shareTop.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Matches the end state of setCurrentState, except that the content block goes directly under
	 * the number view instead of at finalContentViewMargin. Returns 0, the top share row alpha.
	 */
	public int setToBottom() {
		currentState = 1;
		if (numberView != null) {
			int finalNumberTop = (int) finalBottomNumberTop;
			numberView.layout(numberView.getLeft(), finalNumberTop,
					numberView.getRight(),
					numberView.getMeasuredHeight() + finalNumberTop);
			numberView.setAlpha(finalBottomAlpha, 0);
		}
		
		if(shareTop != null){
			setShareTopAlpha(0);
		}
		
		if(contentViewLayout != null){
			contentView.setTextColor(Color.argb(255, 0, 0, 0));

			int margin = numberView.getBottom();
			
			contentViewLayout.layout(numberView.getLeft(), margin, numberView.getRight(), margin + contentViewLayout.getMeasuredHeight());
		}
		
		setShareBottomAlpha(255);
		return 0;
	}

	/**
	 * Moves the number to its top position at the dim alpha and leaves the share rows and the
	 * content as they are.
	 */
	public int setToMenu() {
		currentState = -1;
		if (numberView != null) {
			int finalNumberTop = (int) finalTopNumberTop;
			numberView.layout(numberView.getLeft(), finalNumberTop,
					numberView.getRight(),
					numberView.getMeasuredHeight() + finalNumberTop);
			numberView.setAlpha(finalBottomAlpha, 0);
		}
		return 0;
	}

	/**
	 * Matches setCurrentState at y = 0: number at its top position and fully opaque, text at
	 * finalBottomAlpha, content at contentViewMargin, bottom share row hidden. Returns 255.
	 */
	public int setToTop() {
		currentState = 0;
		if (numberView != null) {
			int finalNumberTop = (int) finalTopNumberTop;
			numberView.layout(numberView.getLeft(), finalNumberTop,
					numberView.getRight(),
					numberView.getMeasuredHeight() + finalNumberTop);
			numberView.setAlpha(255, 255);
		}
		
		if(shareTop != null){
			setShareTopAlpha(255);
		}
		
		if(contentViewLayout != null){
			contentView.setTextColor(Color.argb(finalBottomAlpha, 0, 0, 0));

			int margin = (int) contentViewMargin;
			
			contentViewLayout.layout(contentViewLayout.getLeft(), margin, contentViewLayout.getRight(), margin + contentViewLayout.getMeasuredHeight());
		}
		
		setShareBottomAlpha(0);
		return 255;
	}
}
