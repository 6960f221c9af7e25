/*
 * Sets up each screen that extends it: onCreate locks the window to portrait, removes the title
 * and goes fullscreen, then inflates the subclass layout and binds its views. It then asks the
 * subclass for a presenter built from the application's component. The four abstract hooks run in
 * a fixed order: getLayoutId, createPresenter, initViews, then loadData. The presenter is started
 * between initViews and loadData, and onDestroy forwards to it.
 */
package com.renmerel.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.renmerel.android.R;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.presenter.BasePresenter;

public abstract class BaseActivity extends Activity {

    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());

        ButterKnife.bind(this);

        // A subclass may return null here; every presenter call in this class checks for that.
        presenter = createPresenter(ShuduApplication.getAppComponent());

        initViews();

        if (presenter != null) {
            presenter.onStart();
        }

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * A null dialog is ignored, and one that is already showing is not shown again;
     * dismissProgress mirrors both checks.
     */
    protected void showProgress(ProgressDialog progressDlg) {
        if (progressDlg != null && !progressDlg.isShowing()) {
            progressDlg.show();
        }
    }

    protected void dismissProgress(ProgressDialog progressDlg) {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter(AppComponent component);

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity itself and plays the push-up exit animation, which takes
        // effect because overridePendingTransition follows finish directly; super never sees this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
