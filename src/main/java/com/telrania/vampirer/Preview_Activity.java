/*
 * Gets a source photo from the gallery or the camera and sends it to the next editing screen. Each
 * button starts an activity for a result with its own request code, and onActivityResult branches
 * on that code and on MainActivity.framebuttonmode. A camera result is a Bitmap handed over
 * statically to FrameActivity or CropActivity. A gallery pick is first copied into a private file,
 * then decoded for FrameActivity or passed by path to FreeCropActivity.
 */
package com.telrania.vampirer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user picks a photo from the gallery or takes one with the camera. It is handed on by the
 * mode MainActivity set: framebuttonmode opens FrameActivity, anything else the cut-out screens.
 */
public class Preview_Activity extends Activity {
    /**
     * These codes tell the two kinds of result apart in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 52;
    private static final int PICK_REQUEST = 53;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        findViewById(R.id.gallerybutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chooser lets the user pick which app supplies an image of any type.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_REQUEST);
            }
        });
        findViewById(R.id.camerabutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // framebuttonmode is a Boolean that may be null; null counts as false, so the cut-out
        // screens open.
        boolean frame = MainActivity.framebuttonmode != null && MainActivity.framebuttonmode;
        if (requestCode == CAMERA_REQUEST) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (frame) {
                FrameActivity.bitmapInformation(photo);
                startActivity(new Intent(this, FrameActivity.class));
            } else {
                CropActivity.bitmapInformation(photo);
                startActivity(new Intent(this, CropActivity.class));
            }
        } else if (requestCode == PICK_REQUEST) {
            // The picked photo is copied into app storage, so the next screen can read it by path.
            File file = new File(getFilesDir(), "Picked image");
            try {
                // Passing true closes both streams after the copy.
                IOUtils.copyStream(getContentResolver().openInputStream(data.getData()),
                        new FileOutputStream(file), true, 8192);
            } catch (IOException | SecurityException e) {
                // A SecurityException can come from openInputStream when the URI can't be read;
                // either failure stops here with a message and no next screen.
                e.printStackTrace();
                Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file name is fixed, so each pick overwrites the one before.
            if (frame) {
                // decodeFile gives null for a file that isn't an image, and FrameActivity then
                // receives null.
                FrameActivity.bitmapInformation(BitmapFactory.decodeFile(file.getAbsolutePath()));
                startActivity(new Intent(this, FrameActivity.class));
            } else {
                // The copied file's path goes along in EXTRA_IMAGE_PATH.
                startActivity(new Intent(this, FreeCropActivity.class)
                        .putExtra(MainActivity.EXTRA_IMAGE_PATH, file.getAbsolutePath()));
            }
        }
    }
}
