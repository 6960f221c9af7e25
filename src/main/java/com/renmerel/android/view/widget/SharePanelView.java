/*
 * Builds a tall white page for one ShuduNumberItem: a number view with a share panel under it, the
 * item's HTML text, an optional image, a second share panel and a source panel. All of these are
 * placed by hand with layout() rather than by FrameLayout. setNumber fills the children and must
 * come before the first layout; onLayout then fixes anchor positions from the screen height and
 * grows the view to fit the source panel. The public applyScrollOffset, applyFadeProgress and
 * layout*State methods take scroll positions and move and fade the children between the same
 * anchors. Clicks toggle either share menu, change favorites through MainActivity's presenter,
 * open the source link or image, and start sharing after a storage permission request that calls
 * back through the two permission action classes.
 */
package com.renmerel.android.view.widget;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.renmerel.android.R;
import com.renmerel.android.util.AppTracker;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.PhoneInfo;
import com.renmerel.android.view.activity.BrowserActivity;
import com.renmerel.android.view.activity.ImageWatherActivity;
import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.activity.WXEntryActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

public class SharePanelView extends FrameLayout implements View.OnClickListener {

  private int layoutHeight;
  /**
   * Static, so every instance shares it and each init overwrites it with the same screen-based
   * value.
   */
  private static int fullHeight;

  private View topSharePanel;
  private RenmeRelNumberView numberView;
  private LinearLayout topShareMenu;
  private ImageView topShareButton;

  /**
   * Half a screen height: the scroll distance over which applyScrollOffset moves from the expanded
   * layout to the bottom layout.
   */
  private int scrollRange;
  private int bottomY;
  private int contentTopY;
  private int contentMidY;
  private int numberLowY;
  private int numberTopY;
  private int numberMidY;
  private int topGap;
  private TextView contentText;
  private ImageView contentImage;
  private View bottomSharePanel;
  private LinearLayout bottomShareMenu;
  private ShuduNumberItem numberItem;
  /**
   * Alpha ranges used by the fades: the number and the text each go between 36 and 255.
   */
  private int numberMinAlpha = 36;
  private int numberMaxAlpha = 255;
  private int contentMaxAlpha = 255;
  private int contentMinAlpha = 36;
  private boolean bottomMenuOpen;
  private boolean topMenuOpen;
  private ImageView bottomShareButton;
  private int horizontalPadding;

  private View sourcePanel;
  private TextView sourceNameText;
  private TextView sourceLinkText;

  private int imageSourceWidth;
  private int imageSourceHeight;

  private AlertDialog.Builder shareDialogBuilder;

  private String imagePath;
  /**
   * Shared by all instances and created by the first one.
   */
  private static AppTracker.GaTracker tracker;
  private int sourceTopY;

  public SharePanelView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {

    setBackgroundColor(Color.WHITE);

    // With SCREEN_HEIGHT 1600, fullHeight is 2400, so scrollRange and the initial bottomY are both
    // 800.
    fullHeight = (int) (1.5f * PhoneInfo.SCREEN_HEIGHT);
    layoutHeight = fullHeight;
    scrollRange = fullHeight - PhoneInfo.SCREEN_HEIGHT;
    bottomY = scrollRange;

    horizontalPadding = CommonUtil.dpToPx(context, 32.5f);
    setPadding(horizontalPadding, 0, horizontalPadding, 0);
    setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
    numberView = new RenmeRelNumberView(context);
    addView(numberView);
    topSharePanel = inflate(context, R.layout.share_views, null);
    topShareButton = (ImageView) topSharePanel.findViewById(R.id.shareBtn);
    topShareMenu = (LinearLayout) topSharePanel.findViewById(R.id.shareLayout);
    // Menu items start hidden and use this view as their listener; onClick tells them apart by id.
    for (int i = 0; i < topShareMenu.getChildCount(); i++) {
      topShareMenu.getChildAt(i).setVisibility(INVISIBLE);
      topShareMenu.getChildAt(i).setOnClickListener(this);
    }
    topShareButton.setOnClickListener(this);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

    addView(topSharePanel, params);
    contentText = (TextView) inflate(context, R.layout.content_view, null);
    // The text starts faint, which matches the expanded state at scroll position 0.
    contentText.setTextColor(Color.argb(contentMinAlpha, 0, 0, 0));
    addView(contentText, params);
    bottomSharePanel = inflate(context, R.layout.share_views, null);
    addView(bottomSharePanel, params);
    bottomShareButton = (ImageView) bottomSharePanel.findViewById(R.id.shareBtn);
    bottomShareMenu = (LinearLayout) bottomSharePanel.findViewById(R.id.shareLayout);
    for (int i = 0; i < bottomShareMenu.getChildCount(); i++) {
      bottomShareMenu.getChildAt(i).setOnClickListener(this);
      bottomShareMenu.getChildAt(i).setVisibility(INVISIBLE);
    }
    bottomShareButton.setOnClickListener(this);
    sourcePanel = View.inflate(context, R.layout.source_view_layout, null);
    sourceNameText = (TextView) sourcePanel.findViewById(R.id.sourceName);
    sourceLinkText = (TextView) sourcePanel.findViewById(R.id.sourceLink);
    addView(sourcePanel, params);
    sourcePanel.setOnClickListener(this);

    if (tracker == null) {
      tracker = AppTracker.createTracker();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Positions depend on measured child sizes, so they are set again on every layout, which the
    // FrameLayout pass above would otherwise leave stacked at the top. Scroll updates move the
    // children directly between layouts.
    topGap = (int) (0.1f * PhoneInfo.SCREEN_HEIGHT);

    contentTopY = (int) (0.875f * PhoneInfo.SCREEN_HEIGHT);
    numberMidY = (int) (0.315f * PhoneInfo.SCREEN_HEIGHT);
    contentMidY = (int) (0.63f * PhoneInfo.SCREEN_HEIGHT);

    sourceTopY = (int) (1.35f * PhoneInfo.SCREEN_HEIGHT);

    // The number's bottom sits at 0.6 of the screen at the top anchor and at 0.75 at the low
    // anchor. With screen height 1600 and number height 200, numberTopY is 760 and numberLowY is
    // 1000.
    numberTopY = (int) (0.6f * PhoneInfo.SCREEN_HEIGHT) - numberView.getMeasuredHeight();
    numberLowY =
        (int) (0.75f * PhoneInfo.SCREEN_HEIGHT - numberView.getMeasuredHeight());

    int nl = horizontalPadding;
    int nt = numberTopY;
    int nr = nl + numberView.getMeasuredWidth();
    int nb = nt + numberView.getMeasuredHeight();
    numberView.layout(nl, nt, nr, nb);
    int sl = nl;
    // The top share panel always sits topGap below the number, here and wherever the number moves.
    int st = numberView.getBottom() + topGap;
    int sr = sl + topSharePanel.getMeasuredWidth();
    int sb = st + topSharePanel.getMeasuredHeight();
    topSharePanel.layout(sl, st, sr, sb);
    layoutContent();
    adjustLayoutHeight();
  }

  /**
   * Places the source panel below where the content would end in the bottom state: text at
   * contentMidY, then the image and the bottom panel, each after a 20 px gap. With contentMidY
   * 1008, text 300 and panel 100 high and no image, this gives 1448; against 1.35 × 1600 = 2160
   * the panel stays at 2160. sourceTopY only grows here, but onLayout resets it before each pass.
   */
  public void layoutSourceView() {
    int content = contentMidY + contentText.getMeasuredHeight() + 20;
    if (contentImage.getVisibility() == VISIBLE) {
      content = content + contentImage.getMeasuredHeight() + 20;
    }
    int sourceTop =
        content + bottomSharePanel.getMeasuredHeight() + 20;
    if (sourceTop > sourceTopY) {
      sourceTopY = sourceTop;
    }
    sourcePanel.layout(horizontalPadding, sourceTopY,
        horizontalPadding + sourcePanel.getMeasuredWidth(),
        sourceTopY + sourcePanel.getMeasuredHeight());
  }

  private void layoutContent() {
    int cl = horizontalPadding;
    int ct = contentTopY;
    int cr = cl + contentText.getMeasuredWidth();
    int cb = ct + contentText.getMeasuredHeight();
    contentText.layout(cl, ct, cr, cb);

    // If the image is shown, layoutBottomPanel ignores this value and starts below the image.
    int t = contentText.getBottom() + 20;
    layoutBottomPanel(t);

    layoutSourceView();
  }

  /**
   * Grows the view when the source panel plus a 20 px margin ends below fullHeight. bottomY
   * becomes the new height minus one screen, so getBottomY follows the growth.
   */
  private void adjustLayoutHeight() {
    if (sourcePanel.getBottom() + 20 > fullHeight) {
      layoutHeight = sourcePanel.getBottom() + 20;
      bottomY = layoutHeight - PhoneInfo.SCREEN_HEIGHT;
      setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
    }
  }

  /**
   * Creates contentImage, which layoutBottomPanel and layoutSourceView read, so this must run
   * before the first layout pass.
   */
  public void setNumber(ShuduNumberItem item) {
    this.numberItem = item;
    numberView.setNumber(item);

    int ew = CommonUtil.getHtmlAttributeInt(item.getContent(), "img", "width");
    int eh = CommonUtil.getHtmlAttributeInt(item.getContent(), "img", "height");
    imageSourceWidth = ew;
    imageSourceHeight = eh;

    int dw = PhoneInfo.SCREEN_WIDTH - 2 * horizontalPadding;
    // Scales the image to the available width. With dw 1000, ew 500 and eh 300, dh is 600. A
    // missing width leaves the image its own height.
    int dh = ew == 0 ? LayoutParams.WRAP_CONTENT : (int) (dw / (float) ew * eh);
    contentImage = (ImageView) inflate(getContext(), R.layout.content_img_view, null);
    LayoutParams params = new LayoutParams(dw, dh);
    addView(contentImage, params);
    String url = CommonUtil.getFirstImageUrl(item.getContent());
    String content = item.getContent();
    // A blank or missing URL hides the image and leaves the content unchanged; otherwise img tags
    // are removed from the text because the image is shown on its own and opens on click.
    if (url == null || url.trim().length() <= 0) {
      contentImage.setVisibility(View.GONE);
    } else {
      contentImage.setVisibility(View.VISIBLE);
      content = CommonUtil.removeImgTags(item.getContent());
      contentImage.setOnClickListener(this);
      imagePath = url;
      Picasso.with(getContext())
          .load(url)
          .into(contentImage);
    }

    // Raw newlines are dropped before parsing, so visible line breaks have to come from the HTML.
    String replacedContent = content.replaceAll("\n", "");
    Spanned spann = Html.fromHtml(replacedContent);
    contentText.setText(spann);

    // Only the first source is shown; with none the panel is hidden and onClick ignores source
    // clicks.
    if (item.getSources() == null || item.getSources().length <= 0) {
      sourcePanel.setVisibility(View.GONE);
    } else {
      sourceLinkText.setText(item.getSources()[0].getLink());
      sourceNameText.setText(item.getSources()[0].getName());
    }
  }

  /**
   * Moves everything for a scroll position strictly between 0 and scrollRange and returns the top
   * fade alpha; at other positions nothing moves and it returns -1. The top fade falls twice as
   * fast as the position rises: with scrollRange 1000 and pos 250, alpha is 255 − 127500 / 1000 =
   * 128, and it reaches 0 at pos 500.
   */
  public int applyScrollOffset(int pos) {
    int alpha = -1;
    if (pos > 0 && pos < scrollRange) {
      // Multiplying before dividing keeps integer division from cutting the ratio pos /
      // scrollRange down to 0.
      int top = numberTopY + (numberLowY - numberTopY) * pos / scrollRange;
      int currAlpha =
          numberMaxAlpha + (numberMinAlpha - numberMaxAlpha) * pos / scrollRange;
      alpha = 255 + -2 * 255 * pos / scrollRange;
      if (alpha > 255) {
        alpha = 255;
      }
      if (alpha < 0) {
        alpha = 0;
      }
      numberView.layout(numberView.getLeft(), top, numberView.getRight(), top + numberView.getMeasuredHeight());
      numberView.setAlphas(currAlpha, alpha);

      int topSharePanelTop = numberView.getBottom() + topGap;
      int topSharePanelBottom = topSharePanelTop + topSharePanel.getMeasuredHeight();
      topSharePanel.layout(topSharePanel.getLeft(), topSharePanelTop, topSharePanel.getRight(), topSharePanelBottom);

      setShareTopAlpha(alpha);

      // The text rises from contentTopY to contentMidY while its alpha climbs from 36 to 255.
      int st = contentTopY + (contentMidY - contentTopY) * pos / scrollRange;
      int currContentAlpha = contentMinAlpha + (contentMaxAlpha - contentMinAlpha) * pos / scrollRange;

      contentText.setTextColor(Color.argb(currContentAlpha, 0, 0, 0));
      int cb = st + contentText.getMeasuredHeight();
      contentText.layout(contentText.getLeft(), st, contentText.getRight(), cb);

      int bottomShareTop = contentText.getBottom() + 20;

      layoutBottomPanel(bottomShareTop);

      // The bottom share icons fade in linearly and reach full alpha only at scrollRange.
      setShareBottomAlpha(255 * pos / scrollRange);
    }
    return alpha;
  }

  /**
   * Moves the number from numberMidY up to numberTopY and fades the top icons from 0 to 255 for
   * pos strictly between from and to. Otherwise it returns -1, which also means to == from never
   * reaches the division.
   */
  public int applyFadeProgress(int pos, int from, int to) {
    int alpha = 255;
    if (pos > from && pos < to) {
      int top = numberMidY + (numberTopY - numberMidY) * (pos - from) / (to - from);
      int currAlpha =
          numberMinAlpha + (numberMaxAlpha - numberMinAlpha) * (pos - from) / (to - from);

      alpha = 255 * (pos - from) / (to - from);

      if (alpha > 255) {
        alpha = 255;
      }

      if (alpha < 0) {
        alpha = 0;
      }
      numberView.layout(numberView.getLeft(), top, numberView.getRight(), top + numberView.getMeasuredHeight());

      numberView.setAlphas(currAlpha, alpha);
      setShareTopAlpha(alpha);
    } else {
      alpha = -1;
    }
    return alpha;
  }

  /**
   * Scroll limit: starts at scrollRange and is raised by adjustLayoutHeight when the content is
   * taller than fullHeight.
   */
  public int getBottomY() {
    return bottomY;
  }

  /**
   * mutate() lets this drawable take its own alpha without changing other drawables loaded from
   * the same resource. Only ImageView children are faded.
   */
  private void setShareTopAlpha(int alpha) {
    topShareButton.getDrawable().mutate().setAlpha(alpha);
    for (int j = 0; j < topShareMenu.getChildCount(); j++) {
      if (topShareMenu.getChildAt(j) instanceof ImageView) {
        ImageView img = (ImageView) topShareMenu.getChildAt(j);
        img.getDrawable().mutate().setAlpha(alpha);
      }
    }
  }

  private void setShareBottomAlpha(int alpha) {
    bottomShareButton.getDrawable().mutate().setAlpha(alpha);
    for (int j = 0; j < bottomShareMenu.getChildCount(); j++) {
      if (bottomShareMenu.getChildAt(j) instanceof ImageView) {
        ImageView img = (ImageView) bottomShareMenu.getChildAt(j);
        img.getDrawable().mutate().setAlpha(alpha);
      }
    }
  }

  /**
   * Always scrollRange; unlike getBottomY, it does not change when the view grows.
   */
  public int getBottomDividerY() {
    return scrollRange;
  }

  /**
   * Same number position as applyFadeProgress at its start, with the number faint and the top
   * icons hidden; the text and the bottom panel are left where they are.
   */
  public void layoutMidState() {
    int nl = numberView.getLeft();
    int st = numberMidY;
    numberView.layout(nl, st, numberView.getRight(), st + numberView.getMeasuredHeight());
    numberView.setAlphas(numberMinAlpha, 0);
    setShareTopAlpha(0);
    st = numberView.getBottom() + topGap;
    topSharePanel.layout(topSharePanel.getLeft(), st, topSharePanel.getRight(),
        st + topSharePanel.getMeasuredHeight());
  }

  /**
   * The layout that applyScrollOffset approaches as pos nears scrollRange: number low and faint,
   * top icons hidden, text at full alpha and bottom icons fully shown.
   */
  public void layoutBottomState() {
    int nl = numberView.getLeft();
    int nt = numberLowY;
    numberView.layout(nl, nt, numberView.getRight(), nt + numberView.getMeasuredHeight());
    numberView.setAlphas(numberMinAlpha, 0);
    setShareTopAlpha(0);
    int st = numberView.getBottom() + topGap;
    topSharePanel.layout(topSharePanel.getLeft(), st, topSharePanel.getRight(),
        st + topSharePanel.getMeasuredHeight());

    st = contentMidY;
    contentText.setTextColor(Color.argb(contentMaxAlpha, 0, 0, 0));
    int cb = st + contentText.getMeasuredHeight();
    contentText.layout(contentText.getLeft(), st, contentText.getRight(), cb);

    st = contentText.getBottom() + 20;

    layoutBottomPanel(st);

    setShareBottomAlpha(255);
  }

  // Places the content image under the text when it is shown, then the bottom share panel below.
  private void layoutBottomPanel(int bst) {
    if (contentImage.getVisibility() == VISIBLE) {
      int cil = contentImage.getLeft();
      // The image starts 20 px below the text.
      int cit = contentText.getBottom() + 20;
      int cir = contentImage.getRight();
      int cib = cit + contentImage.getMeasuredHeight();
      contentImage.layout(cil, cit, cir, cib);
      // The bst argument is dropped here and the panel goes 20 px below the image instead.
      bst = contentImage.getBottom() + 20;
    }

    bottomSharePanel.layout(bottomSharePanel.getLeft(), bst, bottomSharePanel.getRight(),
        bst + bottomSharePanel.getMeasuredHeight());
  }

  /**
   * The layout for scroll position 0: number at its top anchor at full alpha, text low and faint,
   * bottom icons hidden.
   */
  public void layoutExpandedState() {
    int nl = numberView.getLeft();
    int nt = numberTopY;
    int nr = numberView.getRight();
    int nb = nt + numberView.getMeasuredHeight();
    numberView.layout(nl, nt, nr, nb);
    numberView.setAlphas(numberMaxAlpha, 255);
    setShareTopAlpha(255);
    int st = numberView.getBottom() + topGap;
    topSharePanel.layout(topSharePanel.getLeft(), st, topSharePanel.getRight(),
        st + topSharePanel.getMeasuredHeight());

    st = contentTopY;
    contentText.setTextColor(Color.argb(contentMinAlpha, 0, 0, 0));
    int cb = st + contentText.getMeasuredHeight();
    contentText.layout(contentText.getLeft(), st, contentText.getRight(), cb);

    st = contentText.getBottom() + 20;

    layoutBottomPanel(st);

    setShareBottomAlpha(0);
  }

  /**
   * Returns 0, 1 or 2 from the last movement and the total position, with a fifth of the screen as
   * threshold. With screen height 2000 (threshold 400), delta 500 gives 2 and delta 100 gives 1.
   * With delta −500 and total below scrollRange it gives 1, and −100 gives 2. A delta of 0 or less
   * with total at or past scrollRange gives 0.
   */
  public int computeMenuState(int deltaPosition, int totalPosition) {
    int state;
    if (deltaPosition > 0) {
      if (deltaPosition >= PhoneInfo.SCREEN_HEIGHT / 5) {
        state = 2;
      } else {
        state = 1;
      }
    } else if (totalPosition < scrollRange) {
      int abs = Math.abs(deltaPosition);
      if (abs >= PhoneInfo.SCREEN_HEIGHT / 5) {
        state = 1;
      } else {
        state = 2;
      }
    } else {
      state = 0;
    }
    return state;
  }

  /**
   * Closes without checking bottomMenuOpen, so the close animation plays even on a closed menu;
   * closeMenus checks the flag first.
   */
  private void closeBottomMenu() {
    for (int i = 0; i < bottomShareMenu.getChildCount(); i++) {
      bottomShareMenu.getChildAt(i).setVisibility(INVISIBLE);
      bottomShareMenu.getChildAt(i)
          .startAnimation(AnimationUtils.loadAnimation(getContext(),
              R.anim.share_menu_close));
    }
    bottomMenuOpen = false;
  }

  private void openBottomMenu() {
    // Each panel has its own favorite button, and either one can change the state, so the icon is
    // refreshed on every open.
    ImageView favBtn = (ImageView) bottomShareMenu.findViewById(R.id.favBtn);
    if (isFavorite()) {
      favBtn.setImageResource(R.drawable.delfav);
    } else {
      favBtn.setImageResource(R.drawable.addfav);
    }
    for (int i = 0; i < bottomShareMenu.getChildCount(); i++) {
      bottomShareMenu.getChildAt(i).setVisibility(VISIBLE);
      bottomShareMenu.getChildAt(i)
          .startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
    }
    bottomMenuOpen = true;
  }

  private void openTopMenu() {
    ImageView favBtn = (ImageView) topShareMenu.findViewById(R.id.favBtn);
    if (isFavorite()) {
      favBtn.setImageResource(R.drawable.delfav);
    } else {
      favBtn.setImageResource(R.drawable.addfav);
    }
    for (int i = 0; i < topShareMenu.getChildCount(); i++) {
      topShareMenu.getChildAt(i).setVisibility(VISIBLE);
      topShareMenu.getChildAt(i)
          .startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_open));
    }
    topMenuOpen = true;
  }

  private void closeTopMenu() {
    for (int i = 0; i < topShareMenu.getChildCount(); i++) {
      topShareMenu.getChildAt(i).setVisibility(INVISIBLE);
      topShareMenu.getChildAt(i)
          .startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_menu_close));
    }
    topMenuOpen = false;
  }

  /**
   * Only menus marked open are closed, which avoids extra close animations.
   */
  public void closeMenus() {
    if (topMenuOpen) {
      closeTopMenu();
    }
    if (bottomMenuOpen) {
      closeBottomMenu();
    }
  }

  /**
   * The builder is created once and reused. shareMenuListener is a field initializer, so it is
   * already set when init and this method run.
   */
  private void showShareDialog() {
    if (shareDialogBuilder == null) {
      String[] shareMenuItems = new String[] { "分享给朋友", "分享到朋友圈" };
      shareDialogBuilder = new AlertDialog.Builder(getContext());
      shareDialogBuilder.setItems(shareMenuItems, shareMenuListener);
    }
    shareDialogBuilder.show();
    closeBottomMenu();
    closeTopMenu();
  }

  /**
   * The permission result arrives later through WeixinPermissionAction, which passes the chosen
   * item index on to shareToWeixin.
   */
  private void requestWriteAndShare(int which) {
    RxPermissions.getInstance(getContext())
        .request(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
        .subscribe(WeixinPermissionAction.create(this, which));
  }

  /**
   * The index is 0 for the first dialog item and 1 for the second. The event is logged at once,
   * before the permission result is known.
   */
  private DialogInterface.OnClickListener shareMenuListener =
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.dismiss();
          requestWriteAndShare(i);
          if (i == 0) {
            tracker.sendEventWithLabel("share", "share_wechat", "shudu_" + numberItem.getID());
          } else {
            tracker.sendEventWithLabel("share", "share_wechatpyq", "shudu_" + numberItem.getID());
          }
        }
      };

  /**
   * The granted value is unboxed, so it must not be null. Sharing goes through WXEntryActivity
   * with the item, the path returned by saveShareImage(0) and the dialog index as extras.
   */
  void shareToWeixin(int which, Boolean granted) {
    if (granted) {
      String path = numberView.saveShareImage(0);
      Intent shareIntent = new Intent(getContext(), WXEntryActivity.class);
      shareIntent.putExtra("entity", numberItem);
      shareIntent.putExtra("path", path);
      shareIntent.putExtra("what", which);
      getContext().startActivity(shareIntent);
    } else {
      Toast.makeText(getContext(), getContext().getString(R.string.has_no_write_sdcard_permission),
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Known views are matched by reference first. Any other click comes from a menu item and is
   * handled by id; both panels inflate the same layout, so each case serves items in either panel.
   */
  @Override
  public void onClick(View view) {
    if (view == sourcePanel) {
      if (numberItem.getSources() != null && numberItem.getSources().length > 0) {
        Intent browserIntent = new Intent(getContext(), BrowserActivity.class);
        browserIntent.putExtra("url", numberItem.getSources()[0].getLink());
        getContext().startActivity(browserIntent);
        tracker.sendEventWithLabel("link", "link_origin", "shudu_" + numberItem.getID());
      }
    } else if (view == topShareButton) {
      if (!topMenuOpen) {
        openTopMenu();
        topMenuOpen = true;
      } else {
        closeTopMenu();
        topMenuOpen = false;
      }
    } else if (view == bottomShareButton) {
      if (!bottomMenuOpen) {
        openBottomMenu();
        bottomMenuOpen = true;
      } else {
        closeBottomMenu();
        bottomMenuOpen = false;
      }
    } else if (view == contentImage) {
      if (imagePath != null) {
        Intent intent = new Intent(getContext(), ImageWatherActivity.class);
        intent.putExtra("path", imagePath);
        getContext().startActivity(intent);
      }
    } else {
      switch (view.getId()) {
        // The menus close right away, without waiting for the asynchronous permission result.
        case R.id.weiboBtn:
          RxPermissions.getInstance(getContext())
              .request(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
              .subscribe(WeiboPermissionAction.create(this));
          tracker.sendEventWithLabel("share", "share_weibo", "shudu_" + numberItem.getID());
          closeBottomMenu();
          closeTopMenu();
          break;
        case R.id.weixinBtn:
          showShareDialog();
          break;
        case R.id.emailBtn:
          CommonUtil.shareByEmail(getContext(), numberItem);
          tracker.sendEventWithLabel("share", "share_more", "shudu_" + numberItem.getID());
          closeBottomMenu();
          closeTopMenu();
          break;
        // The view is the pressed panel's own favorite button, so only that icon changes; the
        // other one is refreshed the next time its menu opens. Only adding is logged.
        case R.id.favBtn:
          if (isFavorite()) {
            removeFavorite((ImageView) view);
          } else {
            addFavorite((ImageView) view);
            tracker.sendEventWithLabel("share", "collection", "shudu_" + numberItem.getID());
          }
          break;
      }
    }
  }

  /**
   * Like shareToWeixin, but it saves the share image with argument 1 and hands it to
   * CommonUtil.shareToWeibo.
   */
  void shareToWeibo(Boolean granted) {
    if (granted) {
      CommonUtil.shareToWeibo(getContext(), numberView.saveShareImage(1), numberItem);
    } else {
      Toast.makeText(getContext(), getContext().getString(R.string.has_no_write_sdcard_permission),
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The context must be a MainActivity, or this cast fails; the same holds for adding and removing
   * favorites.
   */
  private boolean isFavorite() {
    return ((MainActivity) getContext()).presenter.isFavorite(numberItem);
  }

  private void removeFavorite(ImageView favBtn) {
    MainActivity activity =
        (MainActivity) getContext();
    activity.presenter.removeFavorite(numberItem);
    favBtn.setImageResource(R.drawable.addfav);
  }

  /**
   * The icon flips only when the presenter reports that the add succeeded.
   */
  private void addFavorite(ImageView favBtn) {
    boolean success =
        ((MainActivity) getContext()).presenter.addFavorite(numberItem);
    if (success) {
      favBtn.setImageResource(R.drawable.delfav);
    }
  }
}
