/*
 * Shows the main screen: a paged list of numbers inside a sliding view with a side menu and a top
 * ad image. onCreate wires every menu button to onClick, shows any list passed in the launching
 * intent, fetches flash ads and offers an update dialog. The sliding view calls back onRefresh and
 * onLoadMore, which set the shared page counter and send a new list request through loadNumbers.
 * Scroll callbacks move and hide the top ad image, and the back key uses a timed double-press
 * before the process is killed.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;
import com.renmerel.android.api.ApiClient;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.AdsEntity;
import com.renmerel.android.commponents.FlashAdsEntity;
import com.renmerel.android.commponents.NumberListHttpEntity;
import com.renmerel.android.views.RenmeRelView;
import com.renmerel.android.views.MenuTopImageView;
import com.renmerel.android.views.OnLoadListener;
import com.renmerel.android.views.OnScrollListener;

@SuppressLint("NewApi")
public class NumberListActivity extends BaseActivity implements
		View.OnClickListener, OnLoadListener, OnScrollListener {

	/**
	 * Hosts the list and the side menu, and reports refresh, load-more and scroll events back here
	 * because onCreate registers this activity as its side and scroll listener.
	 */
	RenmeRelView slidingView;

	private ImageView logoView;
	private MenuTopImageView menuTopImage;
	private View firstAccountButton;
	private View secondAccountButton;
	private View thirdAccountButton;
	private EditText searchInput;
	private View searchButton;
	private View aboutButton;
	private View historyButton;

	/**
	 * Page sent with each list request; onRefresh resets it to 1 and onLoadMore increments it
	 * before asking, so the first load-more after a refresh requests page 2.
	 */
	int page = 1;
	/**
	 * Starts as the list passed in the intent and is replaced by a fresh request entity on each
	 * loadNumbers call.
	 */
	NumberListHttpEntity numberList;
	ProgressDialog progressDialog;
	FlashAdsEntity flashAds;
	
	private void showAdsDialog(final AdsEntity ads) {
		new AlertDialog.Builder(this)
				.setTitle(ads.title)
				.setMessage(ads.intro)
				.setPositiveButton(
						"复制微信号",
						new AdsCopyListener(this, ads))
				.show();
	}

	/**
	 * The progress dialog is built once and then reused; both onRefresh and onLoadMore pass false,
	 * so they load without showing it. Each call builds a new request for the current page,
	 * ordered by date ascending, and hands it to NumberListCallback with this activity.
	 */
	private void loadNumbers(final boolean showDialog) {
		if (progressDialog == null) {
			progressDialog = AppUtils.createProgressDialog(this, "正在加载中，请稍候...");
		}
		if (showDialog) {
			progressDialog.show();
		}
		numberList = new NumberListHttpEntity();
		numberList.addParam("order", "ASC");
		numberList.addParam("orderby", "date");
		numberList.addParam("page", page);
		ApiClient.execute(numberList,
				new NumberListCallback(this));
	}

	private void showUpdateDialog() {
		// updateChecker is inherited from BaseActivity; when it reports no update, nothing is
		// shown.
		if (updateChecker.hasUpdate()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(updateChecker.updateInfo.data.changelog);
			builder.setMessage(updateChecker.updateInfo.data.text);
			builder.setPositiveButton("确定下载",
					new UpdateDownloadListener(this));
			builder.setNegativeButton("下次再说", null);
			builder.create().show();
		}
	}

	private void loadFlashAds() {
		// A non-empty cached ad list is shown at once; otherwise a fresh entity for the "top" slot
		// is made. In both cases the entity is then sent as a request, so cached ads are fetched
		// again.
		flashAds = AppUtils.getCachedFlashAds();
		if (flashAds != null && flashAds.ads != null
				&& flashAds.ads.size() > 0) {
			showFlashAds();
		} else {
			flashAds = new FlashAdsEntity("top");
		}
		ApiClient.execute(flashAds,
				new FlashAdsCallback(this));
	}

	final void showFlashAds() {
		// Only hands ads to the top image when the list has at least one entry, so a null or empty
		// list never reaches it.
		if (flashAds.ads != null && flashAds.ads.size() > 0) {
			menuTopImage.setAds(flashAds);
		}
	}

	private void hideKeyboard() {
		// The window token comes from the focused view, so without focus there is nothing to hide.
		if(getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
				    InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showFirstAccountDialog() {
		new AlertDialog.Builder(this).setTitle("关注微信公众账号")
				.setMessage("示例资讯：聚焦产品创新及其商业脉络，微信搜索 sampleinfo 订阅示例资讯，享受每日精华文章推送")
				.setPositiveButton(
						"复制微信号", new FirstAccountCopyListener(this)).show();
	}

	private void showSecondAccountDialog() {
		new AlertDialog.Builder(this).setTitle("关注微信公众账号")
				.setMessage("新奇工具：发现新酷精华应用，微信搜索 newtools 订阅 新奇工具，发现好玩新鲜应用")
				.setPositiveButton(
						"复制微信号", new SecondAccountCopyListener(this)).show();
	}

	private void showThirdAccountDialog() {
		new AlertDialog.Builder(this).setTitle("关注微信公众账号")
				.setMessage("生活集：关注潮物、趣点及不妥协的物事，微信搜索 lifeset 订阅生活集，发现生活中的趣点")
				.setPositiveButton(
						"复制微信号", new ThirdAccountCopyListener(this)).show();
	}

	/**
	 * Created when the activity is built, so the exit reset is posted to that thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onRefresh() {
		page = 1;
		loadNumbers(false);
	}

	@Override
	public void onScrollChanged(int marginLeft, int oldMarginLeft) {
		// Difference between the new and old left margin; for example a move from 100 to 120 gives
		// 20.
		int scroll = marginLeft - oldMarginLeft;
		// Menu state 1 hides the ads on the top image; any other state shows them.
		if(slidingView.getMenuState() == 1) {
			menuTopImage.setAdsVisible(false);
		} else {
			menuTopImage.setAdsVisible(true);
		}
		// With a delta of 20 the image is laid out from -20 down to its height minus 20, shifting
		// it up; negative deltas leave it where it is.
		if (scroll >= 0) {
			// A height of 0 means the image has not been measured yet, so it is not laid out.
			if(menuTopImage.getMeasuredHeight() > 0) {
				menuTopImage.layout(0, -scroll, menuTopImage.getMeasuredWidth(),
						-scroll + menuTopImage.getMeasuredHeight());
			}
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		loadNumbers(false);
	}

	/**
	 * Set by armExitConfirm; onKeyDown finishes only while it is true.
	 */
	boolean exitPending;

	// Arms the double-back exit; the flag is cleared again after the delay.
	public void armExitConfirm() {
		exitPending = true;
		handler.postDelayed(new ExitResetRunnable(this), 3000);
	}

	@Override
	public void onClick(View v) {
		// Search needs a network and a non-blank trimmed keyword, which SearchActivity reads as
		// the "keyword" extra; the input is cleared afterwards so the menu is empty on return.
		if (v == searchButton) {
			if (AppUtils.isNetworkAvailable(this)) {
				if (searchInput.getText().toString().trim().length() > 0) {
					hideKeyboard();
					Intent intent = new Intent(this, SearchActivity.class);
					intent.putExtra("keyword", searchInput.getText().toString()
							.trim());
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
					searchInput.setText("");
					searchInput.clearFocus();
				} else {
					Toast.makeText(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "当前无网络连接，请连接网络再进行搜索",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == firstAccountButton) {
			showFirstAccountDialog();
		} else if (v == secondAccountButton) {
			showSecondAccountDialog();
		} else if (v == thirdAccountButton) {
			showThirdAccountDialog();
		} else if (v == aboutButton) {
			Intent intent = new Intent(this, RenmeRelInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if(v == historyButton) {
			if (AppUtils.isNetworkAvailable(this)) {
				Intent intent = new Intent(this, HistoryActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			} else {
				Toast.makeText(this, "当前无网络连接，请连接网络后再进行操作",
						Toast.LENGTH_SHORT).show();
			}
		} else if(v == logoView) {
		} else {
			// Any other clicked view, such as the top ad image, opens an ad dialog when its tag
			// holds an AdsEntity.
			if (v.getTag() != null && v.getTag() instanceof AdsEntity) {
				AdsEntity ads = (AdsEntity) v.getTag();
				if (ads != null) {
					showAdsDialog(ads);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_list_activity);
		menuTopImage = (MenuTopImageView) this.findViewById(R.id.menuTops);
		menuTopImage.setOnClickListener(this);
		slidingView = (RenmeRelView) this.findViewById(R.id.slidContent);
		slidingView.setSideListener(this);
		slidingView.setScrollListener(this);
		firstAccountButton = slidingView.getMenuView().findViewById(R.id.btn1);
		secondAccountButton = slidingView.getMenuView().findViewById(R.id.btn2);
		thirdAccountButton = slidingView.getMenuView().findViewById(R.id.btn3);
		firstAccountButton.setOnClickListener(this);
		secondAccountButton.setOnClickListener(this);
		thirdAccountButton.setOnClickListener(this);
		searchInput = (EditText) slidingView.getMenuView().findViewById(
				R.id.menu_search);
		searchButton = slidingView.getMenuView().findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(this);
		aboutButton = slidingView.getMenuView().findViewById(R.id.menu_about);
		aboutButton.setOnClickListener(this);
		historyButton = slidingView.getMenuView().findViewById(R.id.menu_history);
		historyButton.setOnClickListener(this);

		// When the launching intent carries a list, its data is shown right away and no list
		// request is made here.
		numberList = (NumberListHttpEntity) this.getIntent()
				.getSerializableExtra("numbers");
		if (numberList != null) {
			slidingView.setItems(numberList.data);
		}
		loadFlashAds();
		showUpdateDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows a hint, arms the flag and returns without calling super,
			// so the activity stays open; a second press within the window finishes it and kills
			// the process.
			if (!exitPending) {
				Toast.makeText(getApplicationContext(), "再按一次返回键退出",
						Toast.LENGTH_SHORT).show();
				armExitConfirm();
				return false;
			}
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}
}
