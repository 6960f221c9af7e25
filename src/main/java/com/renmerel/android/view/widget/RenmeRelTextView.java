/*
 * Draws a number item's number and optional suffix in a font loaded from the app's assets, sized
 * so the font height stays just under a target height. It also renders a screen-sized cache image
 * with a date, two bitmaps and the description. The target is either a fixed height (70 px by
 * default, or set through setTargetFontHeight) or a fraction of the offered height read from a
 * styled attribute. onMeasure applies that target and refits the text size. drawNumber serves both
 * onDraw and getCacheBitmap, shrinking the text proportionally when number and suffix together are
 * too wide, and getCacheBitmap writes its JPEG once per item ID, then reuses the file.
 */
package com.renmerel.android.view.widget;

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

import com.renmerel.android.AppResources;
import com.renmerel.android.R;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.PhoneInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenmeRelTextView extends View {
    private Paint numberPaint;
    /**
     * Font height the number must stay below; it is also the height without a ratio and the number
     * baseline in onDraw.
     */
    private int targetHeight = 70;
    private StaticLayout descLayout;
    /**
     * Result of fitTextSizeToHeight; being an int, halved and fitted sizes are truncated.
     */
    private int numberTextSize = 10;
    private ShuduNumberItem numberItem;
    /**
     * Pixel inset for the cache image layout; it also narrows and indents the description.
     */
    private int spacing = 30;
    /**
     * Used both as the line spacing multiplier and as the extra pixels in the description layout.
     */
    private float lineSpacing = 0.9f;
    private TextPaint descPaint;
    private int numberAlpha = 255;
    private float heightRatio = -1;
    private Typeface typeface;

    public RenmeRelTextView(Context context) {
        super(context);
        init();
    }

    public RenmeRelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.renmerel);
        // -1 means no ratio is set, as the one-argument constructor leaves it.
        heightRatio = array.getFloat(0, -1);
        array.recycle();

        init();
    }

    private void init() {
        // The typeface is loaded once per view, and the same paint serves on screen and in the
        // cache image.
        typeface = Typeface.createFromAsset(getContext().getAssets(),
                "LUZHPHRO.TTF");
        numberPaint = new Paint();
        numberPaint.setTypeface(typeface);
        numberPaint.setColor(Color.BLACK);
        numberPaint.setAntiAlias(true);

        descPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.BLACK);
    }

    // Finds the largest text size whose font height stays below the target height.
    private void fitTextSizeToHeight() {
        // The search starts from 1 each time, so a lower target lowers the size as well.
        numberTextSize = 1;
        do {
            numberPaint.setTextSize(numberTextSize);
            Paint.FontMetrics fm = numberPaint.getFontMetrics();
            int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
            if (fontHeight >= targetHeight) {
                // Stepping back one gives the last size whose height was below the target; if size
                // 1 already reaches it, the result is 0.
                numberTextSize = numberTextSize - 1;
                break;
            }
            numberTextSize = numberTextSize + 1;
        } while (true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, 800 * 0.25 = 200 for both the height and targetHeight.
        if (heightRatio > -1) {
            // Any value above -1 counts as set, including 0, which gives a zero height.
            heightSize = (int) (heightSize * heightRatio);
            targetHeight = heightSize;
        } else {
            heightSize = targetHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
        // Refitting after each measure makes the size follow a target changed by the ratio.
        fitTextSizeToHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberItem != null) {
            // The baseline sits at the target height, and drawNumber then lifts it 10 px.
            drawNumber(canvas, targetHeight, 0);
        }
    }

    public void setTargetFontHeight(int targetHeight) {
        // Refits at once without requesting layout; when a ratio is set, the next onMeasure
        // replaces this target with the measured height.
        this.targetHeight = targetHeight;
        fitTextSizeToHeight();
        invalidate();
    }

    /**
     * offsetX shrinks the available width by 2 * offsetX and moves the start left by the same
     * amount. The cache image passes -30, so text starts 60 px right of the left padding with 60
     * px more width.
     */
    private void drawNumber(Canvas canvas, int y, int offsetX) {
        // Integer halving: size 25 gives a 12 px suffix when the suffix contains Chinese.
        int subfixTextSize = numberTextSize / 2;
        boolean isSubfixChinese = false;

        if (numberItem.getSubfix() != null
                && numberItem.getSubfix().length() > 0) {
            isSubfixChinese = CommonUtil.containsChinese(numberItem.getSubfix());
        }

        if (!isSubfixChinese) {
            subfixTextSize = numberTextSize;
        }

        numberPaint.setTextSize(numberTextSize);
        float numberWidth = numberPaint.measureText(numberItem.getNumber());

        numberPaint.setTextSize(subfixTextSize);

        float subfixWidth = 0;

        y = y - 10;

        if (numberItem.getSubfix() != null) {
            subfixWidth = numberPaint.measureText(numberItem.getSubfix());
        }
        // The test uses the view's measured width and padding even when drawing into the cache
        // bitmap.
        if ((numberWidth + subfixWidth) < getMeasuredWidth() - offsetX * 2 - getPaddingLeft() - getPaddingRight()) {
            numberPaint.setAlpha(numberAlpha);
            numberPaint.setTextSize(numberTextSize);
            canvas.drawText(numberItem.getNumber(),
                    -offsetX * 2 + getPaddingLeft(), y,
                    numberPaint);
            numberPaint.setTextSize(subfixTextSize);

            if (numberItem.getSubfix() != null) {
                canvas.drawText(
                        numberItem.getSubfix(),
                        -offsetX * 2 + getPaddingLeft()
                                + numberWidth, y,
                        numberPaint);
            }
        } else {
            // Proportional shrink with int truncation and no spare margin. Example: available 600,
            // size 100, total 800 gives 75.
            int fittedNumberTextSize = (int) (((getMeasuredWidth() - offsetX
                    * 2 - getPaddingLeft() - getPaddingRight()) * numberTextSize) / (subfixWidth + numberWidth));
            int fittedSubfixTextSize = fittedNumberTextSize;

            if (isSubfixChinese) {
                fittedSubfixTextSize = fittedNumberTextSize / 2;
            }

            numberPaint.setAlpha(numberAlpha);
            numberPaint.setTextSize(fittedNumberTextSize);
            float fittedNumberWidth = numberPaint
                    .measureText(numberItem.getNumber());

            canvas.drawText(numberItem.getNumber(), -offsetX * 2
                    + getPaddingLeft(), y, numberPaint);

            numberPaint.setTextSize(fittedSubfixTextSize);

            if (numberItem.getSubfix() != null) {
                canvas.drawText(
                        numberItem.getSubfix(),
                        fittedNumberWidth + (-offsetX * 2 + getPaddingLeft()), y,
                        numberPaint);
            }
        }
    }

    private void drawDescription(Canvas canvas, int offsetY) {
        buildDescriptionLayout();
        // Indents by two spacings (60 px) and leaves the canvas translated.
        canvas.translate(spacing * 2, offsetY);
        descLayout.draw(canvas);
    }

    private void buildDescriptionLayout() {
        descPaint.setTextSize(40);
        // Fixed 40 px text, wrapped to the measured width less one spacing.
        descLayout = new StaticLayout(numberItem.getDescription(), descPaint,
                getMeasuredWidth() - spacing, Layout.Alignment.ALIGN_NORMAL,
                lineSpacing, lineSpacing, false);
    }

    public void setNumberAlpha(int numberAlpha) {
        this.numberAlpha = numberAlpha;
        invalidate();
    }

    public void setNumber(ShuduNumberItem numberItem) {
        this.numberItem = numberItem;
        invalidate();
    }

    /**
     * Requires an item to be set. If a file already exists at the item's path, that path is
     * returned without drawing, so later changes to the item do not reach the cached image.
     */
    public String getCacheBitmap() {
        int cacheBitmapWidth = PhoneInfo.SCREEN_WIDTH;
        int cacheBitmapHeight = PhoneInfo.SCREEN_HEIGHT;
        String cachePicPath = CommonUtil.getCachePath(String.valueOf(numberItem
                .getID()));
        File cachePicFile = new File(cachePicPath);
        if (!cachePicFile.exists()) {
            Paint paint = new Paint();
            Bitmap cacheBitmap = Bitmap.createBitmap(cacheBitmapWidth,
                    cacheBitmapHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cacheBitmap);
            Rect rect = new Rect(0, 0, cacheBitmap.getWidth(),
                    cacheBitmap.getHeight());

            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);

            paint.setAntiAlias(true);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.renmerel_share_logo);
            Bitmap topRightBitmap = BitmapFactory.decodeResource(
                    getResources(), R.drawable.renmerel_topright);

            int numberOffset = (int) (cacheBitmapHeight * .46f);
            // Number baseline at 46% of the screen height, lifted another 10 px inside drawNumber.
            this.drawNumber(canvas, numberOffset, -spacing);

            paint.setColor(Color.BLACK);
            paint.setTextSize(35);
            // Date at 35 px, 150 px from the left with a 150 px baseline.
            canvas.drawText(this.numberItem.getPubDate(), spacing * 5,
                    spacing * 5, paint);

            // The top-right bitmap is inset one spacing from the top and right edges, and the logo
            // below sits one spacing from the bottom-left corner.
            canvas.drawBitmap(topRightBitmap, cacheBitmapWidth - spacing
                    - topRightBitmap.getWidth(), spacing, paint);

            canvas.drawBitmap(
                    logoBitmap,
                    spacing,
                    cacheBitmapHeight - logoBitmap.getHeight()
                            - spacing, paint);

            // The description starts at the same 46% line as the number and runs last, because
            // drawDescription leaves the canvas translated.
            int descriptionOffset = (int) (cacheBitmapHeight * .46f);
            this.drawDescription(canvas, descriptionOffset);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            if (cacheBitmap != null && cacheBitmap.isRecycled() == false) {
                // The bitmap is recycled only after a successful compress and flush.
                try (FileOutputStream out = new FileOutputStream(cachePicPath)) {
                    cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    cacheBitmap.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written file would pass for the cached image next time.
                    cachePicFile.delete();
                }
            }
        }
        return cachePicPath;
    }

}
