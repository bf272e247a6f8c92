package com.telrania.vampirer;

import android.app.Activity;
import android.graphics.Bitmap;

public class FinalView extends Activity {
    static Bitmap receivedbit;

    public static void bitmapInformation(Bitmap bitmap) {
        receivedbit = bitmap;
    }
}
