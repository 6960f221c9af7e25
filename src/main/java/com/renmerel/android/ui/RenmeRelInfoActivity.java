/*
 * About screen that closes on a rightward, mainly horizontal fling over its content layout, or on
 * the back key, both with the slide-out animation. Touches on the layout go straight to a
 * GestureDetector, which calls the gesture methods here. onClick does nothing.
 */
package com.renmerel.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renmerel.android.R;
import com.renmerel.android.app.BaseActivity;

@SuppressLint("NewApi")
public class RenmeRelInfoActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	private View contentLayout;

	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		contentLayout = findViewById(R.id.contentLayout);
		contentLayout.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's answer is returned, so the true from onDown claims the touch that starts
		// a gesture.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true lets the layout keep receiving the gesture's later events; with false,
		// onFling would not fire.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Speeds are in pixels per second. For example, 900 across and 200 down closes the screen,
		// while a leftward fling does not.
		if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			finish();
			overridePendingTransition(R.anim.push_up_leave_in,
					R.anim.push_up_leave_out);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back always closes with the same animation as the fling and reports the key as not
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
	public void onClick(View v) {

	}
}
