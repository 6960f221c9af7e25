/*
 * Draws one list entry as a large number with an optional suffix above a wrapped description, and
 * also renders the same entry into a square JPEG for sharing. onMeasure derives the number and
 * description line heights from the screen height and grows the two paints' text sizes to reach
 * them. onDraw then draws the number with sizes cached in fontsizes and the description with a
 * StaticLayout rebuilt on each draw. setNumber must run before a draw or a capture, and it clears
 * the cached sizes so they follow the new text. drawCapture repeats the layout on its own bitmap
 * and paints, sharing only entity and capturePadding with the on-screen path.
 */
package com.renmerel.android.commponents.views;

import android.content.Context;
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
import android.view.ViewGroup;

import com.renmerel.android.R;
import com.renmerel.android.app.RenmeRelApplication;
import com.renmerel.android.utils.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenmeRelNumberView extends View {
	/**
	 * Entry being shown; onDraw skips all drawing while it is null, but drawCapture and the sizing
	 * helpers read it without a check.
	 */
	private NumberListDataEntity entity;
	private StaticLayout layout;
	private TextPaint textPaint;
	private Paint mPaint;
	/**
	 * Text sizes for the number and description lines, set by onMeasure; both start at zero.
	 */
	private float mNumberFontSize;
	private float mDescriFontSize;
	private float mDescriFontHeight;
	/**
	 * Gap unit, 9% of the description line height, used both in the measured height and in the
	 * description's top offset.
	 */
	private float lineSpan;
	/**
	 * Cached sizes: index 0 for the number, index 1 for the suffix; null means countTheFont must
	 * run again before drawing.
	 */
	private float[] fontsizes;
	/**
	 * Baseline of the number on screen, 27% of viewHeight, set in onMeasure.
	 */
	public float numberHeight;
	private int numberAlpha = 255;
	private int descripteAlpha = 255;
	/**
	 * Margin for the capture image; drawCapture resets it to 40 or 20 on each call.
	 */
	private int capturePadding = 40;
	/**
	 * Sizing follows the screen height held by the application, not the height the parent offers.
	 */
	private int viewHeight = RenmeRelApplication.screenHeight;
	private boolean descripteShow = true;
	
    public RenmeRelNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }
    
    public RenmeRelNumberView(Context context)
    {
    	super(context);
        init(context);
    }

	/**
	 * Picks the on-screen number and suffix sizes. The suffix is half the number size when
	 * AppUtils.isHalfSizeSubfix says so. If both fit the measured width the sizes stay, otherwise
	 * both shrink by one ratio. Example: width 1000, size 200, number 900 wide and suffix 300 wide
	 * gives 995 * 200 / 1200 = 165.8 for the number and 82.9 for a half-size suffix.
	 */
	private void countTheFont() {
		fontsizes = new float[2];
		mPaint.setTextSize(mNumberFontSize);
		float subfixSize = mNumberFontSize/2;
		boolean  isHalf = false;
		if(entity.subfix != null && entity.subfix.length() > 0)
			isHalf = AppUtils.isHalfSizeSubfix(entity.subfix);
		if(isHalf == false)
			subfixSize = mNumberFontSize;
		mPaint.setTextSize(mNumberFontSize);
		// Measured trimmed, matching what drawNumbers draws.
		float numberWidth = mPaint.measureText(entity.number.trim());
		mPaint.setTextSize(subfixSize);
		float subfixWidth = entity.subfix != null ? mPaint.measureText(entity.subfix) : 0;
		if(numberWidth + subfixWidth < getMeasuredWidth())
		{
			fontsizes[0] = mNumberFontSize;
			fontsizes[1] = subfixSize;
		}
		else{
			// Text width scales linearly with size, so this ratio brings the pair to 5 px under
			// the view width.
			float fittedNumberTextSize = (getMeasuredWidth() - 5) * mNumberFontSize / (numberWidth + subfixWidth);
			fontsizes[0] = fittedNumberTextSize;
			fontsizes[1] = isHalf ? fittedNumberTextSize / 2 : fittedNumberTextSize;
		}
	}

	/**
	 * Draws the capture's number and suffix at x = capturePadding with the baseline at the given
	 * y. The number is measured and drawn as stored, without trimming.
	 */
	private void drawCaptureNumber(Canvas canvas, int width, float number,
			Paint mPaint, float fontSize) {
		mPaint.setTextSize(fontSize);
		float subfixSize = fontSize/2;
		boolean  isHalf = false;
		if(entity.subfix != null && entity.subfix.length() > 0)
			isHalf = AppUtils.isHalfSizeSubfix(entity.subfix);
		if(isHalf == false)
			subfixSize = fontSize;
		mPaint.setTextSize(fontSize);
		float numberWidth = mPaint.measureText(entity.number);
		mPaint.setTextSize(subfixSize);
		float subfixWidth = entity.subfix != null ? mPaint.measureText(entity.subfix) : 0;
		if(numberWidth + subfixWidth <= width)
		{
			mPaint.setTextSize(fontSize);
			canvas.drawText(entity.number, capturePadding , number, mPaint);
			mPaint.setTextSize(subfixSize);
			if(entity.subfix != null)
				canvas.drawText(entity.subfix, numberWidth + capturePadding , number, mPaint);
		}
		else{
			// Same proportional shrink as on screen, into the width passed in, which is the image
			// width less capturePadding on both sides because drawing starts at capturePadding.
			float fittedNumberTextSize = width * fontSize / (numberWidth + subfixWidth);
			float fittedSubfixTextSize = isHalf ? fittedNumberTextSize / 2 : fittedNumberTextSize;
			mPaint.setTextSize(fittedNumberTextSize);
			// The suffix x position is measured again at the shrunk size, because the earlier
			// numberWidth was taken at the unscaled size.
			float fittedNumberWidth = mPaint.measureText(entity.number);
			canvas.drawText(entity.number, capturePadding , number, mPaint);
			mPaint.setTextSize(fittedSubfixTextSize);
			if(entity.subfix != null)
				canvas.drawText(entity.subfix, fittedNumberWidth + capturePadding, number, mPaint);
		}
	}

	// Grows the text size step by step until a line is at least targetposY high.
	private float getTextSizeForMaxHeight(float budgetheight, float targetposY, Paint paint)
	{
		// The search starts at the size passed in and steps by 1; the line height it compares is
		// ceil(descent - ascent) + 2.
		float textSize = budgetheight;
		while(true)
		{
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			int lineHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
			
			if(lineHeight < targetposY)
			{
				textSize = textSize + 1;
			}
			else
				return textSize;
		}
	}
	
	/**
	 * mPaint draws the number with the app's number typeface and fake bold; textPaint draws the
	 * description; both are black.
	 */
	private void init(Context context)
	{
		// Fills the parent's width; the height is set by onMeasure.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		Typeface tf = AppUtils.getNumberTypeface(context);
		mPaint.setTypeface(tf);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFakeBoldText(true);
		mPaint.setColor(Color.BLACK);
		
		
		
		textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
	}
	
	/**
	 * Line spacing here is 0.9 times the font spacing plus 0.9 px, the same as setLayout.
	 */
	private StaticLayout setCaputreLayout(TextPaint paint, float textsize, int width)
	{
		paint.setTextSize(textsize);
		StaticLayout staticLayout = new StaticLayout(entity.description, paint, width
				, Layout.Alignment.ALIGN_NORMAL, 0.9F, 0.9F, false);
		
		return staticLayout;
	}
	
	/**
	 * Rebuilt on each draw so the current description size and descripteAlpha take effect; wraps
	 * at the view's measured width.
	 */
	private void setLayout()
	{
		textPaint.setTextSize(mDescriFontSize);
		textPaint.setAlpha(descripteAlpha);
		layout = new StaticLayout(entity.description, textPaint, getMeasuredWidth()
				, Layout.Alignment.ALIGN_NORMAL, 0.9F, 0.9F, false);
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		numberHeight = viewHeight * 0.27F;
		getFontHeight();
		mDescriFontHeight = viewHeight * 0.036F;
		lineSpan = mDescriFontHeight * 0.09F;
		// Each search starts from the previous result, so a size never drops below what the last
		// measure left it at.
		mNumberFontSize = getTextSizeForMaxHeight(mNumberFontSize, numberHeight, mPaint);
		mDescriFontSize = getTextSizeForMaxHeight(mDescriFontSize, mDescriFontHeight, textPaint);
		float measureHeight = numberHeight + lineSpan * 4;
		if(descripteShow)
		{
			if(entity != null)
			{
				textPaint.setTextSize(mDescriFontSize);
				measureHeight = measureHeight + 4 * mDescriFontHeight;
			}
			else
				measureHeight = measureHeight + mDescriFontHeight * 5;
		}
		this.setMeasuredDimension(measureWidth, (int)MeasureSpec.getSize((int)measureHeight));
	}
	
	private void getFontHeight()
	{
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		mDescriFontHeight = (float) (Math.ceil(fm.descent - fm.top) + 2);
	}
	
	/**
	 * Renders the entry into a square JPEG at the path AppUtils gives for its ID and returns that
	 * path; write failures are only printed, and the path is still returned. From the top it draws
	 * the date, the number with its baseline at 46% of the height, the bottom image pinned to the
	 * lower edge, then the description starting capturePadding below the number baseline, so the
	 * description paints over the bottom image where they meet.
	 */
	public String drawCapture(int captureType)
	{
		String path = AppUtils.getCapturePath(String.valueOf(entity.ID)) + ".jpg";
		Bitmap bitmap;
		Rect rect = new Rect();
		int quality = 100;
		int imageWidth = 640;
		int imageHeight = 640;
		int decripPaintSize = 30;
		int TimeViewWidth = 80;
		int MiddleHeight = 80;
		// Type 1 is the half-size variant: 320 by 320, RGB_565, quality 80, with a capturePadding
		// of 20; every other capture uses 40.
		capturePadding = 40;
		if(captureType == 1)
		{
			imageWidth = 320;
			imageHeight = 320;
			decripPaintSize = 15;
			TimeViewWidth = 40;
			MiddleHeight = 40;
			capturePadding = 20;
			quality = 80;
			bitmap = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.RGB_565);
		}
		else
			bitmap = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);

		// Only this rectangle's height, MiddleHeight, is used: the date baseline is 2/3 of it, 53
		// at full size and 26 for type 1.
		rect = new Rect(bitmap.getWidth() - TimeViewWidth, capturePadding, bitmap.getWidth(), MiddleHeight
				+capturePadding);
		paint.setTextSize(decripPaintSize);
		canvas.drawText(entity.getDate(), capturePadding, rect.height() * 2 / 3, paint);
		paint.setTypeface(AppUtils.getNumberTypeface(getContext()));
		// The number size grows from 10 until a line is 27% of the image height, 172.8 px at 640.
		float fontSize = getTextSizeForMaxHeight(10, (float)(0.27F * imageHeight), paint);
		float textY = 0.46F * imageHeight;
		drawCaptureNumber(canvas, imageWidth - capturePadding * 2, textY, paint, fontSize);
		
		Bitmap mask_bm = BitmapFactory.decodeResource(getResources(),  
                R.drawable.share_pic_btm);
		
		// Scale the bottom image to the capture width and pin it to the bottom edge
		Rect srcRect = new Rect(0, 0, mask_bm.getWidth(), mask_bm.getHeight());
		int top = 0;
		int bottom = 0;
		// Keeps the image's aspect at the capture width; for example a 1080 by 270 image on a 640
		// capture becomes 160 high, drawn from 480 to 640.
		int bmHeight = bitmap.getWidth() * srcRect.height() / srcRect.width();
		top = bitmap.getHeight() - bmHeight;
		bottom = bmHeight;
		Rect dstRect = new Rect(0, top,  
                bitmap.getWidth(), bottom + top);  
		canvas.drawBitmap(mask_bm, srcRect, dstRect, paint);
		
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setTypeface(AppUtils.getNumberTypeface(getContext()));
		// Description lines target a fifth of 30% of the image height, 38.4 px at 640.
		float descFontSize = getTextSizeForMaxHeight(10, (float)(imageHeight * 0.3F / 5), textPaint);
		// The description wraps at imageWidth less capturePadding on each side.
		drawCaputreDescrition(canvas, textY + capturePadding, descFontSize, imageWidth, textPaint);
		
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The stream is always closed; the bitmaps are not recycled if flush throws.
			if (bitmap != null && !bitmap.isRecycled()) {   
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} 
			out.flush();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mask_bm != null && !mask_bm.isRecycled()) {
				mask_bm.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * Translates the canvas without restoring it; drawCapture draws nothing after this.
	 */
	private void drawCaputreDescrition(Canvas canvas, float textY, float fontSize, int width, TextPaint textPaint)
	{
		canvas.translate(capturePadding, textY);
		setCaputreLayout(textPaint, fontSize, width-capturePadding*2).draw(canvas);
	}
	
	/**
	 * Only onMeasure reads this flag, leaving the description lines out of the height; onDraw does
	 * not check it.
	 */
	public void goneDescripte()
	{
		descripteShow = false;
	}
	
	/**
	 * fontsizes is cleared by setNumber, so the sizes are worked out again for each new entity.
	 */
	private void drawNumber(Canvas canvas, float height)
	{
		if(fontsizes != null)
			drawNumbers(canvas, height);
		else
		{
			countTheFont();
			drawNumbers(canvas, height);
		}
	}
	/**
	 * Draws the trimmed number at x 0 with numberAlpha, then the suffix just after it at the
	 * suffix size; a number containing a slash has its baseline raised 10 px.
	 */
	private void drawNumbers(Canvas canvas, float height)
	{
		mPaint.setTextSize(fontsizes[0]);
		float numberWidth = mPaint.measureText(entity.number.trim());
		mPaint.setAlpha(numberAlpha);
		if(entity.number.indexOf("/") != -1) {
			height -= 10;
		}
		
		canvas.drawText(entity.number.trim(), 0, height, mPaint);
		mPaint.setTextSize(fontsizes[1]);
		if(entity.subfix != null)
			canvas.drawText(entity.subfix, numberWidth, height, mPaint);
	}
	
	/**
	 * Positions the layout by translating, so it must be drawn after the number; the translation
	 * stays in effect for the rest of onDraw.
	 */
	private void drawDescrition(Canvas canvas, float height)
	{
		setLayout();
        canvas.translate(0, height);
        layout.draw(canvas);
	}

	/**
	 * The number baseline is at numberHeight and the description top 6 lineSpan below it; both
	 * rely on sizes set by onMeasure.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(entity != null)
		{
			drawNumber(canvas, numberHeight);
			drawDescrition(canvas, numberHeight + lineSpan * 6);
		}
	}

	/**
	 * Clearing fontsizes makes the next draw rerun countTheFont for the new number and suffix.
	 */
	public void setNumber(NumberListDataEntity entity)
	{
		this.entity = entity;
		fontsizes = null;
		invalidate();
	}

	/**
	 * Number alpha goes on mPaint in drawNumbers and description alpha on textPaint in setLayout;
	 * both take 0 to 255.
	 */
	public void setAlpha(int numberAlpha, int descripteAlpha)
	{
		this.numberAlpha = numberAlpha;
		this.descripteAlpha = descripteAlpha;
		invalidate();
	}
}
