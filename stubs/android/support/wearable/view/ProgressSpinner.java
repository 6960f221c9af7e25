// Stand-in for the wearable support library's ProgressSpinner: a busy indicator, here a still arc.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSpinner extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    /**
     * Draws in the first colour.
     */
    public void setColors(int[] colors) {
        // Only the first colour is used and it never changes, whereas the library's spinner cycles
        // through all the given colours.
        paint.setColor(colors[0]);
        invalidate();
    }

    public void showWithAnimation() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 270, false, paint);
    }
}
