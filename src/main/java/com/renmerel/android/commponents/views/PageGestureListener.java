package com.renmerel.android.commponents.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PageGestureListener extends GestureDetector.SimpleOnGestureListener {

	final RenmeRelPageView pageView;

	PageGestureListener(RenmeRelPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		pageView.totalDistanceY = 0;
		pageView.totalDistanceX = 0;
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// move modes: 0 none, 1 left/right, 2 up/down
		if (pageView.moveMode == 0) {
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				pageView.moveMode = 2;
			} else {
				pageView.moveMode = 1;
			}
		}
		if (pageView.moveMode == 2) {
			pageView.totalDistanceY += distanceY;
			pageView.moveUD((int) distanceY);
		} else if (pageView.moveMode == 1) {
			pageView.totalDistanceX += distanceX;
			// While the menu is shown, sideways drags are counted but do not move the view.
			if (pageView.currentPageState != 0) {
				pageView.moveLR(distanceX);
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
