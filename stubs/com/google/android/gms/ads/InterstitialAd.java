// Stand-in for the Google Mobile Ads service (no network): written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd() makes an ad ready at once (no network); show() uses it up and displays nothing. */
public class InterstitialAd {
    private boolean mLoaded;

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) {
    }

    public void loadAd(AdRequest pAdRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
    }
}
