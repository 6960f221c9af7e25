/*
 * Shows the current year's history month by month in a ViewPager whose pages are lists. onCreate
 * styles the title strip, then loadSaves shows a progress dialog and requests the year's saves
 * through HistorySavesCallback. loadPage fills one month's list, from a stored JSON string for
 * page 1 or from the server through HistoryListCallback. pageNumbers keeps the last page asked for
 * under each month key, so the footer row at the end of a list can request the next one. Tapping
 * any other row opens NumberDetailActivity for that entry.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;
import com.renmerel.android.utils.AppContext;
import com.renmerel.android.utils.AppUtils;
import com.renmerel.android.net.ApiClient;
import com.renmerel.android.commponents.HistoryListViewAdapter;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.commponents.NumberListHttpEntity;
import com.renmerel.android.commponents.NumberSavesHttpEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint({ "NewApi", "UseSparseArrays" })
@TargetApi(3)
public class HistoryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	ViewPager pager;
	private PagerTitleStrip titleStrip;
	private View container;
	NumberSavesHttpEntity savesEntity;
	NumberListHttpEntity listEntity;

	HashMap<String, HashMap<String, String>> dataCache;

	// Last page number requested for each month key, read back when the footer row is tapped.
	HashMap<String, Integer> pageNumbers;

	HistoryPagerListener pagerListener;

	ProgressDialog loadingDialog;

	// While true, the next onItemSelected call leaves the pager where it is.
	private boolean ignoreSelection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_activity);

		container = findViewById(R.id.container);
		container.setFocusable(true);

		pager = (ViewPager) findViewById(R.id.viewPager);

		// Registers this activity as the pager's page listener; the page callbacks below are that
		// listener and do nothing.
		pager.setOnPageChangeListener(this);

		titleStrip = (PagerTitleStrip) findViewById(R.id.pagertitle);

		titleStrip.a(2, 20);

		titleStrip.a(127F);

		// The title strip's text views are private, so their typeface is set via reflection
		Field field;
		try {
			field = titleStrip.getClass().getDeclaredField("mCurrText");
			field.setAccessible(true);
			TextView mCurrText = (TextView) field.get(titleStrip);
			mCurrText.setTypeface(AppUtils.getTypeface(this));

			field = titleStrip.getClass().getDeclaredField("mPrevText");
			field.setAccessible(true);
			TextView mPrevText = (TextView) field.get(titleStrip);
			mPrevText.setTypeface(AppUtils.getTypeface(this));

			field = titleStrip.getClass().getDeclaredField("mNextText");
			field.setAccessible(true);
			TextView mNextText = (TextView) field.get(titleStrip);
			mNextText.setTypeface(AppUtils.getTypeface(this));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Created before loadSaves because every loadPage call writes into it.
		pageNumbers = new HashMap<String, Integer>();
		loadSaves();
	}

	ArrayList<String> monthKeys = new ArrayList<String>();

	AbsListView.OnScrollListener scrollListener = new HistoryScrollListener(this);

	// The progress dialog is created on first use and reused afterwards. The request asks for the
	// year taken from the device calendar.
	private void loadSaves() {
		if (loadingDialog == null) {
			loadingDialog = AppUtils.createProgressDialog(this, "正在加载中，请稍候...");
		}
		loadingDialog.show();
		savesEntity = new NumberSavesHttpEntity();
		savesEntity.addParam("year", Calendar.getInstance().get(Calendar.YEAR));
		ApiClient.request(savesEntity, new HistorySavesCallback(this));
	}

	// Puts the footer row back to its idle label with the spinner hidden.
	private void hideProgress(View footerView) {
		footerView.findViewById(R.id.progress).setVisibility(View.GONE);
		TextView label = (TextView) footerView.findViewById(R.id.moreLabel);
		label.setText(R.string.get_listview_more_label);
	}

	// Puts the footer row into its loading state while the next page is fetched.
	private void showProgress(View footerView) {
		footerView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		TextView label = (TextView) footerView.findViewById(R.id.moreLabel);
		label.setText(R.string.loading_listview_more_label);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	// Shows the cached first page if there is one, otherwise requests the page
	public void loadPage(String key, ListView list, int page) {
		// A null result means nothing is stored under this month key.
		String data = AppUtils.getStoredString(this, key, null);
		// Recorded before the branch, so even a page 1 served from storage resets the counter to
		// 1.
		pageNumbers.put(key, page);
		// Only page 1 can come from storage; later pages always go to the server.
		if (data != null && page == 1) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			NumberListHttpEntity httpEntity = AppContext.getInstance().gson.fromJson(
					data, NumberListHttpEntity.class);
			HistoryListViewAdapter adapter = new HistoryListViewAdapter(
					getApplicationContext(), httpEntity.data);
			list.setAdapter(adapter);
			// The adapter is also kept as the list's tag, so it can be read back from the list
			// alone.
			list.setTag(adapter);

			// The footer row carries the month key as its tag, which is also how onItemClick gets
			// the key back.
			View view = list.findViewWithTag(key);
			hideProgress(view);
		} else {
			// The blocking dialog appears only for page 1. Later pages show their progress in the
			// footer instead.
			if (!isFinishing()) {
				if (page == 1) {
					if (loadingDialog == null) {
						loadingDialog = AppUtils.createProgressDialog(this, "正在加载中，请稍候...");
					}
					loadingDialog.show();
				}
			}
			listEntity = new NumberListHttpEntity();
			
			// The key holds the year in characters 0–3 and the month number from index 5 on,
			// skipping the separator at index 4.
			listEntity.addParam("year", key.substring(0, 4));
			listEntity.addParam("monthnum", key.substring(5, key.length()));

			listEntity.addParam("page", page);

			// The callback gets the page, key and list, so the reply lands in the right month and
			// page.
			ApiClient.request(listEntity, new HistoryListCallback(this, page, key, list));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView listView = (ListView) parent;
		// The last row is the footer; every position before it is a data row.
		if (position < listView.getCount() - 1) {
			NumberListDataEntity entity = (NumberListDataEntity) listView.getAdapter().getItem(position);
			Intent intent = new Intent(this, NumberDetailActivity.class);
			intent.putExtra("number", entity);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			showProgress(view);
			String key = view.getTag().toString();
			// Asks for one past the last page requested, so after page 1 this asks for page 2. The
			// key must already be in pageNumbers, which loadPage ensures.
			loadPage(key, listView, pageNumbers.get(key) + 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back always closes the screen with the slide-out animation and reports the key as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_up_leave_in,
					R.anim.push_up_leave_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (!ignoreSelection) {
			ignoreSelection = false;
			pager.setCurrentItem(position);
		} else {
			ignoreSelection = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
