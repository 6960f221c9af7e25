/*
 * Searches numbers by keyword and shows the results in a list with a "more" footer. A search
 * starts from the keyword passed in the intent or from the search button, and each request carries
 * the keyword and the page to SearchResultCallback. The footer asks for the next page unless
 * loadMoreController reports a load in progress. Touches on the list feed a gesture detector, so a
 * rightward fling closes the screen, while item taps open the detail screen.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;
import com.renmerel.android.api.ApiClient;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.util.LoadMoreController;
import com.renmerel.android.commponents.NumberListDataEntity;
import com.renmerel.android.commponents.NumberListHttpEntity;
import com.renmerel.android.commponents.SearchListAdapter;

public class SearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener {

	private EditText keywordInput;
	private View searchButton;
	private ListView resultList;
	/**
	 * Footer appended to the list; it starts hidden, and a click on it requests the next page.
	 */
	View moreView;
	/**
	 * Keyword of the last search; load-more reuses it, so paging stays on that search even after
	 * the input is edited.
	 */
	private String keyword;
	/**
	 * Set when a fling closes the screen; onItemClick checks it before opening details.
	 */
	private boolean flinging;
	private GestureDetector gestureDetector;
	
	SearchListAdapter adapter;
	NumberListHttpEntity searchResults;
	LoadMoreController loadMoreController;
	ProgressDialog progressDialog;
	int page = 1;

	private void hideKeyboard() {
		if(getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
				    InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * startLoading runs before the request, so clicks on the footer are ignored while a page is in
	 * flight. The progress dialog is built once and reused, and it is shown only for new searches.
	 */
	private void search(final boolean showDialog, String keyword) {
		if (progressDialog == null) {
			progressDialog = AppUtils.createProgressDialog(this, "正在加载中，请稍候...");
		}
		loadMoreController.startLoading();
		if (showDialog) {
			progressDialog.show();
		}
		searchResults = new NumberListHttpEntity();
		searchResults.addParam("order", "ASC");
		searchResults.addParam("orderby", "date");
		searchResults.addParam("keyword", keyword);
		searchResults.addParam("page", page);
		ApiClient.execute(searchResults, new SearchResultCallback(this));
	}
	
	@Override
	public void onClick(View view) {
		if(view == searchButton) {
			if(keywordInput.getText().toString().trim().length() > 0) {
				// A new search always starts again from page 1.
				page = 1;
				hideKeyboard();
				keyword = keywordInput.getText().toString().trim();
				search(true, keywordInput.getText().toString().trim());
			} else {
				Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
			}
		} else if(view == moreView) {
			if (!loadMoreController.loading) {
				// The page only advances when no load is running, so a double tap cannot skip a
				// page.
				page++;
				search(false, keyword);
			}
		}
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		resultList = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		moreView = View.inflate(this, R.layout.list_more_view, null);
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(this);
		resultList.addFooterView(moreView);
		loadMoreController = new LoadMoreController(moreView);
		adapter = new SearchListAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		// Fed from onTouch, which returns false so the list still scrolls and reports item clicks.
		gestureDetector = new GestureDetector(this, this);
		resultList.setOnTouchListener(this);
		keywordInput = (EditText) findViewById(R.id.menu_search);
		searchButton = findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(this);
		keyword = getIntent().getStringExtra("keyword");
		// A non-blank keyword from the intent is put in the input and searched at once with the
		// dialog.
		if (keyword != null && keyword.trim().length() > 0) {
			keywordInput.setText(keyword.trim());
			search(true, keyword);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (!flinging) {
			NumberListDataEntity item = (NumberListDataEntity) adapter.getItem(position);
			Intent intent = new Intent(this, NumberDetailActivity.class);
			intent.putExtra("number", item);
			startActivity(intent);
		} else {
			flinging = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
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

	// A mostly horizontal fling to the right closes the screen.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Closes only when the horizontal speed is rightward and beats the vertical one: vx 800
		// with vy -300 closes; vx 800 with vy 900 does not.
		if (velocityX > 0) {
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				flinging = true;
				finish();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the leave animation and returns without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_up_leave_in,
					R.anim.push_up_leave_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
