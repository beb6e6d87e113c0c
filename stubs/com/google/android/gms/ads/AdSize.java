// Stand-in for the Google Mobile Ads service (no network): written from this project's callers.
package com.google.android.gms.ads;

/** A banner size in dp; the smart banner uses -1 (full width) and -2 (automatic height). */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
