/*
 * A custom view that draws one entity's number, followed by an optional suffix, in a very large
 * font, with its description wrapped beneath it. It also renders the same content into a
 * full-screen JPEG for sharing. onMeasure must run before any drawing, because it derives the font
 * sizes, the line spacing and the view height from the screen height. drawNumber and
 * drawDescrition are shared by onDraw and getCacheBitmap, so both outputs use the same layout
 * rules. setNumber and setViewAlpha change what is drawn and request a redraw.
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
import com.renmerel.android.util.AppUtils;
import com.renmerel.android.commponents.NumberListDataEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenmeRelNumberModeView extends View {

    private TextPaint textPaint;

    private Paint mPaint;

    private NumberListDataEntity entity;

    private float mNumberFontSize;
    private float mDescriFontSize;

    private StaticLayout layout;

    private float padding = 80;

    private int numberAlpha = 255;
    private int descripteAlpha = 255;

    private float lineSpan;

    private float mDescriFontHeight;
    private float mMaxNumberFontHeight;

    public RenmeRelNumberModeView(Context context) {
        super(context);
        init(context);
    }

    public RenmeRelNumberModeView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * Width is forced to match the parent, and the height is then fixed exactly in onMeasure. The
     * number paint gets the app typeface with fake bold; the description paint keeps the default
     * typeface.
     */
    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPaint = new Paint();

        Typeface typeface = AppUtils.loadTypeface(context);
        mPaint.setTypeface(typeface);
        mPaint.setFakeBoldText(true);
        mPaint.setColor(Color.BLACK);
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
    }

    /**
     * The canvas translation is never undone, so this must be the last drawing step on a canvas.
     * The layout's top edge sits lineSpan below the number's baseline.
     */
    private void drawDescrition(Canvas canvas, float initY) {
        setLayout();
        canvas.translate(padding, lineSpan + initY);
        layout.draw(canvas);
    }

    /**
     * A suffix detected as CJK is drawn at half the number's size; any other suffix is drawn at
     * the full size. Both pieces share the number's baseline, and the suffix starts where the
     * number ends.
     */
    private void drawNumber(Canvas canvas, float numberMaxHeight) {
        mPaint.setTextSize(mNumberFontSize);
        boolean isCjk = false;
        float fontSize = mNumberFontSize / 2;
        if (entity.subfix != null && entity.subfix.length() > 0) {
            isCjk = AppUtils.isCjk(entity.subfix);
        }
        if (!isCjk) {
            fontSize = mNumberFontSize;
        }
        mPaint.setTextSize(mNumberFontSize);
        float numberWidth = mPaint.measureText(entity.number);
        mPaint.setTextSize(fontSize);
        float tailWidth = entity.subfix != null ? mPaint.measureText(entity.subfix) : 0;
        if (numberWidth + tailWidth <= getMeasuredWidth() - padding * 2) {
            mPaint.setAlpha(numberAlpha);
            mPaint.setTextSize(mNumberFontSize);
            canvas.drawText(entity.number, padding, numberMaxHeight, mPaint);
            mPaint.setTextSize(fontSize);
            if (entity.subfix != null) {
                canvas.drawText(entity.subfix, padding + numberWidth, numberMaxHeight, mPaint);
            }
        } else {
            // Scale the text down so the number and its suffix fit the available width
            float numberSize = ((getMeasuredWidth() - padding * 2)) * mNumberFontSize / (numberWidth
                    + tailWidth + padding);
            float tailSize = numberSize;
            if (isCjk) {
                tailSize = tailSize / 2;
            }
            mPaint.setTextSize(numberSize);
            mPaint.setAlpha(numberAlpha);
            // In this branch the baseline is reset to the on-screen value, whatever the caller
            // passed in.
            numberMaxHeight = mMaxNumberFontHeight;
            numberWidth = mPaint.measureText(entity.number);
            canvas.drawText(entity.number, padding, numberMaxHeight, mPaint);
            mPaint.setTextSize(tailSize);
            if (entity.subfix != null) {
                canvas.drawText(entity.subfix, numberWidth + padding, numberMaxHeight, mPaint);
            }
        }
    }

    /**
     * Steps the text size up by 1 from minTextSize until the line height (ascent to descent, plus
     * 2) reaches max. The start is the previously stored size, so a later measure can never lower
     * it. With a start of 0, the first measure climbs from 0.
     */
    private float getTextSizeForMaxHeight(float minTextSize, float max, Paint paint) {
        int textHeight;
        float textSize = minTextSize;
        while (true) {
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            textHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
            if (textHeight >= max) {
                break;
            }
            textSize++;
        }
        return textSize;
    }

    /**
     * Returns the cache path keyed by the entity ID and draws the image only if no file exists
     * there yet, so a changed entity with the same ID keeps its old image. It needs the entity to
     * be set and the view to have been measured, because the number fit and the description width
     * read getMeasuredWidth and the measured font sizes.
     */
    public String getCacheBitmap() {
        int screenWidth = RenmeRelApplication.screenWidth;
        int screenHeight = RenmeRelApplication.screenHeight;
        String path = AppUtils.cachePathFor(String.valueOf(entity.ID));
        File f = new File(path);
        if (!f.exists()) {
            Paint paint = new Paint();
            // RGB_565 has no alpha channel, so the background is painted white explicitly.
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
            paint.setAntiAlias(true);
            Bitmap shareLogo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.renmerel_share_logo);
            Bitmap shareTopLogo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.renmerel_topright);
            // The number's baseline sits at 36% of the screen height, matching
            // mMaxNumberFontHeight.
            drawNumber(canvas, screenHeight * 0.36F);
            paint.setColor(Color.BLACK);
            paint.setTextSize(40);
            paint.setStrokeWidth(3);
            canvas.drawText(entity.getDate(), 2 * padding, 3 * padding, paint);
            canvas.drawBitmap(shareTopLogo, screenWidth - padding - shareTopLogo.getWidth(), padding,
                    paint);
            canvas.drawBitmap(shareLogo, 2 * padding, screenHeight - shareLogo.getHeight() - padding,
                    paint);
            drawDescrition(canvas, (int) (screenHeight * 0.36F));
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap is recycled only after a successful write.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    bitmap.recycle();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written file would pass for the cached image next time.
                    f.delete();
                }
            }
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entity != null) {
            drawNumber(canvas, mMaxNumberFontHeight);
            drawDescrition(canvas, mMaxNumberFontHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeight = RenmeRelApplication.screenHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Example: on a screen 2000 high, the number's line height targets 720, the description's
        // line height 70, and the line span is 60.
        mMaxNumberFontHeight = (int) (screenHeight * 0.36F);
        mDescriFontHeight = (int) (screenHeight * 0.035F);
        lineSpan = screenHeight * 0.03F;

        mNumberFontSize = getTextSizeForMaxHeight(mNumberFontSize, mMaxNumberFontHeight, mPaint);

        mDescriFontSize = getTextSizeForMaxHeight(mDescriFontSize, mDescriFontHeight, textPaint);

        mPaint.setTextSize(mNumberFontSize);
        textPaint.setTextSize(mDescriFontSize);

        // Replaces the 3.5% target with the description font's real line height, measured from top
        // to descent.
        getFontHeight();

        // The height reserves room for the number line, three description lines and one line span.
        // Longer descriptions run past the view's bottom.
        int viewHeight = (int) (mMaxNumberFontHeight + mDescriFontHeight * 3 + lineSpan);

        int measureWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureHeight = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);

        super.onMeasure(measureWidth, measureHeight);
    }

    private void getFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        mDescriFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
    }

    /**
     * A new layout is built on each draw, wrapping to the width left after padding on both sides.
     * Line spacing is a 0.9 multiplier plus 0.9 extra pixels.
     */
    private void setLayout() {
        textPaint.setTextSize(mDescriFontSize);
        textPaint.setAlpha(descripteAlpha);
        layout = new StaticLayout(
                entity.description,
                textPaint,
                getMeasuredWidth() - (int) (2 * padding),
                Layout.Alignment.ALIGN_NORMAL,
                0.9f, 0.9f, false);
    }

    public void setNumber(NumberListDataEntity entity) {
        this.entity = entity;
        invalidate();
    }

    /**
     * Alphas are in the 0–255 range used by Paint.setAlpha. They take effect on the next draw, and
     * also in any image drawn afterwards by getCacheBitmap.
     */
    public void setViewAlpha(int number, int descripte) {
        this.numberAlpha = number;
        this.descripteAlpha = descripte;
        invalidate();
    }
}
