/*
 * A custom View that draws a number followed by an optional suffix in a font loaded from assets,
 * sized so the glyph height fits a target height. It can also paint the same number, a date, two
 * drawable images and a wrapped description onto a screen-sized JPEG that is cached on disk.
 * Measuring fixes the view height to the target height and recomputes the largest fitting font
 * size. Drawing then uses that size, shrinking it when the number and suffix are too wide. Both
 * drawing paths read the entity passed to setNumber.
 */
package com.renmerel.android.commponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.renmerel.android.R;
import com.renmerel.android.StyleableIds;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenmeRelTextView extends View {

	private NumberListDataEntity entity;
	// 预定的最大高度
	private int targetFontHeight = 70;
	// 最大字号
	private int maxFontSize = 10;

	private int padding = 30;
	private float lineSpan = 0.9f;

	private int alpha = 255;
	
	private Paint mPaint;
	private StaticLayout layout;
	private TextPaint textPaint;

	private Typeface face;
	
	/**
	 * -1 means no scale attribute was given; onMeasure only applies values above -1.
	 */
	private float fontScale = -1f;
	

	public RenmeRelTextView(Context context) {
		super(context);
		init();
	}

	public RenmeRelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableAttrs);
		// Reads index 0 of the styleable array, defaulting to -1.
		fontScale = a.getFloat(0, -1f);
		a.recycle();

		init();
	}

	private void init() {
		// Only mPaint gets this typeface; textPaint, used for the description, keeps the default
		// font.
		face = Typeface.createFromAsset(getContext().getAssets(), "LUZHPHRO.TTF");

		mPaint = new Paint();
		mPaint.setTypeface(face);
		mPaint.setColor(Color.BLACK);

		textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// For example, a height spec of 200 with a scale of 0.35 gives a target of 70. Without a
		// scale, the height set earlier is kept.
		if (fontScale > -1) {
			targetFontHeight = (int) (heightSize * fontScale);
		}

		setMeasuredDimension(widthSize, targetFontHeight);
		// Runs on every measure so maxFontSize follows the target that was just set.
		getTextSizeForMaxHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (entity != null) {
			drawNumber(canvas, targetFontHeight, 0);
		}
	}

	private void drawNumber(Canvas canvas, int height, int offset) {
		// A Chinese suffix is drawn at half the number's size; any other suffix, including an
		// empty or null one, is drawn at full size.
		int subfixTextSize = maxFontSize / 2;
		boolean isTextChinese = false;
		if (entity.subfix != null && entity.subfix.length() > 0) {
			isTextChinese = AppUtils.isChineseText(entity.subfix);
		}
		
		if (!isTextChinese) {
			subfixTextSize = maxFontSize;
		}

		mPaint.setTextSize(maxFontSize);
		float numberWidth = mPaint.measureText(entity.number);
		mPaint.setTextSize(subfixTextSize);
		float subfixWidth = 0;
		// The baseline sits 10 px above the given height.
		int top = height - 10;
		if (entity.subfix != null) {
			subfixWidth = mPaint.measureText(entity.subfix);
		}

		// The free width is the measured width minus the paddings and twice the offset. A negative
		// offset such as -30 widens it by 60.
		if (numberWidth + subfixWidth < getMeasuredWidth() - offset * 2 - getPaddingLeft()
				- getPaddingRight()) {
			mPaint.setAlpha(alpha);
			mPaint.setTextSize(maxFontSize);
			canvas.drawText(entity.number, -offset * 2 + getPaddingLeft(), top,
					mPaint);
			mPaint.setTextSize(subfixTextSize);
			if (entity.subfix != null) {
				canvas.drawText(entity.subfix, -offset * 2 + getPaddingLeft()
						+ numberWidth, top, mPaint);
			}
		}else {
			// 宽度不够时按比例缩小字号
			int fittedNumberTextSize = (int) ((getMeasuredWidth() - offset * 2 - getPaddingLeft() - getPaddingRight()) * maxFontSize / (subfixWidth + numberWidth));
			int fittedSubfixTextSize = fittedNumberTextSize;
			if (isTextChinese) {
				fittedSubfixTextSize = fittedNumberTextSize / 2;
			}
			
			mPaint.setAlpha(alpha);
			mPaint.setTextSize(fittedNumberTextSize);
			// The number is measured again at the new size so the suffix starts right where it
			// ends.
			numberWidth = mPaint.measureText(entity.number);
			
			canvas.drawText(entity.number, -offset * 2 + getPaddingLeft(), top, mPaint);
			mPaint.setTextSize(fittedSubfixTextSize);
			if (entity.subfix != null) {
				canvas.drawText(entity.subfix, -offset * 2 + getPaddingLeft() + numberWidth, top, mPaint);
			}
		}
	}

	/**
	 * Grows the text size one step at a time from 1 until the font's ascent-to-descent height
	 * reaches targetFontHeight, then keeps the size one step below that. If targetFontHeight is 70
	 * and size 60 first gives a height of 70, maxFontSize becomes 59. The search starts from 1
	 * each time, so a smaller target set later lowers the size as well.
	 */
	private void getTextSizeForMaxHeight() {
		int testFontSize = 1;
		for (;;) {
			mPaint.setTextSize(testFontSize);
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			if (fontHeight >= targetFontHeight) {
				// A target no taller than the height at size 1 gives 0.
				maxFontSize = testFontSize - 1;
				break;
			}
			testFontSize += 1;
		}
	}

	public void setNumber(NumberListDataEntity entity) {
		this.entity = entity;
		invalidate();
	}

	/**
	 * 设置数字的Alpha
	 */
	public void setNumberAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

	public void setTargetFontHeight(int target) {
		// When a scale attribute is set, the next onMeasure replaces this value.
		targetFontHeight = target;
		getTextSizeForMaxHeight();
		invalidate();
	}
	
	private void drawDescrition(Canvas canvas, int offsetY) {
		setLayout();
		// The translation is never undone, so anything drawn later on this canvas is shifted too.
		canvas.translate(padding * 2, offsetY);
		layout.draw(canvas);
	}

	private void setLayout() {
		textPaint.setTextSize(40);
		// lineSpan is passed as both the line-spacing multiplier and the extra spacing in px.
		layout = new StaticLayout(entity.description, textPaint, getMeasuredWidth() - padding, Layout.Alignment.ALIGN_NORMAL, lineSpan, lineSpan, false);

	}
	
	public String getCacheBitmap() {

		int w = RenmeRelApplication.screenWidth;
		int h = RenmeRelApplication.screenHeight;

		// The file is keyed by entity ID; once it exists, it is returned without being redrawn.
		String path = AppUtils.getCachePath(String.valueOf(entity.ID));
		if (!new File(path).exists()) {
			Paint paint = new Paint();
			// RGB_565 has no alpha channel, so the white rectangle fills the whole background.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);// 建立一个空的BItMap

			Canvas canvas = new Canvas(bitmap);// 在该Bitmap上绘制

			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());// 建立一个矩形
			paint.setColor(Color.WHITE);// 设置画笔的颜色!
			canvas.drawRect(rect, paint);// 画出矩形

			paint.setAntiAlias(true);// 设置画笔无锯齿

			Bitmap head = BitmapFactory.decodeResource(getResources(), R.drawable.renmerel_share_logo);
			Bitmap clipHead = BitmapFactory.decodeResource(getResources(), R.drawable.renmerel_topright);

			// The baseline is at 46% of the screen height minus 10. An offset of -padding moves
			// the text right by 60 px.
			drawNumber(canvas, (int) (h * 0.46f), -padding);
			paint.setColor(Color.BLACK);
			paint.setTextSize(35);
			int size = 5 * padding;
			// The date is drawn 150 px from the top and the left.
			canvas.drawText(entity.getDate(), size, size, paint);
			
			// The small image goes in the top-right corner and the logo in the bottom-left, each
			// 30 px from the edges.
			canvas.drawBitmap(clipHead, w - padding - clipHead.getWidth(), padding, paint);// 小图片!
			canvas.drawBitmap(head, padding, h - head.getHeight() - padding, paint);
			
			// The description starts at the same 46% height, 60 px from the left.
			drawDescrition(canvas, (int) (h * 0.46f));
			canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
			canvas.restore();// 恢复

			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					try (FileOutputStream fos = new FileOutputStream(path)) {
						// JPEG at quality 100.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						try {
							fos.flush();
							// The bitmap is recycled only when flush succeeds.
							bitmap.recycle();
						} catch (IOException e) {
							e.printStackTrace();
							// A partly written file would pass for the cached image next time.
							new File(path).delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The path is returned even when writing failed.
		return path;
	}
}
