/*
 * Shows one numbered item in detail, either passed in whole or fetched by id, and offers sharing,
 * a source link, an image viewer and a favourite toggle. loadData either renders at once or asks
 * the presenter, which answers through showItem or showLoadError. Rendering runs showNumber and
 * then showContent, while the presenter loads the picture and reports back through onImageLoaded
 * or hideImage. A share menu in shareLayout is toggled by shareBtn, tracked by shareMenuOpen and
 * closed by any touch on the content areas. A rightward fling or the back key finishes the page
 * with a slide transition.
 */
package com.renmerel.android.view.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.avos.avoscloud.AVAnalytics;
import com.renmerel.android.R;
import com.renmerel.android.contract.ContentContract;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.NumberDetailComponent;
import com.renmerel.android.injection.NumberDetailInjector;
import com.renmerel.android.model.bean.NumberSource;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.module.NumberDetailModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.NumberDetailPresenterImpl;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.view.widget.RenmeRelNumberView;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * Acts as its own click, touch and gesture listener, so onClick tells the sources apart by
 * comparing the clicked view with the bound fields and then by id.
 */
@SuppressLint("NewApi")
public class NumberDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, ContentContract.ContentView {

    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.numberLabel)
    RenmeRelNumberView numberLabel;
    @Bind(R.id.content)
    TextView contentView;
    @Bind(R.id.contentImage)
    ImageView contentImg;
    @Bind(R.id.sourceView)
    View sourceView;
    @Bind(R.id.sourceName)
    TextView sourceName;
    @Bind(R.id.sourceLink)
    TextView sourceLink;
    @Bind(R.id.shareBtn)
    View shareBtn;
    @Bind(R.id.container)
    View container;
    @Bind(R.id.numberContents)
    View numberContents;
    @Bind(R.id.shareLayout)
    LinearLayout shareLayout;

    /**
     * Declared as the contract interface but created by the injector. createPresenter casts it to
     * NumberDetailPresenterImpl and BasePresenter, so the injected object must be both.
     */
    public ContentContract.ContentCallback presenter;

    /**
     * True while the share buttons are shown. It drives the toggle in onClick and the
     * close-on-touch in onTouch.
     */
    private boolean shareMenuOpen;
    private GestureDetector gestureDetector;

    /**
     * Null until an item is passed in or loaded, and onClick returns early while it is null.
     */
    private ShuduNumberItem number;
    /**
     * Created only on the load-by-id path and dismissed in showItem.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_detail;
    }

    @Override
    protected void initViews() {

        // Events reach this detector only through onTouch, so flings are seen only on container
        // and numberContents.
        gestureDetector = new GestureDetector(this, this);
        container.setOnTouchListener(this);

        // The share buttons start hidden but already have this activity as their click listener,
        // so showShareMenu only has to change visibility.
        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            shareLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            shareLayout.getChildAt(i).setOnClickListener(this);
        }

        shareBtn.setOnClickListener(this);
        numberContents.setOnTouchListener(this);
    }

    @Override
    protected void loadData() {

        // An item passed as a serializable extra is shown directly with no request. Search results
        // open the page this way.
        number = (ShuduNumberItem) getIntent().getSerializableExtra("number");

        if (number == null) {
            // Without an item, an id extra is needed. 0 means none was given, and the page closes
            // at once.
            int id = getIntent().getIntExtra("id", 0);

            if (id == 0) {
                finish();
                return;
            }

            loadingDialog = CommonUtil.createProgressDialog(this, getString(R.string.progress_loading_tip));
            loadingDialog.show();
            // showItem dismisses the dialog and renders the item, while showLoadError shows a
            // toast and finishes the page.
            presenter.loadContent(id);
        } else {
            showNumber();
        }
    }

    private void showNumber() {

        time.setText(number.getPubDate());

        numberLabel.reset();
        numberLabel.setNumber(number);

        // The presenter reports back through onImageLoaded, which makes the image clickable, or
        // through hideImage.
        presenter.loadImage(contentImg, number);
        showContent();
    }

    private void showContent() {

        // Image tags are stripped from the text because the picture reaches contentImg through the
        // presenter instead.
        String contents = CommonUtil.removeImgTags(number.getContent());
        // the length passed on is that of the text before the line breaks are removed
        contents = CommonUtil.removeLinks(contents.replaceAll("\n", ""), contents.length());

        // Empty paragraphs, bare or holding only a non-breaking space, are dropped so they add no
        // blank gaps to the rendered HTML.
        contents = contents.replaceAll("<p></p>", "");
        contents = contents.replaceAll("<p>&nbsp;</p>", "");

        contentView.setText(Html.fromHtml(contents));

        // Only the first source is shown. sourceView gets its click listener only here, so the [0]
        // lookup in onClick runs only when at least one source exists.
        if (number.getSources() != null && number.getSources().length > 0) {
            NumberSource source = number.getSources()[0];
            sourceName.setText(source.getName());
            sourceLink.setText(source.getLink());
            sourceView.setOnClickListener(this);
        }
    }

    @Override
    protected BasePresenter createPresenter(AppComponent component) {

        NumberDetailInjector injector = NumberDetailComponent.builder()
                .appComponent(component)
                .numberDetailModule(new NumberDetailModule(this))
                .build();
        injector.injectNumberDetailActivity(this);
        // Runs after the activity injection, which is what fills presenter. Reversing the two
        // calls would pass a null presenter.
        injector.injectNumberDetailPresenter((NumberDetailPresenterImpl) presenter);

        return (BasePresenter) presenter;
    }

    private void showShareMenu() {
        // The favourite icon is refreshed from the presenter each time the menu opens. It shows
        // the delete icon when the item is already kept and the add icon otherwise.
        ImageView favBtn = (ImageView) shareLayout.findViewById(R.id.favBtn);
        if (presenter.isFavorite(number)) {
            favBtn.setImageResource(R.drawable.delfav);
        } else {
            favBtn.setImageResource(R.drawable.addfav);
        }

        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            shareLayout.getChildAt(i).setVisibility(View.VISIBLE);
            shareLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.share_menu_open));
        }
        shareMenuOpen = true;
    }

    private void hideShareMenu() {
        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            shareLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            shareLayout.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.share_menu_close));
        }
        shareMenuOpen = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        // Nothing can be shared or kept before the item has loaded.
        if (number == null) {
            return;
        }
        // Views are compared by identity first. The share buttons have no field of their own, so
        // they fall through to the id switch.
        if (v == shareBtn) {

            if (shareMenuOpen) {
                hideShareMenu();
            } else {
                showShareMenu();
            }
        } else if (v == sourceView) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", number.getSources()[0].getLink());
            startActivity(intent);
        } else if (v == contentImg) {
            Intent intent = new Intent(this, ImageWatherActivity.class);
            String cover = CommonUtil.getFirstImageUrl(number.getContent());
            intent.putExtra("path", cover);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.weiboBtn:
                    // Storage permission is requested first because this share path saves an image
                    // from numberLabel before sharing it.
                    RxPermissions.getInstance(this)
                            .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                            .subscribe(this::shareNumberImage);
                    break;
                case R.id.weixinBtn:
                    shareToWeixin();
                    break;
                case R.id.emailBtn:
                    CommonUtil.shareByEmail(this, number);
                    break;
                case R.id.favBtn:
                    // The icon is swapped right after the presenter call, without waiting for any
                    // result.
                    if (presenter.isFavorite(number)) {
                        removeFavorite((ImageView) v);
                    } else {
                        addFavorite((ImageView) v);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the permission result. On a grant it saves the label as an image and passes that
     * path with the item to CommonUtil.shareToWeibo; otherwise it only shows a toast.
     */
    void shareNumberImage(Boolean isAllGranted) {
        if (isAllGranted) {
            String path = numberLabel.saveShareImage(1);
            CommonUtil.shareToWeibo(this, path, number);
        } else {
            Toast.makeText(this, getString(R.string.has_no_write_sdcard_permission),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void removeFavorite(ImageView iv) {
        presenter.removeFavorite(number);
        iv.setImageResource(R.drawable.addfav);
    }

    private void addFavorite(ImageView iv) {
        presenter.addFavorite(number);
        iv.setImageResource(R.drawable.delfav);
    }

    private void shareToWeixin() {
        RxPermissions.getInstance(this)
                .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe(this::shareToWechat);
    }

    /**
     * On a grant it saves the label image and opens WXEntryActivity with the item and the path. No
     * "what" extra is added, so that activity reads 0 and sends the webpage form.
     */
    void shareToWechat(Boolean isAllGranted) {
        if (isAllGranted) {
            String path = numberLabel.saveShareImage(0);
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("entity", number);
            intent.putExtra("path", path);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.has_no_write_sdcard_permission),
                    Toast.LENGTH_LONG).show();
        }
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Feeds the touch to the detector, then closes the menu if it is open. Returning false
        // leaves the event to the touched view as well.
        gestureDetector.onTouchEvent(event);

        if (shareMenuOpen) {
            hideShareMenu();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // a mostly horizontal fling to the right closes the page
        if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            // For example, velocityX 900 with velocityY -300 passes both tests and closes the
            // page. velocityX -900 fails the first test, and velocityX 200 with velocityY 500
            // fails the second.
            finish();
            overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        // Back finishes the page with the same slide as a fling and returns false. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void hideImage() {
        contentImg.setVisibility(View.GONE);
    }

    @Override
    public void onImageLoaded() {
        contentImg.setOnClickListener(this);
    }

    /**
     * Shows the message, then resets the favourite button to its add icon.
     */
    @Override
    public void showAuthor(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

        ImageView iv = (ImageView) shareLayout.findViewById(R.id.favBtn);
        iv.setImageResource(R.drawable.addfav);
    }

    @Override
    public void showItem(ShuduNumberItem data) {
        // The dialog is dismissed before the null check, so a null item leaves an empty page that
        // ignores clicks rather than a spinning dialog.
        dismissProgress(loadingDialog);
        number = data;
        if (number != null) {
            showNumber();
        }
    }

    @Override
    public void showLoadError(String msg) {
        // The page closes after a failed load because there is nothing to show.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports an app-open event with the launching intent each time the activity starts,
        // including on return from another screen.
        AVAnalytics.trackAppOpened(getIntent());
    }
}
