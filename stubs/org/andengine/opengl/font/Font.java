// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.opengl.font;

import android.graphics.Typeface;

/**
 * Gives text the size its characters take at the font's size: an average glyph 0.6 of the size
 * wide and a line 1.2 of the size high. Nothing is rendered.
 */
public class Font {
    private final float size;

    public Font(Typeface pTypeface, float pSize) {
        size = pSize;
    }

    /** Nothing is drawn, so there is no glyph texture to upload. */
    public void load() {
    }

    public float getLineWidth(String pLine) {
        return pLine.length() * 0.6f * size;
    }

    public float getLineHeight() {
        return 1.2f * size;
    }
}
