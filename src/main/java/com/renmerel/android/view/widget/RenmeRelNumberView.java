/*
 * Draws a number item as a large number with an optional smaller suffix and a wrapped description
 * below it. The same item can also be rendered into a 1024-pixel square share image, which is
 * saved as a JPEG. onMeasure derives every on-screen size from the display height: the number
 * baseline, the line height, the spacing, and text sizes grown until their font height fills those
 * slots. onDraw then fits the number and suffix sizes to the measured width, caching them until
 * setNumber or reset clears them. saveShareImage uses its own paints and margins and leaves
 * numberPaint and the cached sizes alone.
 */
package com.renmerel.android.view.widget;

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
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.PhoneInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenmeRelNumberView extends View {
    private Paint numberPaint;
    /**
     * Baseline y of the number and the height reserved above it, 27% of the display height,
     * recomputed on every measure.
     */
    public float numberOffset;
    private StaticLayout descLayout;
    /**
     * Description line height used for the measured height, 3.6% of the display height after
     * onMeasure.
     */
    private float fontHeight;
    private ShuduNumberItem numberItem;
    private float spacing;
    /**
     * Both text sizes start at 0 and are only raised by fitTextSize, which carries them over from
     * one measure pass to the next.
     */
    private float numberTextSize;
    private float descTextSize;
    private TextPaint descPaint;
    /**
     * Alphas applied at draw time; setAlphas changes both and redraws.
     */
    private int numberAlpha = 255;
    private int descAlpha = 255;
    /**
     * Pixel inset used only by the share image drawing.
     */
    private int sideMargin = 40;
    private int screenHeight;
    private boolean showDescription;
    /**
     * Index 0 holds the number size and index 1 the suffix size, both fitted to the measured
     * width; null means not yet computed.
     */
    private float[] fittedTextSizes;

    public RenmeRelNumberView(Context context) {
        super(context);
        screenHeight = PhoneInfo.DISPLAY_HEIGHT;
        showDescription = true;
        init(context);
    }

    public RenmeRelNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = PhoneInfo.DISPLAY_HEIGHT;
        showDescription = true;
        init(context);
    }

    private void init(Context context) {
        // Fills the parent's width; the height comes from onMeasure.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        Typeface mNumberTypeface = CommonUtil.getTypeface(context);
        numberPaint.setTypeface(mNumberTypeface);
        // setFlags replaces the whole flag set, so fake bold has to be set after it or the call
        // would clear it.
        numberPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setFakeBoldText(true);
        numberPaint.setColor(Color.BLACK);

        descPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.BLACK);
    }

    /**
     * Clearing the fitted sizes makes the next draw refit them to this item's widths.
     */
    public void setNumber(ShuduNumberItem numberItem) {
        this.numberItem = numberItem;
        fittedTextSizes = null;
        invalidate();
    }

    /**
     * Drops the fitted text sizes, so the next draw fits them to the item shown then.
     */
    public void reset() {
        fittedTextSizes = null;
    }

    /**
     * Runs only while fittedTextSizes is null; setNumber and reset clear it, so each item gets its
     * own sizes.
     */
    private void computeTextSizes() {
        fittedTextSizes = new float[2];
        numberPaint.setTextSize(numberTextSize);
        // A suffix containing Chinese is drawn at half the number size; any other suffix,
        // including an empty one, uses the full size.
        float subfixTextSize = numberTextSize / 2;
        boolean isSubfixChinese = false;
        if (numberItem.getSubfix() != null && numberItem.getSubfix().length() > 0) {
            isSubfixChinese = CommonUtil.containsChinese(numberItem.getSubfix());
        }
        if (!isSubfixChinese) {
            subfixTextSize = numberTextSize;
        }
        numberPaint.setTextSize(numberTextSize);
        // The number is trimmed before measuring, as drawNumberText draws it trimmed.
        float numberWidth = numberPaint.measureText(numberItem.getNumber().trim());
        numberPaint.setTextSize(subfixTextSize);
        float subfixWidth = 0;
        if (numberItem.getSubfix() != null) {
            subfixWidth = numberPaint.measureText(numberItem.getSubfix());
        }
        // The comparison is strict, so a total exactly equal to the width still goes to the shrink
        // branch.
        if ((numberWidth + subfixWidth) < getMeasuredWidth()) {
            fittedTextSizes[0] = numberTextSize;
            fittedTextSizes[1] = subfixTextSize;
        } else {
            // Text width grows roughly in step with text size, so the size is scaled by the
            // available width over the total width, keeping 5 px spare. Example: width 1000, size
            // 200, number 1100 and suffix 100 wide gives 995 * 200 / 1200 ≈ 165.8.
            float fittedNumberTextSize = ((getMeasuredWidth() - 5) * numberTextSize) / (subfixWidth + numberWidth);
            float fittedSubfixTextSize = fittedNumberTextSize;
            if (isSubfixChinese) {
                fittedSubfixTextSize = fittedNumberTextSize / 2;
            }
            fittedTextSizes[0] = fittedNumberTextSize;
            fittedTextSizes[1] = fittedSubfixTextSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1920-pixel display gives a 518.4 px number slot, a 69.12 px line height and
        // about 6.22 px spacing.
        numberOffset = screenHeight * .27f;
        float totalHeight = numberOffset;
        measureFontHeight();
        fontHeight = screenHeight * .036f;
        spacing = fontHeight * .09F;
        // Each size is passed back in, so the search continues from the previous pass and the
        // sizes never shrink on a later measure.
        numberTextSize = fitTextSize(numberTextSize, numberOffset, numberPaint);
        descTextSize = fitTextSize(descTextSize, fontHeight, descPaint);
        totalHeight = totalHeight + 4 * spacing;
        // With a description shown, an item reserves four lines and a view without an item five.
        if (showDescription) {
            if (numberItem != null) {
                descPaint.setTextSize(descTextSize);
                int descLines = 4;
                totalHeight = totalHeight + descLines * fontHeight;
            } else {
                totalHeight = totalHeight + 5 * fontHeight;
            }
        }
        // MeasureSpec.getSize keeps only the size bits, which for a positive height below the mode
        // bits is the height itself.
        int heightSize = MeasureSpec.getSize((int) totalHeight);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only the measured height reads this flag; onDraw still draws the description, and no new
     * layout is requested here.
     */
    public void hideDescription() {
        showDescription = false;
    }


    private void measureFontHeight() {
        Paint.FontMetrics fm = descPaint.getFontMetrics();
        // Line height from top to descent plus 2 px; onMeasure then sets fontHeight from the
        // display height.
        fontHeight = (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    private void buildDescriptionLayout() {
        descPaint.setTextSize(descTextSize);
        descPaint.setAlpha(descAlpha);
        // Rebuilt on each draw so the current item and description alpha are used; lines wrap at
        // the measured width with a 0.9 spacing multiplier and 0.9 px added.
        descLayout = new StaticLayout(numberItem.getDescription(), descPaint, getMeasuredWidth(),
                Layout.Alignment.ALIGN_NORMAL, 0.9f, 0.9f, false);
    }

    /**
     * Sets the paint's text size as a side effect, then wraps the description to the given width.
     */
    private StaticLayout createLayout(TextPaint paint, float textSize, int width) {
        paint.setTextSize(textSize);
        return new StaticLayout(numberItem.getDescription(), paint, width,
                Layout.Alignment.ALIGN_NORMAL, 0.9f, 0.9f, false);
    }

    // Grows the text size until the font height reaches the given height.
    private float fitTextSize(float textSize, float viewHeight, Paint paint) {
        // If the starting size already reaches the height it is returned unchanged, so the result
        // is never below the given size; otherwise it steps by 1 until ceil(descent - ascent) + 2
        // reaches viewHeight.
        while (true) {
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int fontHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
            if (fontHeight >= viewHeight) {
                return textSize;
            }
            textSize = textSize + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberItem != null) {
            drawNumber(canvas, numberOffset);
            // The description starts six spacings below the number baseline; drawDescription
            // translates the canvas, so it has to come after the number.
            drawDescription(canvas, numberOffset + 6 * spacing);
        }

    }

    private void drawNumber(Canvas canvas, float y) {
        // Sizes are fitted here rather than earlier because they depend on getMeasuredWidth.
        if (fittedTextSizes != null) {
            drawNumberText(canvas, y);
        } else {
            computeTextSizes();
            drawNumberText(canvas, y);
        }

    }

    private void drawNumberText(Canvas canvas, float y) {
        this.numberPaint.setTextSize(fittedTextSizes[0]);
        float numberWidth = this.numberPaint.measureText(numberItem.getNumber().trim());
        this.numberPaint.setAlpha(numberAlpha);
        // Numbers containing a slash are drawn 10 px higher.
        if (numberItem.getNumber().indexOf("/") != -1) {
            y -= 10;
        }
        canvas.drawText(numberItem.getNumber().trim(), 0, y, this.numberPaint);
        // The suffix starts where the number ends, using the width measured at the number size,
        // and shares the paint's alpha.
        this.numberPaint.setTextSize(fittedTextSizes[1]);
        if (numberItem.getSubfix() != null) {
            canvas.drawText(numberItem.getSubfix(), numberWidth, y, this.numberPaint);
        }
    }


    /**
     * Fits into measuredWidth, the width right of sideMargin it is drawn in, with an inclusive test
     * and no 5 px margin, using the untrimmed number.
     */
    private void drawFittedNumber(Canvas canvas, int measuredWidth, float y, Paint numberPaint, float textSize) {
        numberPaint.setTextSize(textSize);
        float subfixTextSize = textSize / 2;
        boolean isSubfixChinese = false;

        if (numberItem.getSubfix() != null && numberItem.getSubfix().length() > 0) {
            isSubfixChinese = CommonUtil.containsChinese(numberItem.getSubfix());
        }

        if (!isSubfixChinese) {
            subfixTextSize = textSize;
        }

        numberPaint.setTextSize(textSize);
        float numberWidth = numberPaint.measureText(numberItem.getNumber());

        numberPaint.setTextSize(subfixTextSize);

        float subfixWidth = 0;
        if (numberItem.getSubfix() != null) {
            subfixWidth = numberPaint.measureText(numberItem.getSubfix());
        }

        if ((numberWidth + subfixWidth) <= measuredWidth) {
            numberPaint.setTextSize(textSize);
            canvas.drawText(numberItem.getNumber(), sideMargin, y, numberPaint);

            numberPaint.setTextSize(subfixTextSize);
            if (numberItem.getSubfix() != null) {
                canvas.drawText(numberItem.getSubfix(), sideMargin + numberWidth, y, numberPaint);
            }
        } else {
            // Same proportional scaling as computeTextSizes. Example: width 944, size 300, total
            // 1180 gives 944 * 300 / 1180 = 240.
            float fittedNumberTextSize = (measuredWidth * textSize) / (subfixWidth + numberWidth);
            float fittedSubfixTextSize = fittedNumberTextSize;

            if (isSubfixChinese) {
                fittedSubfixTextSize = fittedNumberTextSize / 2;
            }

            numberPaint.setTextSize(fittedNumberTextSize);
            // Re-measured at the new size so the suffix lands right after the shrunken number.
            float fittedNumberWidth = numberPaint.measureText(numberItem.getNumber());

            canvas.drawText(numberItem.getNumber(), sideMargin, y, numberPaint);

            numberPaint.setTextSize(fittedSubfixTextSize);

            if (numberItem.getSubfix() != null) {
                canvas.drawText(numberItem.getSubfix(), sideMargin + fittedNumberWidth, y, numberPaint);
            }
        }
    }

    private void drawDescription(Canvas canvas, float y) {
        buildDescriptionLayout();
        // The translation is not undone, so anything drawn afterwards on this canvas is offset as
        // well.
        canvas.translate(0, y);
        descLayout.draw(canvas);
    }

    private void drawDescriptionBlock(Canvas canvas, float y, float textSize, int measuredWidth, TextPaint paint) {
        // Wraps to the given width less both side margins, for example 1024 - 80 = 944 in the
        // share image, and leaves the canvas translated.
        canvas.translate(sideMargin, y);
        createLayout(paint, textSize, measuredWidth - sideMargin * 2).draw(canvas);
    }

    public void setAlphas(int numberAlpha, int descAlpha) {
        this.numberAlpha = numberAlpha;
        this.descAlpha = descAlpha;
        invalidate();
    }

    /**
     * Requires an item to be set. Type 0 selects the share_pic_btm banner and any other value
     * share_sina_btm. The path is returned whether or not the write succeeded.
     */
    public String saveShareImage(int type) {
        int shareImageSizeLarger = 1024;
        // The file is named after the item ID, so each save for the same item overwrites the same
        // file.
        String sharePicPath = CommonUtil.getCachePath(String.valueOf(numberItem.getID())) + ".jpg";
        Bitmap cacheBitmap = Bitmap.createBitmap(shareImageSizeLarger, shareImageSizeLarger, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // Only the rectangle's height is read, which puts the date baseline at 128 * 2 / 3 = 85 px
        // in integer math.
        Rect textRect = new Rect(cacheBitmap.getWidth() - 128, sideMargin, cacheBitmap.getWidth(), 128 + sideMargin);
        paint.setTextSize(48);
        canvas.drawText(numberItem.getPubDate(), sideMargin, textRect.height() * 2 / 3, paint);
        Typeface typeface = CommonUtil.getTypeface(getContext());
        paint.setTypeface(typeface);
        // The number slot is 27% of the image (276.48 px) and its baseline sits at 46% (471.04
        // px); the size search starts at 10.
        float fontHeight = shareImageSizeLarger * 0.27f;
        float targetTextSize = fitTextSize(10, fontHeight, paint);
        float titleTop = shareImageSizeLarger * .46f;
        // The available width is the image less both side margins, 944 px.
        drawFittedNumber(canvas, shareImageSizeLarger - sideMargin * 2, titleTop, paint, targetTextSize);

        Bitmap bottomBitmap;
        if (type == 0) {
            bottomBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_pic_btm);
        } else {
            bottomBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_sina_btm);
        }
        Rect originBottomRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
        // The banner is scaled to the full image width, keeping its aspect ratio, and pinned to
        // the bottom edge. Example: a 512 x 100 source becomes 1024 x 200 with its top at 824.
        int height = cacheBitmap.getWidth() * originBottomRect.height() / originBottomRect.width();
        int top = cacheBitmap.getHeight() - height;
        Rect destBottomRect = new Rect(0, top, cacheBitmap.getWidth(), height + top);
        canvas.drawBitmap(bottomBitmap, originBottomRect, destBottomRect, paint);

        TextPaint descriptionPaint = new TextPaint();
        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setAntiAlias(true);
        descriptionPaint.setFilterBitmap(true);
        descriptionPaint.setTypeface(CommonUtil.getTypeface(this.getContext()));
        // Each description line gets a fifth of 30% of the image, 61.44 px.
        float descriptionMaxHeight = shareImageSizeLarger * 0.3f / 5;
        targetTextSize = fitTextSize(10, descriptionMaxHeight, descriptionPaint);
        // Drawn last because drawDescriptionBlock leaves the canvas translated.
        drawDescriptionBlock(canvas, titleTop + sideMargin, targetTextSize, shareImageSizeLarger, descriptionPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        try (FileOutputStream out = new FileOutputStream(sharePicPath)) {
            if (cacheBitmap != null && cacheBitmap.isRecycled() == false) {
                // Written as a quality 100 JPEG; both bitmaps are recycled only after the write
                // and flush.
                cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            if (cacheBitmap != null && cacheBitmap.isRecycled() == false) {
                cacheBitmap.recycle();
            }
            if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                bottomBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sharePicPath;
    }
}
