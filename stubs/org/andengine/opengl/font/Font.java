// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Measures text with an android Paint of the given typeface and size; nothing is rendered. */
public class Font {
    private final Paint paint = new Paint();

    public Font(Typeface pTypeface, float pSize) {
        paint.setTypeface(pTypeface);
        paint.setTextSize(pSize);
    }

    /** Nothing is drawn, so there is no glyph texture to upload. */
    public void load() {
    }

    public float getLineWidth(String pLine) {
        return paint.measureText(pLine);
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
