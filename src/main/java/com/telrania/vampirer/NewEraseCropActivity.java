package com.telrania.vampirer;

import android.content.Intent;
import android.graphics.Bitmap;

import com.telrania.vampirer.backgroundtasks.SaveBitmapTask;

/**
 * The erase screen for a sticker of EditImageActivity. The bitmap comes through setBitmapimage;
 * Done saves the result and answers its path in EXTRA_IMAGE_PATH.
 */
public class NewEraseCropActivity extends EraseCropActivity {
    static Bitmap bitmap;

    public static void setBitmapimage(Bitmap bitmap1) {
        bitmap = bitmap1;
    }

    @Override
    protected Bitmap loadBitmap() {
        return bitmap;
    }

    @Override
    protected void onDone(Bitmap result) {
        new SaveBitmapTask(this, new SaveBitmapTask.SavingFinishedListener() {
            @Override
            public void onSavingFinished(String path) {
                setResult(RESULT_OK, new Intent().putExtra(MainActivity.EXTRA_IMAGE_PATH, path));
                finish();
            }
        }).execute(result);
    }
}
