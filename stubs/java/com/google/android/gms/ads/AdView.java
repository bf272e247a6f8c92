// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// A banner that never has an ad: it stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // No listener can be set here, so there is no one to tell of the failed load.
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
