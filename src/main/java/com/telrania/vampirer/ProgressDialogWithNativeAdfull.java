package com.telrania.vampirer;

import android.app.Dialog;
import android.content.Context;

import com.facebook.ads.NativeAd;

public class ProgressDialogWithNativeAdfull extends Dialog {
    public ProgressDialogWithNativeAdfull(Context context, NativeAd nativeAd) {
        super(context);
    }
}
