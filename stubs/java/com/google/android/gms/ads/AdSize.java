// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// It never has an ad, so a banner size is only a name.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
