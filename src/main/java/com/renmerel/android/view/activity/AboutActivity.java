/*
 * Shows a static about screen that closes on a rightward swipe or the back key, both with the same
 * push-up leave animation. Touches on the content layout are fed to a GestureDetector, and of its
 * callbacks only onFling closes the screen. No presenter is created and no data is loaded.
 */
package com.renmerel.android.view.activity;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import com.renmerel.android.R;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.presenter.BasePresenter;

public class AboutActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private GestureDetector gestureDetector;
    @Bind(R.id.contentLayout)
    View contentlayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        contentlayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter createPresenter(AppComponent appComponent) {
        return null;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector keeps getting the later events it
        // needs to report a fling.
        return true;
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
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a rightward swipe that is more horizontal than vertical closes the screen.
        // velocityX 800 with velocityY -300 closes it, while velocityX 800 with velocityY 900 does
        // not.
        if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            this.finish();
            this.overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as the swipe, and super.onKeyDown is not called
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_up_leave_in, R.anim.push_up_leave_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
