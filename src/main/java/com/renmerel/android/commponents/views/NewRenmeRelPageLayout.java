/*
 * Hosts one NewRenmeRelNumberPageItemLayout and scrolls it vertically with a Scroller as the
 * finger drags. Each move shifts the Scroller's target by the finger delta, clamped to 0 to
 * totalHeight - visibleHeight, and passes that target to the item's setCurrentState so the page
 * changes with the scroll. computeScroll then steps the view toward the target frame by frame.
 */
package com.renmerel.android.commponents.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.commponents.NumberListDataEntity;

public class NewRenmeRelPageLayout extends ViewGroup {
	private Scroller mScroller;
	private NewRenmeRelNumberPageItemLayout item;
	private PointF startPoint;

	public NewRenmeRelPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		startPoint = new PointF();

		item = new NewRenmeRelNumberPageItemLayout(context);
		this.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();

			scrollTo(x, y);

			// Asks for another frame until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	/**
	 * Runs on every layout pass and puts the item back in its top state with setToTop, whatever
	 * the scroll position.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (item != null) {
			item.layout(0, 0, item.getMeasuredWidth(),
					item.getMeasuredHeight());
			item.setToTop();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (item != null)
			item.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();

			// Positive when the finger moves up. Clamp example: target 900, max 1000 and offsetY
			// 250 give offsetY 100.
			float offsetY = startPoint.y - y;
			int max = item.getTotalHeight() - RenmeRelApplication.visibleHeight;
			
			if(mScroller.getFinalY() + offsetY > max){
				offsetY = max - mScroller.getFinalY();
			}
			else if(mScroller.getFinalY() + offsetY < 0){
				offsetY = 0 - mScroller.getFinalY();
			}

			smoothScrollBy(0, (int) offsetY);

			startPoint.set(x, y);

			// Uses the final Y, the offset the scroll is heading to.
			item.setCurrentState(mScroller.getFinalY());
			
			Log.d("Test", "y:" + mScroller.getCurrY() + ";" + (item.getTotalHeight() - RenmeRelApplication.visibleHeight));
			
			break;
		}
		// Returning true for every event keeps the move events coming after ACTION_DOWN.
		return true;
	}

	public void setNumber(NumberListDataEntity number) {
		item.setNumber(number);
	}

	/**
	 * Starts from the previous target rather than the current position, so quick moves add up
	 * instead of being lost mid-animation.
	 */
	public void smoothScrollBy(int offsetX, int offsetY) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
				offsetX, offsetY);
		invalidate();
	}

	/**
	 * Turns an absolute target into a delta from the current final position.
	 */
	public void smoothScrollTo(int finalX, int finalY) {
		smoothScrollBy(finalX - mScroller.getFinalX(), finalY
				- mScroller.getFinalY());
	}
}
