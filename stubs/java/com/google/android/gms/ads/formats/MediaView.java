// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// It never has an ad, so this stays an empty view of the layout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
