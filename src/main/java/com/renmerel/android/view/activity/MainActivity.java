/*
 * Runs the main screen: a RenmeRelView listing numbers with pull-to-refresh and load-more, a
 * slide-out menu with search, history, favorites, about and info buttons, and a MenuTopImageView
 * header showing ads. The first list comes as an intent extra in loadData. Later pages are
 * requested from the injected presenter through onRefresh and onLoadMore and return via
 * showNumberList or showPageError, which keep page and numberList in step. The presenter also
 * pushes ads to showAds and update offers to showVersion. onScroll moves the header along with the
 * list, and onKeyDown exits only on a second back press within three seconds.
 */
package com.renmerel.android.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;

import com.renmerel.android.R;
import com.renmerel.android.contract.MainContract;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.MainComponent;
import com.renmerel.android.injection.MainInjector;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.AdsItem;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.VersionResponse;
import com.renmerel.android.module.MainModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.MainPresenterImpl;
import com.renmerel.android.util.AppTracker;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.view.widget.RenmeRelNumberListView;
import com.renmerel.android.view.widget.RenmeRelView;
import com.renmerel.android.view.widget.MenuTopImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, MainContract.MainView, RenmeRelNumberListView.PageStateListener, RenmeRelView.OnRenmeRelViewScrollListener {

    /**
     * Filled by the injector in createPresenter and also cast there to MainPresenterImpl and
     * BasePresenter.
     */
    @Inject
    public MainContract.MainCallback presenter;

    /**
     * armExitConfirm sets this for three seconds; while it is true, the next back press exits.
     */
    private boolean exitPending;

    @Bind(R.id.menuTops)
    MenuTopImageView menuTops;

    @Bind(R.id.slidContent)
    RenmeRelView renmeRelView;

    @BindString(R.string.main_view_load_numbers_error_tips)
    String loadErrorTips;

    private EditText searchEdit;
    private View searchButton;

    private View aboutButton;
    private View historyButton;
    private View favoriteButton;

    /**
     * The three info buttons each open showInfoDialog with their own string.
     */
    private View renmerelInfoButton;
    private View appsoInfoButton;
    private View wwzInfoButton;

    private ProgressDialog progressDialog;


    /**
     * Runs the delayed reset of exitPending.
     */
    private Handler handler = new Handler();

    /**
     * The list shown last: first the one from the intent, then each page delivered to
     * showNumberList.
     */
    private ShuduNumberList numberList;

    /**
     * Created in loadData; onClick and showInfoDialog send events through it, so both need
     * loadData to have run.
     */
    private AppTracker.GaTracker tracker;

    /**
     * Page of the last loaded list, used to ask for the next page on load-more.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        renmeRelView.setOnLoadingListener(this);
        renmeRelView.setOnRenmeRelViewScrollListener(this);
        // The menu buttons live inside the RenmeRelView menu view rather than the activity layout, so
        // they are looked up there instead of bound.
        renmerelInfoButton = renmeRelView.getMenuView().findViewById(R.id.btn1);
        appsoInfoButton = renmeRelView.getMenuView().findViewById(R.id.btn2);
        wwzInfoButton = renmeRelView.getMenuView().findViewById(R.id.btn3);
        renmerelInfoButton.setOnClickListener(this);
        appsoInfoButton.setOnClickListener(this);
        wwzInfoButton.setOnClickListener(this);
        searchEdit = (EditText) renmeRelView.getMenuView().findViewById(R.id.menu_search);
        searchEdit.setOnEditorActionListener(this);
        searchButton = renmeRelView.getMenuView().findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(this);
        aboutButton = renmeRelView.getMenuView().findViewById(R.id.menu_about);
        aboutButton.setOnClickListener(this);
        historyButton = renmeRelView.getMenuView().findViewById(R.id.menu_history);
        historyButton.setOnClickListener(this);
        favoriteButton = renmeRelView.getMenuView().findViewById(R.id.menu_fav);
        favoriteButton.setOnClickListener(this);
        menuTops.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        tracker = AppTracker.createTracker();
        // The starting intent must carry extras. When "numbers" is absent, the page-1 error view
        // is shown with the "message" extra.
        numberList = (ShuduNumberList) getIntent().getExtras().getSerializable("numbers");
        if (numberList == null) {
            showPageError((String) getIntent().getExtras().getSerializable("message"), 1);
        } else {
            renmeRelView.setNumbers(numberList.getNumbers());
        }
        // A tapped push notification that started the app: its number opens once the list shows.
        int notificationId = getIntent().getIntExtra("notification", 0);
        // 0 is the default for a missing extra, so an id of 0 never opens a detail screen.
        if (notificationId != 0) {
            startActivity(new Intent(this, NumberDetailActivity.class).putExtra("id", notificationId));
        }
    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        MainInjector injector = MainComponent.builder().appComponent(appComponent).module(new MainModule(this)).build();
        injector.injectMainActivity(this);
        injector.injectMainPresenter((MainPresenterImpl) presenter);
        return (BasePresenter)presenter;
    }


    @Override
    public void showAds(AdsBean bean) {
        // An ads bean with a null or empty list leaves the header unchanged.
        if (bean.getAds() != null && bean.getAds().size() > 0) {
            menuTops.setAdsEntity(bean);
        }
    }

    @Override
    public void showVersion(final VersionResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(response.getChangelog());
        builder.setMessage(response.getText());
        builder.setPositiveButton(R.string.main_view_has_update_confirm, MainVersionPositiveListener.create(this, response));
        builder.setNegativeButton(R.string.main_view_has_update_cancel, MainVersionNegativeListener.create(this, response));

        builder.create().show();
    }

    final void startUpdate(VersionResponse response, DialogInterface dialog, int which) {
        // Reached from the confirm button: startUpdate opens the new version's download.
        presenter.startUpdate(response);
    }

    /**
     * Passes the declined version to the presenter; the dialog and button index are ignored.
     */
    final void skipUpdate(VersionResponse response, DialogInterface dialog, int which) {
        presenter.skipUpdate(response);
    }

    @Override
    public void showNumberList(ShuduNumberList list) {
        // The dialog field may be null, so it is dismissed only when present.
        if (progressDialog != null)
            progressDialog.dismiss();

        // Page 1 replaces the list and ends pull-to-refresh; any later page is appended and ends
        // load-more. For example, once page 2 arrives, page becomes 2 and the next onLoadMore asks
        // for 3.
        page = list.getPage();
        numberList = list;

        if (page == 1) {
            renmeRelView.setNumbers(list.getNumbers());
            renmeRelView.stopRefresh();
        } else {
            renmeRelView.appendNumbers(list.getNumbers());
            renmeRelView.stopLoadMore();
        }
    }

    @Override
    public void showPageError(String message, int page) {
        if (progressDialog != null)
            progressDialog.dismiss();

        // The page parameter hides the field, so the field keeps the last successful page. If page
        // 2 fails, page stays 1 and the next load-more asks for 2 again. On page 1 the list is
        // replaced by a single placeholder item whose description is the load-error tip; a later
        // page keeps the loaded items and only stops load-more.
        if (page == 1) {
            List<ShuduNumberItem> list = new ArrayList<>();
            ShuduNumberItem item = new ShuduNumberItem();
            item.setID(0);
            item.setNumber("");
            item.setDescription(loadErrorTips);
            item.setContent("");
            item.setPubDate("2013-05-16 12:00:00");
            list.add(item);
            renmeRelView.setNumbers(list);
            renmeRelView.stopRefresh();
        } else {
            renmeRelView.stopLoadMore();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a search, but true is returned for every action, so the
        // editor's default handling of all actions is consumed.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
                break;
        }
        return true;
    }

    private void hideKeyboard() {
        // Nothing is hidden when no view has focus, because the window token comes from the
        // focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // menuTops and the ad views share this listener; any view whose id matches no case reaches
        // default, where its tag decides the action.
        switch (v.getId()) {
            case R.id.searchBtn:
                search();
                tracker.sendEvent("menu", "search");
                break;
            case R.id.menu_about:
                openAbout();
                tracker.sendEvent("menu", "aboutus");
                break;
            case R.id.menu_history:
                openHistory();
                tracker.sendEvent("menu", "history");
                break;
            case R.id.menu_fav:
                openFavorites();
                tracker.sendEvent("menu", "collection");
                // no break: continues into the ad item check
            default:
                // Ad views carry an AdsItem tag, and instanceof is false for null. "weixin" and
                // "nomal" types show a dialog with a copy button, "url" opens the link in
                // BrowserActivity, and any other type does nothing.
                if (v.getTag() != null && v.getTag() instanceof AdsItem) {
                    final AdsItem item = (AdsItem) v.getTag();
                    if (item.getType().equals("weixin") || item.getType().equals("nomal")) {
                        showAdsDialog(item);
                    } else if (item.getType().equals("url")) {
                        Intent intent = new Intent(this, BrowserActivity.class);
                        intent.putExtra("url", item.getLink());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn1:
                showInfoDialog(getString(R.string.main_view_renmerel_info));
                break;
            case R.id.btn2:
                showInfoDialog(getString(R.string.main_view_appso_info));
                break;
            case R.id.btn3:
                showInfoDialog(getString(R.string.main_view_wwz_info));
                break;
        }
    }

    private void openFavorites() {
        startActivity(new Intent(this, FavoriteActivity.class));
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private void openHistory() {
        // History needs the network; without it, a toast shows the load-error tip and nothing
        // opens.
        if (CommonUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, HistoryActivity.class));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            Toast.makeText(this, getString(R.string.main_view_load_numbers_error_tips), Toast.LENGTH_SHORT).show();
        }
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private void search() {
        if (CommonUtil.isNetworkAvailable(this)) {
            // Blank or whitespace-only input only shows a tip. A keyword is sent trimmed, so "
            // abc " becomes "abc". The box is then cleared and unfocused so it is empty on return.
            if (searchEdit.getText().toString().trim().length() > 0) {
                hideKeyboard();

                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("keyword", searchEdit.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                searchEdit.setText("");
                searchEdit.clearFocus();
            } else {
                Toast.makeText(this, getString(R.string.search_box_empty_tip), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.search_box_no_network_tip), Toast.LENGTH_SHORT).show();
        }
    }

    private void showInfoDialog(String msg) {
        // All three info buttons record the same "flag" event, whichever one was pressed.
        tracker.sendEvent("menu", "flag");

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.wx_dialog_title))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.wx_dialog_copy), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copy button puts the same fixed text on the clipboard for all three
                        // info dialogs; msg is only displayed.
                        cm.setText("examplemedia");
                        Toast.makeText(MainActivity.this.getApplication(), MainActivity.this.getString(R.string.wx_dialog_copied_tip), Toast.LENGTH_SHORT).show();
                    }
                }).show();

    }


    private void showAdsDialog(final AdsItem item) {
        new AlertDialog.Builder(this)
                .setTitle(item.getTitle())
                .setMessage(item.getIntro())
                .setPositiveButton(getString(R.string.wx_dialog_copy), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the ad's weixin id, while the dialog shows only the title and
                        // intro.
                        cm.setText(item.getWeixinId());
                        Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.wx_dialog_copied_tip), Toast.LENGTH_SHORT).show();
                    }
                }).show();

    }

    @Override
    public void onScroll(int oldX, int scrollX) {
        // The header moves up by oldX - scrollX. For example, oldX 0 and scrollX -40 give 40, so
        // it is laid out from -40 to its height minus 40. A negative difference leaves it in
        // place, and an unmeasured header of height 0 is not laid out.
        final int scrollAmount = oldX - scrollX;
        // In page state 1 the header is marked as not allowed to show; every other state allows
        // it.
        if (renmeRelView.getPageState() == 1) {
            menuTops.setCouldVisible(false);
        } else {
            menuTops.setCouldVisible(true);
        }

        if (scrollAmount >= 0) {
            if (menuTops.getMeasuredHeight() > 0) {
                menuTops.layout(0, -scrollAmount, menuTops.getMeasuredWidth(), -scrollAmount + menuTops.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh requests page 1.
        presenter.loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the page after the last loaded one.
        presenter.loadPage(page + 1);
    }

    /**
     * 重写即可实现 两次按下 的返回功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPending) {
                Toast.makeText(getApplicationContext(), R.string.main_view_exit_tip, Toast.LENGTH_SHORT).show();
                // The first press shows the exit tip and opens the three-second window without
                // calling super, so the activity stays open.
                armExitConfirm();
            } else {
                // A second press inside the window finishes the activity and then ends the whole
                // process.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void armExitConfirm() {
        exitPending = true;
        // After 3000 ms the flag clears, so presses more than three seconds apart each only show
        // the tip again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 3000);
    }
}
