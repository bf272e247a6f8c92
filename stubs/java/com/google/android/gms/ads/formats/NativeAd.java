// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// It never has an ad, so no native ad is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
