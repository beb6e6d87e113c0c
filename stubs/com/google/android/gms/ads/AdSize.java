// Stand-in for the Google Mobile Ads service (no network): written from this project's callers.
package com.google.android.gms.ads;

/** A banner size in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int pWidth, int pHeight) {
    }
}
