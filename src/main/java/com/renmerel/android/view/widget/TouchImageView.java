/*
 * Image view that fits a picture to the view width, centers it vertically when it is shorter than
 * the view, and lets the user drag, pinch-zoom and fling it while keeping its edges against the
 * view's edges. The matrix field is the working transform: each gesture copies the displayed
 * matrix into it, post-applies a translate or scale, then maps srcRect through it into dstRect so
 * later clamping reads the image's on-screen bounds. New images and the first measure call
 * initState once both sizes are known. Flings run on a Scroller whose positions reach scrollTo
 * through computeScroll and become clamped matrix translations. An optional GestureDetector sees
 * the events that reach the end of onTouchEvent.
 */
package com.renmerel.android.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

public class TouchImageView extends ImageView{
	
	private final static int MODE_NONE = 0;
    private final static int MODE_DRAG = 1;
    private final static int MODE_ZOOM = 2;
    
    /**
     * Set by initState so onMeasure fits the image only once; setting a new image refits it
     * directly.
     */
    private boolean inited;
    private int mode = MODE_NONE;
    private int viewWidth;
    private int viewHeight;
    /**
     * Top offset that centers an image shorter than the view, otherwise 0.
     */
    private int startY;
    private float oldDist;
    private float scale;
    private Matrix matrix = new Matrix();
    private PointF mid = new PointF();
    private PointF lastPoint;
    /**
     * srcRect holds the image's own bounds; dstRect is srcRect mapped through matrix, which is its
     * on-screen position, refreshed after each matrix change.
     */
    private RectF srcRect, dstRect;
    
    private Scroller mScroller;
    /**
     * Last Scroller position applied by scrollTo, so each step translates only by the difference.
     */
    private int mScrollX;
    private int mScrollY;
    
    private final static int MODE_FLING_LR = 1;
    private final static int MODE_FLING_UD = 2;
    /**
     * Chooses which axis scrollTo moves: MODE_FLING_LR or MODE_FLING_UD.
     */
    private int flingMode = 0;
    
    private GestureDetector mDetector;
    // 处理移动跟踪速度的。
    private VelocityTracker mVelocityTracker;
    // 最大速度
    private int mMaximumVelocity;
    // 最小滑动速度
    private int mMinimumVelocity;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}
	
	public TouchImageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		mScroller = new Scroller(context);
		lastPoint = new PointF();
		setScaleType(ScaleType.MATRIX);

		// 初始化 mMaximumVelocity
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}
	
	/**
	 * Fits to width, then centers vertically. Example: view 1080x1920, image 540x800 gives scale
	 * 2, dstRect 1080x1600, startY = (1920-1600)/2 = 160, so the image moves down 160.
	 */
	private void initState(){
		inited = true;
		// Resetting keeps a previous zoom from compounding with the new fit.
		matrix.reset();
		float scale = viewWidth / dstRect.width();
		matrix.postScale(scale, scale);
		matrix.mapRect(dstRect, srcRect);
		setImageMatrix(matrix);
		
		if(dstRect.height() < viewHeight){
			startY = (int) ((viewHeight - dstRect.height())/2);
			matrix.set(getImageMatrix());
			matrix.postTranslate(0, startY);
			matrix.mapRect(dstRect, srcRect);
			setImageMatrix(matrix);
		}else{
			startY = 0;
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A null drawable keeps the previous image's rects.
		if (drawable == null) return;
		// An intrinsic size of -1 (no size) yields a negative rect.
		srcRect = new RectF(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		dstRect = new RectF(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		// Before the first measure both sizes are 0, so the fit waits for onMeasure.
		if(viewWidth > 0 && viewHeight > 0){
			initState();
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm must not be null, since getWidth is called on it.
		srcRect = new RectF(0, 0, bm.getWidth(),bm.getHeight());
		dstRect = new RectF(0, 0, bm.getWidth(),bm.getHeight());
		if(viewWidth > 0 && viewHeight > 0){
			initState();
		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// Fits only on the first measure; later layouts keep the user's zoom and position.
		if( (dstRect != null && srcRect != null )  && !inited){
			initState();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here rejects the gesture, and the detector does not see this event.
		if(event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0){
            return false;
        }
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling so the finger takes over.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// Gestures build on the matrix currently shown.
			matrix.set(getImageMatrix());
			obtainVelocityTracker(event);
			mode = MODE_DRAG;
			lastPoint.x = event.getX();
			lastPoint.y = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			matrix.set(getImageMatrix());
			oldDist = spacing(event);
			// Two pointers 10 px apart or closer do not start a zoom; a tiny first spacing would
			// make the next scale ratio very large.
			if (oldDist > 10) {
				releaseVelocityTracker();
				midPoint(mid, event);
				mode = MODE_ZOOM;
			}
			break;
		// Falls through to ACTION_MOVE with mode NONE, so neither branch runs; lifting a finger
		// ends the gesture until the next down.
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				obtainVelocityTracker(event);

				// Movement since the previous event; formatDst clamps it.
				float transX = event.getX() - lastPoint.x;
				float transY = event.getY() - lastPoint.y;
				formatDst(transX, transY);
				setImageMatrix(matrix);
				lastPoint.x = event.getX();
				lastPoint.y = event.getY();
			} else if (mode == MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10) {
					// Scale is relative to the previous event because oldDist is updated below.
					// Example: 200 to 220 px gives 1.1.
					scale = newDist / oldDist;
					// Stops the image from becoming narrower than the view. Example: view 1080,
					// width 1200, scale 0.8 gives 960, so scale becomes 0.9 and newDist becomes
					// oldDist*0.9.
					if (dstRect.width() * scale < viewWidth) {
						scale = viewWidth / dstRect.width();
						newDist = oldDist * scale;
					}
					matrix.postScale(scale, scale, mid.x, mid.y);
					matrix.mapRect(dstRect, srcRect);

					float transX = 0;
					float transY = 0;

					// After scaling, recenters a short image or pulls a tall image's edges back to
					// the view's edges.
					if (dstRect.height() < viewHeight) {
						transY = ((viewHeight - dstRect.height()) / 2) - dstRect.top;
						startY = (int) ((viewHeight - dstRect.height()) / 2);
					} else {
						startY = 0;
						if (dstRect.top > 0) {
							transY = 0 - dstRect.top;
						} else if (dstRect.bottom < viewHeight) {
							transY = viewHeight - dstRect.bottom;
						}
					}

					if (dstRect.width() <= viewWidth) {
						transX = 0 - dstRect.left;
					} else if (dstRect.left > 0) {
						transX = 0 - dstRect.left;
					} else if (dstRect.right < viewWidth) {
						transX = viewWidth - dstRect.right;
					}
					if (transX != 0 || transY != 0) {
						matrix.postTranslate(transX, transY);
						matrix.mapRect(dstRect, srcRect);
					}
					oldDist = newDist;
					setImageMatrix(matrix);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(mode == MODE_DRAG){
				// In drag mode the tracker came from ACTION_DOWN; a zoom releases it but also
				// leaves drag mode.
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second, capped at the system maximum. Horizontal fling
				// needs horizontal to dominate and the image to be wider than the view; otherwise
				// vertical needs the image to be taller.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int xVelocity = (int) velocityTracker.getXVelocity();
				int yVelocity = (int) velocityTracker.getYVelocity();
				if(Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > mMinimumVelocity){
					if(dstRect.width() > viewWidth){
						flingX(xVelocity);
					}
				}else if(Math.abs(yVelocity) > mMinimumVelocity && dstRect.height() > viewHeight){
					flingY(yVelocity);
				}
				releaseVelocityTracker();
			}
			mode = MODE_NONE;
			break;
		}
		if (mDetector != null) {
			mDetector.onTouchEvent(event);
		}
		// Consuming every event keeps the rest of the gesture coming here.
		return true;
	}
	
	private void obtainVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	
	/**
	 * Keeps image edges from moving inside the view on any axis where the image is larger, and
	 * freezes any axis where it fits. Example: left -50, xTrans +80 would give +30, so xTrans
	 * becomes 50 and left lands on 0.
	 */
	private void formatDst(float xTrans, float yTrans) {
		if (dstRect.width() <= viewWidth) {
			xTrans = 0;
		} else {
			if (dstRect.left + xTrans > 0) {
				xTrans = 0 - dstRect.left;
			} else if (dstRect.right + xTrans < viewWidth) {
				xTrans = viewWidth - dstRect.right;
			}
		}
		if (dstRect.height() <= viewHeight) {

			// 垂直方向 ，当图片高度小于 view 王高度的时候不做动作。
			yTrans = 0 ;
		} else {
			if (dstRect.top + yTrans > 0) {
				yTrans = 0 - dstRect.top;
			} else if (dstRect.bottom + yTrans < viewHeight) {
				yTrans = viewHeight - dstRect.bottom;
			}
		}

		matrix.postTranslate(xTrans, yTrans);
		matrix.mapRect(dstRect, srcRect);
	}
	
	
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// FloatMath is gone from newer APIs; Math.sqrt gives the same result.
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
		}
	}

	/**
	 * The Scroller range of plus or minus the image width only bounds the abstract offset; real
	 * movement is clamped in scrollTo. mScrollX and mScrollY snapshot the start so the first step
	 * is a difference.
	 */
	public void flingX(int velocityX) {
		flingMode = MODE_FLING_LR;
		mScrollX = mScroller.getCurrX();
		mScrollY = mScroller.getCurrY();
		mScroller.fling(
				mScroller.getCurrX(), 
				mScroller.getCurrY(), 
				velocityX, 0 
				, -(int)dstRect.width(),  (int)dstRect.width() 
				, 0 ,0);
		awakenScrollBars(mScroller.getDuration());
		invalidate();
	}

	public void flingY(int velocityY) {
		flingMode = MODE_FLING_UD;
		mScrollX = mScroller.getCurrX();
		mScrollY = mScroller.getCurrY();
		mScroller.fling(
				mScroller.getCurrX(),
				mScroller.getCurrY(), 0,
				velocityY, 0, 0,
				-(int)dstRect.height(),  (int)dstRect.height());
		awakenScrollBars(mScroller.getDuration());
		invalidate();
	}
	
	
	@Override
	public void scrollTo(int x, int y) {

		// Never calls super, so the view's own scroll stays put; the delta becomes a clamped
		// matrix translation. Int casts truncate. Example: left -30, dx +50 gives dx = 30.
		if (mScrollX != x || mScrollY != y) {
			matrix.set(getImageMatrix());
			if (flingMode == MODE_FLING_LR) {

				int dx = x - mScrollX;
				if (dstRect.left + dx > 0) {
					dx = (int) (0 - dstRect.left);
				} else if (dstRect.right + dx < viewWidth) {
					dx = (int) (viewWidth - dstRect.right);
				}
				matrix.postTranslate(dx, 0);
				matrix.mapRect(dstRect, srcRect);

			} else if (flingMode == MODE_FLING_UD) {

				int dy = y - mScrollY;
				if (dstRect.top + dy > 0) {
					dy = (int) (0 - dstRect.top);
				} else if (dstRect.bottom + dy < viewHeight) {
					dy = (int) (viewHeight - dstRect.bottom);
				}

				matrix.postTranslate(0, dy);
				matrix.mapRect(dstRect, srcRect);
			}
			
			setImageMatrix(matrix);
			mScrollX = x;
	        mScrollY = y;
			// Invalidating here keeps computeScroll running when awakenScrollBars did not redraw.
			if (!awakenScrollBars()) {
				invalidate();
			}
		}
	}
	
	/**
	 * Each call replaces the previous detector.
	 */
	public void setDoubleListener(GestureDetector.SimpleOnGestureListener listener) {
		mDetector = new GestureDetector(getContext(), listener) ;
	}
	
}
