package com.renmerel.shuduwear;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A DynamicLayout over an editable text that keeps to a height: it draws the lines that fit in
 * maxHeight (at least one), and when text is left over, the last of them ends in an ellipsis. The
 * last argument is that height in pixels (DynamicLayout's own tenth argument is a width, to which
 * it would cut every line).
 */
public class EllipsizedTextLayout extends DynamicLayout {

    private final TextUtils.TruncateAt ellipsize;

    private final int maxHeight;

    public EllipsizedTextLayout(CharSequence base, CharSequence display, TextPaint paint, int width,
                                Alignment align, float spacingMult, float spacingAdd, boolean includePad,
                                TextUtils.TruncateAt ellipsize, int maxHeight) {
        super(base, display, paint, width, align, spacingMult, spacingAdd, includePad);
        this.ellipsize = ellipsize;
        this.maxHeight = maxHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        int lines = 1;
        while (lines < getLineCount() && getLineBottom(lines) <= maxHeight) {
            lines++;
        }
        // Everything fits, so the text is drawn plainly with no ellipsis.
        if (lines == getLineCount()) {
            super.draw(canvas);
            return;
        }
        int last = lines - 1;
        canvas.save();
        // The clip ends at the top of the last shown line, so the full draw shows only the lines
        // above it. The last line is drawn separately below.
        canvas.clipRect(0, 0, getWidth(), getLineTop(last));
        super.draw(canvas);
        canvas.restore();
        CharSequence rest = getText().subSequence(getLineStart(last), getText().length());
        // Everything from the last shown line to the end of the text, cut to one line of the
        // layout's width at the ellipsize position.
        CharSequence shown = TextUtils.ellipsize(rest, getPaint(), getWidth(), ellipsize);
        canvas.drawText(shown, 0, shown.length(), 0, getLineBaseline(last), getPaint());
    }
}
