// Stand-in for the Google Mobile Ads service (no network): written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner's place in the layout: nothing is fetched and nothing is drawn. */
public class AdView extends View {
    public AdView(Context pContext) {
        super(pContext);
    }

    public void setAdSize(AdSize pAdSize) {
    }

    public void setAdUnitId(String pAdUnitId) {
    }

    public void loadAd(AdRequest pAdRequest) {
    }
}
