package com.telrania.vampirer;

import android.app.Activity;
import android.graphics.Bitmap;

public class StickerActivity extends Activity {
    static Bitmap receivedbit;

    public static void bitmapInformation(Bitmap bitmap) {
        receivedbit = bitmap;
    }
}
