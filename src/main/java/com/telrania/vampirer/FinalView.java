/*
 * Displays a bitmap handed over through the static bitmapInformation and saves it when asked. The
 * save button runs SaveFinalBitmapTask with this activity as the listener, and onSavingFinished
 * reports the saved path, or a failure when the path is null. bitmapInformation must be called
 * before the activity starts, because onCreate reads the field straight away.
 */
package com.telrania.vampirer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrania.vampirer.backgroundtasks.SaveFinalBitmapTask;
import com.telrania.vampirer.presenter.ISavingFinishedListener;

/**
 * Shows the finished picture; save writes it with the watermark and tells where.
 */
public class FinalView extends Activity implements ISavingFinishedListener {
    /**
     * Static, so it holds the bitmap between the caller's handoff and onCreate; every instance
     * shares it.
     */
    private static Bitmap receivedbit;

    public static void bitmapInformation(Bitmap bitmap) {
        receivedbit = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_view);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(receivedbit);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new save task.
                new SaveFinalBitmapTask(FinalView.this, FinalView.this).execute(receivedbit);
            }
        });
    }

    @Override
    public void onSavingFinished(String path) {
        // A null path from the task means the save failed.
        if (path != null) {
            Toast.makeText(this, "Image saved to " + path, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Saving failed", Toast.LENGTH_LONG).show();
        }
    }
}
