package com.telrania.vampirer;

import android.app.Activity;
import android.graphics.Bitmap;

public class NewEraseCropActivity extends Activity {
    static Bitmap bitmap;

    public static void setBitmapimage(Bitmap bitmap1) {
        bitmap = bitmap1;
    }
}
