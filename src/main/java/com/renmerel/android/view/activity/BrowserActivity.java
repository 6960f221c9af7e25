/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and DOM storage on, plus
 * back, forward and close buttons. Page start and finish show and hide a loading bar. Progress
 * callbacks run a background thread that cycles five dots: while animating is true it posts each
 * dot's index to animHandler every 200 ms, and the handler sets the dots' alpha on the main
 * thread. At 100% progress animating goes false, the loop ends after its current sweep, and
 * message 88 makes every dot fully opaque.
 */
package com.renmerel.android.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.renmerel.android.R;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.presenter.BasePresenter;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.webView1)
    WebView webview;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.forward_btn)
    Button forwardBtn;
    @Bind(R.id.close_btn)
    Button closeBtn;
    @Bind(R.id.loading_Bar)
    View loadingBar;
    private int circleCount = 5;
    /**
     * circleIds must hold at least circleCount ids, since every loop indexes it from 0 to
     * circleCount - 1.
     */
    private int[] circleIds = {R.id.yuan0, R.id.yuan1, R.id.yuan2, R.id.yuan3, R.id.yuan4};
    /**
     * volatile because the progress callback and onDestroy write it on the main thread while the
     * dot thread reads it.
     */
    private volatile boolean animating = true;
    private Thread animThread;
    private String url;

    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent once the loop has stopped; it resets every dot to full alpha.
                case 88:
                    Log.i("king", "8888");
                    for (int i = 0; i < circleCount; i++) {
                        ImageView image = (ImageView) findViewById(circleIds[i]);
                        Drawable background = image.getBackground();
                        background.setAlpha(255);
                    }
                    break;

                default:
                    for (int i = 0; i < circleCount; i++) {
                        ImageView image = (ImageView) findViewById(circleIds[i]);
                        Drawable background = image.getBackground();
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not carry over to other users of the same background.
                        Drawable mutate = background.mutate();
                        int newA = 255;
                        // Dots at or after the current index fade up in steps of 63 from 0, and
                        // dots before it wrap round from the top. With msg.what 2, dots 0 to 4 get
                        // 192, 255, 0, 63 and 126, so the brightest dot sits just behind the
                        // current one.
                        if (i - msg.what < 0) {
                            newA = 255 + (i - msg.what + 1) * 63;
                        } else
                            newA = (i - msg.what) * 63;
                        mutate.setAlpha(newA);
                    }
                    break;
            }
        }
    };

    private Runnable animRunnable = new Runnable() {

        @Override
        public void run() {
            // animating is checked only between sweeps, so a sweep that has started still sends
            // all five messages, about one second, after it turns false.
            while (animating) {

                for (int i = 0; i < circleCount; i++) {
                    Message m = new Message();
                    m.what = i;
                    animHandler.sendMessage(m);

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            animHandler.sendEmptyMessage(88);
            // Clearing animThread lets the next progress callback start a new thread.
            animThread = null;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first, and falls to the default handling only
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initViews() {

        backBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        webview.setBackgroundResource(R.drawable.histroy_list_view);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        url = getIntent().getStringExtra("url");

        webview.loadUrl(url);

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }

            // Every link is loaded in this same WebView instead of being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // A thread is started only while animThread is null, which it becomes again once a
                // thread finishes its loop.
                if (animThread == null) {
                    animThread = new Thread(animRunnable);
                    animThread.start();

                }

                // Any progress below 100 turns the loop back on, so loading a new page starts the
                // dots again.
                if (newProgress == 100) {
                    animating = false;
                } else {
                    animating = true;
                }

            }
        };

        webview.setWebViewClient(client);
        webview.setWebChromeClient(chromeClient);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The dots' thread ends with the screen.
        animating = false;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                webview.goBack();
                break;
            case R.id.forward_btn:
                if (webview.canGoForward()) {
                    webview.goForward();
                }
                break;
            // Close finishes the screen whatever the page history holds.
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
