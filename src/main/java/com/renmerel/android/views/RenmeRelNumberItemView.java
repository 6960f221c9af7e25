/*
 * A vertical card for one entry: a number view with a share menu, HTML content text, an optional
 * image, a second share menu and a source link, all stacked by hand inside a FrameLayout. onLayout
 * fixes anchor tops as fractions of screen height, places every child, then makes the view taller
 * if the source row would overflow. applyScrollOffset and applyFadeProgress move and fade children
 * between those anchors as an outer scroller reports progress, while the show*Layout methods jump
 * straight to an end state. The image view is created in bindEntity and the layout steps read it,
 * so bindEntity has to be called before the first layout pass.
 */
package com.renmerel.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.commponents.views.RenmeRelNumberView;
import com.renmerel.android.ui.BrowserActivity;
import com.renmerel.android.ui.ImageWatherActivity;
import com.renmerel.android.ui.WXEntryActivity;

public class RenmeRelNumberItemView extends FrameLayout implements View.OnClickListener {
    private RenmeRelNumberView numberView;
    private NumberListDataEntity entity;
    private TextView contentView;
    private View shareMenuView, sourceView, weixinMenuView;
    private ImageView shareButton, weixinShareButton;
    private LinearLayout shareButtons, weixinButtons;
    /**
     * Set in onLayout when the layout changes; each is a pixel top derived from screen height,
     * with the two number tops also subtracting the number view's measured height.
     */
    private int numberTopStart, numberTopMid, numberTopEnd, verticalSpacing;
    private int contentTopStart, contentTopEnd, collapsedContentHeight, currentHeight;
    private int sourceTop;
    /**
     * Alpha ranges for interpolation: the number and content text move between 36 (faint) and 255
     * (opaque).
     */
    private int numberAlphaStart = 36, numberAlphaEnd = 255, contentAlphaStart = 36, contentAlphaEnd = 255;
    private boolean shareMenuOpen, weixinMenuOpen;
    private int horizontalPadding;
    private AlertDialog.Builder shareDialogBuilder;
    private int imageWidth, imageHeight;
    /**
     * Static, so all instances share one value, which each constructor recomputes from the screen
     * height.
     */
    private static int expandedHeight;
    private int collapsedHeight;
	private TextView sourceNameView;
	private TextView sourceLinkView;
	String imagePath;
	/**
	 * Built at field initialisation with a reference to this view, so the share dialog can call
	 * back into it.
	 */
	private DialogInterface.OnClickListener shareDialogListener = new ShareDialogListener(this);
	ImageView imageView;

    public RenmeRelNumberItemView(Context context) {
        super(context);
        initViews(context);
    }

    public RenmeRelNumberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        // With screenHeight 1000 this gives expandedHeight 1500 and collapsedHeight 500, which is
        // also the scroll range used by applyScrollOffset.
        expandedHeight = (int) (RenmeRelApplication.screenHeight * 1.5f);
        currentHeight = expandedHeight;
        collapsedHeight = expandedHeight - RenmeRelApplication.screenHeight;
        collapsedContentHeight = collapsedHeight;
        horizontalPadding = AppUtils.dip2px(context, 32.5f);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, currentHeight));
        numberView = new RenmeRelNumberView(context);
        addView(numberView);
        shareMenuView = inflate(context, R.layout.share_views, null);
        shareButton = (ImageView) shareMenuView.findViewById(R.id.shareBtn);
        shareButtons = (LinearLayout) shareMenuView.findViewById(R.id.shareLayout);
        // Menu items stay INVISIBLE until openShareMenu shows them, but they get this view as
        // click listener now so the id switch in onClick can handle them.
        for (int i = 0; i < shareButtons.getChildCount(); i++) {
            shareButtons.getChildAt(i).setVisibility(INVISIBLE);
            shareButtons.getChildAt(i).setOnClickListener(this);
        }
        shareButton.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(shareMenuView, layoutParams);
        contentView = (TextView) inflate(context, R.layout.content_view, null);
        // Content starts at the faint alpha of the expanded state and is darkened as the scroll
        // offset grows.
        contentView.setTextColor(Color.argb(contentAlphaStart, 0, 0, 0));
        addView(contentView, layoutParams);
        // Both menus inflate the same layout, so they contain the same button ids and clicks from
        // either reach the same switch cases in onClick.
        weixinMenuView = inflate(context, R.layout.share_views, null);
        addView(weixinMenuView, layoutParams);
        weixinShareButton = (ImageView) weixinMenuView.findViewById(R.id.shareBtn);
        weixinButtons = (LinearLayout) weixinMenuView.findViewById(R.id.shareLayout);
        for (int i = 0; i < weixinButtons.getChildCount(); i++) {
            weixinButtons.getChildAt(i).setOnClickListener(this);
            weixinButtons.getChildAt(i).setVisibility(INVISIBLE);
        }
        weixinShareButton.setOnClickListener(this);
        sourceView = View.inflate(context, R.layout.source_view_layout, null);
        sourceNameView = (TextView) sourceView.findViewById(R.id.sourceName);
        sourceLinkView = (TextView) sourceView.findViewById(R.id.sourceLink);
        addView(sourceView, layoutParams);
        sourceView.setOnClickListener(this); 
    }

    private void setShareButtonsAlpha(int alpha) {
        // mutate() gives the drawable its own state, so changing its alpha does not fade other
        // views that use the same drawable resource.
        shareButton.getDrawable().mutate().setAlpha(alpha);
        for (int i = 0; i < shareButtons.getChildCount(); i++) {
            if (shareButtons.getChildAt(i) instanceof ImageView) {
                ((ImageView) shareButtons.getChildAt(i)).getDrawable().mutate().setAlpha(alpha);
            }
        }
    }

    private void setWeixinButtonsAlpha(int alpha) {
        weixinShareButton.getDrawable().mutate().setAlpha(alpha);
        for (int i = 0; i < weixinButtons.getChildCount(); i++) {
            if (weixinButtons.getChildAt(i) instanceof ImageView) {
                ((ImageView) weixinButtons.getChildAt(i)).getDrawable().mutate().setAlpha(alpha);
            }
        }
    }

    private void layoutWeixinMenu(int contentWeixinMenuTop) {
    	// When an image is shown it sits 20px under the content and the menu goes 20px under the
    	// image; otherwise the passed-in top is used unchanged.
    	if(imageView.getVisibility() == View.VISIBLE) {
    		contentWeixinMenuTop = contentView.getBottom() + 20;
        	imageView.layout(imageView.getLeft(), contentWeixinMenuTop, imageView.getRight(), contentWeixinMenuTop + imageView.getMeasuredHeight());
        	contentWeixinMenuTop = imageView.getBottom() + 20;
    	}
        weixinMenuView.layout(weixinMenuView.getLeft(), contentWeixinMenuTop, weixinMenuView.getRight(), contentWeixinMenuTop + weixinMenuView.getMeasuredHeight());
    }

    final void shareToWeixin(int scene) {
        // The capture path from the number view goes to the share screen together with the entity
        // and the scene value given by the caller.
        String path = numberView.drawCapture(1);
        Intent intent = new Intent(getContext(), WXEntryActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("path", path);
        intent.putExtra("what", scene);
        getContext().startActivity(intent);
    }

    private void layoutSourceView() {
	    // The source row's minimum top is computed from contentTopEnd, the content position of the
	    // mid state, adding 20px gaps after the content, the image if visible and the second menu.
	    int top = contentTopEnd + contentView.getMeasuredHeight() + 20;
	    //如果文章有图片
	    if(imageView.getVisibility() == View.VISIBLE) {
		    top += (imageView.getMeasuredHeight() + 20);
        }
	    //微信菜单的高度加上间距
        top += (weixinMenuView.getMeasuredHeight() + 20);

        // sourceTop only moves down: it starts at 1.35 times screen height in onLayout and is
        // replaced only when the stacked children reach further.
        if(top > sourceTop) sourceTop = top;
	
        sourceView.layout(horizontalPadding, sourceTop, horizontalPadding + sourceView.getMeasuredWidth(), sourceTop + sourceView.getMeasuredHeight());
    }
    
    private void layoutContent() {
        int left = horizontalPadding;
        int top = contentTopStart;
        contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        // The second menu and the source row are stacked under the content, in that order, because
        // layoutSourceView reads the measured heights this chain relies on.
        int contentWeixinMenuTop = contentView.getBottom() + 20;
        
        layoutWeixinMenu(contentWeixinMenuTop);  
		layoutSourceView();
    }

    private void updateViewHeight() {
        // The view grows only when the source row plus a 20px margin goes past expandedHeight;
        // then collapsedContentHeight becomes the new height minus one screen, otherwise it keeps
        // collapsedHeight.
        if(sourceView.getBottom() + 20 > expandedHeight) {
            currentHeight = sourceView.getBottom() + 20;
            collapsedContentHeight = currentHeight - RenmeRelApplication.screenHeight;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, currentHeight));
        }
    }

    private void closeWeixinMenu() {
        for (int i = 0; i < weixinButtons.getChildCount(); i++) {
            weixinButtons.getChildAt(i).setVisibility(View.INVISIBLE);
            // Visibility is set before the close animation starts, so the animation runs on a view
            // already marked hidden.
            weixinButtons.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_close));
        }
        weixinMenuOpen = false;
    }

    private void openWeixinMenu() {
        for (int i = 0; i < weixinButtons.getChildCount(); i++) {
            weixinButtons.getChildAt(i).setVisibility(View.VISIBLE);
            weixinButtons.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
        }
        weixinMenuOpen = true;
    }

    private void openShareMenu() {
        for (int i = 0; i < shareButtons.getChildCount(); i++) {
            shareButtons.getChildAt(i).setVisibility(View.VISIBLE);
            shareButtons.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
        }
        shareMenuOpen = true;
    }

    private void closeShareMenu() {
        for (int i = 0; i < shareButtons.getChildCount(); i++) {
            shareButtons.getChildAt(i).setVisibility(View.INVISIBLE);
            shareButtons.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_close));
        }
        shareMenuOpen = false;
    }

    /**
     * The dialog builder is created once and reused; its two items go to shareDialogListener, and
     * both menus close once the dialog is shown.
     */
    private void showShareDialog() {
        if (shareDialogBuilder == null) {
            String[] items = {"分享给朋友", "分享到朋友圈"};
            shareDialogBuilder = new AlertDialog.Builder(getContext());
            shareDialogBuilder.setItems(items, shareDialogListener);
        }
        shareDialogBuilder.show();
        closeWeixinMenu();
        closeShareMenu();
    }

    public int getContentHeight() {
        return collapsedContentHeight;
    }

    /**
     * For 0 < offset < collapsedHeight, moves the number from numberTopStart towards numberTopEnd,
     * the content from contentTopStart towards contentTopEnd, and restacks the menus; outside that
     * range nothing changes and -1 is returned.
     */
    public int applyScrollOffset(int offset) {
        int alpha = -1;
        if (offset > 0 && offset < collapsedHeight) {
            int numberOffset = numberTopStart + (numberTopEnd - numberTopStart) * offset / (collapsedHeight);
            int numberAlphaOffset = numberAlphaEnd + (numberAlphaStart - numberAlphaEnd) * offset / (collapsedHeight);
            // The share alpha falls twice as fast as the offset grows: with collapsedHeight 500,
            // offset 125 gives -63750/500 + 255 = 128 and offset 250 already gives 0, after which
            // it is clamped at 0.
            alpha = -255 * 2 * offset / (collapsedHeight) + 255;
            if (alpha > 255) alpha = 255;
            if (alpha < 0) alpha = 0;
            numberView.layout(numberView.getLeft(), numberOffset, numberView.getRight(), numberOffset + numberView.getMeasuredHeight());
            numberView.setAlpha(numberAlphaOffset, alpha);
            int top = numberView.getBottom() + verticalSpacing;
            shareMenuView.layout(shareMenuView.getLeft(), top, shareMenuView.getRight(), top + shareMenuView.getMeasuredHeight());
            setShareButtonsAlpha(alpha);
            // Integer division truncates toward zero: with contentTopStart 875, contentTopEnd 630
            // and offset 250 of 500, the top is 875 + (-61250/500) = 753 and the content alpha is
            // 36 + 219*250/500 = 145.
            int contentTopOffset = contentTopStart + (contentTopEnd - contentTopStart) * offset / (collapsedHeight);
            int contentAlpha = contentAlphaStart + (contentAlphaEnd - contentAlphaStart) * offset / (collapsedHeight);
            contentView.setTextColor(Color.argb(contentAlpha, 0, 0, 0));
            contentView.layout(contentView.getLeft(), contentTopOffset, contentView.getRight(), contentTopOffset + contentView.getMeasuredHeight());
            layoutWeixinMenu(contentView.getBottom() + 20);
            // The second menu fades in linearly while the first fades out, reaching 127 at half of
            // collapsedHeight.
            int weixinAlpha = 255 * offset / (collapsedHeight);
            setWeixinButtonsAlpha(weixinAlpha);
        }
        return alpha;
    }

    /**
     * Compares the offset with one fifth of the screen height: with screenHeight 1000, offset 150
     * returns 1 and 300 returns 2; for a negative offset the results swap when top is below
     * collapsedHeight, and 0 is returned otherwise.
     */
    public int getScrollState(int offset, int top) {
        if (offset > 0) {
            return offset < RenmeRelApplication.screenHeight / 5 ? 1 : 2;
        } else {
            if (top < collapsedHeight) {
                return Math.abs(offset) < RenmeRelApplication.screenHeight / 5 ? 2 : 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Works only strictly between from and to, returning -1 elsewhere; with from 0, to 100 and
     * progress 50 the number sits halfway from numberTopMid to numberTopStart, its alpha is 36 +
     * 219*50/100 = 145 and the share alpha is 127.
     */
    public int applyFadeProgress(int progress, int from, int to) {
        int alpha = -1;
        if (from < progress && progress < to) {
            int numberOffset = numberTopMid + (numberTopStart - numberTopMid) * (progress - from) / (to - from);
            int numberAlphaOffset = numberAlphaStart + (numberAlphaEnd - numberAlphaStart) * (progress - from) / (to - from);
            alpha = 255 * (progress - from) / (to - from);
            if (alpha > 255) alpha = 255;
            if (alpha < 0) alpha = 0;
            numberView.layout(numberView.getLeft(), numberOffset, numberView.getRight(), numberOffset + numberView.getMeasuredHeight());
            numberView.setAlpha(numberAlphaOffset, alpha);
            setShareButtonsAlpha(alpha);
        }
        return alpha;
    }

    public void bindEntity(NumberListDataEntity entity) {
        this.entity = entity;
        numberView.setNumber(entity);
        //从content网页内容中获取图片的宽高
        imageWidth = AppUtils.getHtmlTagAttribute(entity.content, "img", "width");
        imageHeight = AppUtils.getHtmlTagAttribute(entity.content, "img", "height");
        //imageView的宽度为屏幕宽度减去左右内边距
        //高度则等比缩放
        int width = RenmeRelApplication.screenWidth - horizontalPadding * 2;
        // Height scales with the available width: a 400x300 image in a 950px width gets
        // 950/400*300 = 712.5, truncated to 712.
        int height = (int) (width / (float) imageWidth * imageHeight);
        imageView = (ImageView) inflate(getContext(), R.layout.content_img_view, null);
        LayoutParams param = new LayoutParams(width,height);
        // The image view is added after the other children, so it is the last child of the frame
        // and is placed by layoutWeixinMenu, not by onLayout directly.
        addView(imageView, param);
        imagePath = AppUtils.getImageUrl(entity.content);
        String content = entity.content;
		//判断文章有没有要展示的图片
		if (imagePath != null && imagePath.trim().length() > 0) {
			imageView.setVisibility(VISIBLE);
			// When the image is shown by its own view it is removed from the HTML so the text does
			// not include it as well.
			content = AppUtils.removeImage(entity.content);
			imageView.setOnClickListener(this);
			
			//加载图片
			ImageLoader.loadImage(
					imagePath,
					AppUtils.getImageCachePath(imagePath),
					new ImageLoadListener(this));
		} else {
			imageView.setVisibility(GONE);
		}

		// Newlines are stripped before Html.fromHtml, which already treats them as whitespace, so
		// line breaks come only from the markup.
		content = content.replaceAll("\n", "");
        contentView.setText(Html.fromHtml(content));
		// Only the first source is shown; with no sources the whole source row is hidden, and
		// clicks on it do nothing because onClick checks the same condition.
		if (entity.sources != null && entity.sources.length > 0) {
			sourceLinkView.setText(entity.sources[0].link);
	        sourceNameView.setText(entity.sources[0].name);
		}else {
			sourceView.setVisibility(View.GONE);
		}
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    /**
     * Puts the number at numberTopMid with faint text and fully transparent share buttons, leaving
     * the content and second menu where they were.
     */
    public void showCollapsedLayout() {
        int offset = numberTopMid;
        int alpha = numberAlphaStart;
        numberView.layout(numberView.getLeft(), offset, numberView.getRight(), offset + numberView.getMeasuredHeight());
        numberView.setAlpha(alpha, 0);
        int top = numberView.getBottom() + verticalSpacing;
        shareMenuView.layout(shareMenuView.getLeft(), top, shareMenuView.getRight(), top + shareMenuView.getMeasuredHeight());
        setShareButtonsAlpha(0);
    }

    /**
     * Matches the end state of applyScrollOffset: number at numberTopEnd, content at contentTopEnd
     * and fully opaque, first menu hidden and second menu opaque.
     */
    public void showMidLayout() {
        int offset = numberTopEnd;
        int alpha = numberAlphaStart;
        numberView.layout(numberView.getLeft(), offset, numberView.getRight(), offset + numberView.getMeasuredHeight());
        numberView.setAlpha(alpha, 0);
        int top = numberView.getBottom() + verticalSpacing;
        shareMenuView.layout(shareMenuView.getLeft(), top, shareMenuView.getRight(), top + shareMenuView.getMeasuredHeight());
        setShareButtonsAlpha(0);
        offset = contentTopEnd;
        alpha = contentAlphaEnd;
        contentView.setTextColor(Color.argb(alpha, 0, 0, 0));
        contentView.layout(contentView.getLeft(), offset, contentView.getRight(), offset + contentView.getMeasuredHeight());
        top = contentView.getBottom() + 20;
        layoutWeixinMenu(top);
        setWeixinButtonsAlpha(255);
    }

    /**
     * Matches the start state of applyScrollOffset at offset 0: number at numberTopStart and
     * opaque, content at contentTopStart and faint, second menu transparent.
     */
    public void showExpandedLayout() {
        int offset = numberTopStart;
        int alpha = numberAlphaEnd;
        numberView.layout(numberView.getLeft(), offset, numberView.getRight(), offset + numberView.getMeasuredHeight());
        numberView.setAlpha(alpha, 255);
        int top = numberView.getBottom() + verticalSpacing;
        shareMenuView.layout(shareMenuView.getLeft(), top, shareMenuView.getRight(), top + shareMenuView.getMeasuredHeight());
        setShareButtonsAlpha(255);
        offset = contentTopStart;
        alpha = contentAlphaStart;
        contentView.setTextColor(Color.argb(alpha, 0, 0, 0));
        contentView.layout(contentView.getLeft(), offset, contentView.getRight(), offset + contentView.getMeasuredHeight());
        top = contentView.getBottom() + 20;
        layoutWeixinMenu(top);
        setWeixinButtonsAlpha(0);
    }

    public boolean isShareMenuOpen() {
        return shareMenuOpen;
    }

    public boolean isWeixinMenuOpen() {
        return weixinMenuOpen;
    }

    public void closeMenus() {
        if (shareMenuOpen) closeShareMenu();
        if (weixinMenuOpen) closeWeixinMenu();
    }

    /**
     * Opens both menus without checking their current state, so the open animation plays even if a
     * menu is already open.
     */
    public void openMenus() {
        openShareMenu();
        openWeixinMenu();
    }
    
 
    @Override
    public void onClick(View v) {
    	
    	// Source clicks open the first source link in the browser screen; the image opens the
    	// image viewer with the same imagePath that was loaded.
    	if(v == sourceView) {
    		if(entity.sources !=null && entity.sources.length >0) {
    			Intent intent = new Intent(getContext(),BrowserActivity.class);
        		intent.putExtra("url", entity.sources[0].link);
        		getContext().startActivity(intent);
    		}
    		
    	} else if (v == shareButton) {
            // The open and close helpers already set the flag, so the assignments here leave it
            // unchanged.
            if (!shareMenuOpen) {
                openShareMenu();
                shareMenuOpen = true;
            } else {
                closeShareMenu();
                shareMenuOpen = false;
            }
        } else if (v == weixinShareButton) {
            if (!weixinMenuOpen) {
                openWeixinMenu();
                weixinMenuOpen = true;
            } else {
                closeWeixinMenu();
                weixinMenuOpen = false;
            }
        } else if(v == imageView){
        	if(imagePath!=null){
        		Intent intent = new Intent(getContext(),ImageWatherActivity.class);
        		intent.putExtra("path", imagePath);
        		getContext().startActivity(intent);
        	}
        } else {
            // Item buttons from both menus land here by id; weibo and email share and then close
            // both menus, while the weixin button defers to the dialog, which closes them itself.
            switch (v.getId()) {
                case R.id.weiboBtn:
                    // The weibo share captures the number view with argument 0, while
                    // shareToWeixin uses 1.
                    String path = numberView.drawCapture(0);
                    AppUtils.shareToWeibo(getContext(), path, entity);
                    closeWeixinMenu();
                    closeShareMenu();
                    break;
                case R.id.weixinBtn:
                    showShareDialog();
                    break;
                case R.id.emailBtn:
                    AppUtils.shareByEmail(getContext(), entity);
                    closeWeixinMenu();
                    closeShareMenu();
                    break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Anchors are recomputed only when the frame's bounds change, so later calls keep the
        // positions set by the scroll and fade methods; with screenHeight 1000 the content starts
        // at 875 and ends at 630, and the number's mid top is 315.
        if (changed) {
            verticalSpacing = (int) (RenmeRelApplication.screenHeight * 0.1f);
            contentTopStart = (int) (RenmeRelApplication.screenHeight * 0.875f);
            numberTopMid = (int) (RenmeRelApplication.screenHeight * 0.315f);
            contentTopEnd = (int) (RenmeRelApplication.screenHeight * 0.63f);
            sourceTop = (int) (RenmeRelApplication.screenHeight * 1.35f);
            // The number's bottom edge is anchored at 0.6 of the screen in the expanded state and
            // 0.75 in the mid state, so its tops subtract the measured height.
            numberTopStart = (int) (RenmeRelApplication.screenHeight * 0.6f) - numberView.getMeasuredHeight();
            numberTopEnd = (int) (RenmeRelApplication.screenHeight * 0.75f - numberView.getMeasuredHeight());
            int left = horizontalPadding;
            int top = numberTopStart;
            numberView.layout(left, top, left + numberView.getMeasuredWidth(), top + numberView.getMeasuredHeight());
            top = numberView.getBottom() + verticalSpacing;
            shareMenuView.layout(left, top, left + shareMenuView.getMeasuredWidth(), top + shareMenuView.getMeasuredHeight());
            layoutContent();
            // Height is updated last because it reads the source row's bottom, which exists only
            // after layoutContent has placed it.
            updateViewHeight();
        }
    }
}
