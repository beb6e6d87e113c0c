// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
    private HorizontalAlign horizontalAlign;

    public TextOptions() {
        this(HorizontalAlign.LEFT);
    }

    public TextOptions(HorizontalAlign pHorizontalAlign) {
        horizontalAlign = pHorizontalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
        horizontalAlign = pHorizontalAlign;
    }
}
