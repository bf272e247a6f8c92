package com.telrania.vampirer;

import android.app.Dialog;
import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * Full-screen dialog showing a loaded Facebook native ad in the SDK's own template.
 */
public class ProgressDialogWithNativeAdfull extends Dialog {
    public ProgressDialogWithNativeAdfull(Context context, NativeAd nativeAd) {
        super(context);
        setContentView(NativeAdView.render(context, nativeAd));
    }
}
