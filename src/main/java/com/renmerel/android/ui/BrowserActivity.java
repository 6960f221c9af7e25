/*
 * Displays a web page in an in-app WebView, loading the address from the "url" intent extra with
 * JavaScript and DOM storage turned on. The back, forward and close buttons and the hardware back
 * key work through the WebView's own history, and the back key leaves the screen only when there
 * is no earlier page. Page events go to BrowserWebViewClient and BrowserChromeClient, which are
 * given this activity. Because the loading bar, animation and WebView fields are package-visible,
 * those helpers in the same package can reach them.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "HandlerLeak" })
public class BrowserActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button forwardButton;
	private Button closeButton;

	View loadingBar;

	WebView webView;

	private String url;

	Thread animThread;

	// Equals the number of ids in yuanIds.
	int yuanCount = 5;
	int[] yuanIds = new int[] { R.id.yuan0, R.id.yuan1, R.id.yuan2, R.id.yuan3,
			R.id.yuan4 };

	boolean animating = true;

	Runnable animTask = new LoadingAnimationTask(this);

	Handler animHandler = new LoadingAnimationHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			webView.goBack();
			break;
		case R.id.forward_btn:
			// Forward is taken only when the history has a later page.
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.close_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.browser);

		backButton = (Button) findViewById(R.id.back_btn);
		forwardButton = (Button) findViewById(R.id.forward_btn);
		closeButton = (Button) findViewById(R.id.close_btn);

		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		loadingBar = findViewById(R.id.loadingBar);
		webView = (WebView) findViewById(R.id.webView1);

		webView.setBackgroundResource(R.drawable.histroy_list_view);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);

		// Both clients receive the activity, so their callbacks can reach its package-visible
		// fields.
		BrowserWebViewClient viewClient = new BrowserWebViewClient(this);
		BrowserChromeClient chromeClient = new BrowserChromeClient(this);

		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The key is consumed while the WebView can go back, so each press steps back one page.
		// Once there is no history left, default handling takes over.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()
				&& webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
