/*
 * Feeds drag gestures into the page view, locking each drag to one axis and summing its distance.
 * onDown clears the running totals. The first onScroll of a drag picks vertical or horizontal by
 * comparing the two distances, and later scrolls move only along that axis. Horizontal moves are
 * ignored while currentPageState is 0.
 */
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
		if (pageView.moveMode == RenmeRelPageView.MOVE_MODE_NONE) {
			// Ties go to vertical: distanceY -5 with distanceX 5 locks MOVE_MODE_UD.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				pageView.moveMode = RenmeRelPageView.MOVE_MODE_UD;
			} else {
				pageView.moveMode = RenmeRelPageView.MOVE_MODE_LR;
			}
		}
		if (pageView.moveMode == RenmeRelPageView.MOVE_MODE_UD) {
			pageView.totalDistanceY += distanceY;
			pageView.moveUD((int) distanceY);
		} else if (pageView.moveMode == RenmeRelPageView.MOVE_MODE_LR) {
			pageView.totalDistanceX += distanceX;
			if (pageView.currentPageState != 0) {
				pageView.moveLR(distanceX);
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
