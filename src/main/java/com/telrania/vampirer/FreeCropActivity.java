/*
 * Loads the image at the path from the intent into FreeCropView, and lets the user reset, rotate,
 * flip, blur or crop it from a toolbar whose chosen tab is highlighted. When the view reports a
 * result through onCompleted, an all-blank result is rejected. Otherwise the bitmap is saved in
 * the background and its path is sent to EraseCropActivity. If an interstitial ad has loaded, it
 * is shown first and the saved intent is started when the ad closes; otherwise the next screen
 * opens at once.
 */
package com.telrania.vampirer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telrania.vampirer.backgroundtasks.SaveBitmapTask;
import com.telrania.vampirer.views.FreeCropView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Registers itself with FreeCropView as the listener that receives the finished bitmap in
 * onCompleted.
 */
public final class FreeCropActivity extends Activity implements FreeCropView.ImageTouchListener {

    private FreeCropView mFreeCropView;
    private SeekBar mSbBlur;

    private ImageView mImageReset, mImageRotate, mImageFlip, mImageBlur, mImageCrop, mImageInstruction;
    private TextView mTextReset, mTextRotate, mTextFlip, mTextBlur, mTextCrop;
    private int mActivatedColor, mDeactivatedColor;
    private InterstitialAd mAdMobInterstitialAd;


    private SaveBitmapTask mSaveBitmapTask;
    /**
     * Set in onSavingFinished just before the ad may be shown, so onAdClosed always finds it
     * assigned.
     */
    private Intent mIntent;

    private FreeCropActivity getInstance() {
        return this;
    }

    /**
     * When the ad closes, the flow continues to the saved intent. This is called after loadAd in
     * onCreate, and the ad is only shown once mIntent is set.
     */
    private void interstitialAdMob() {

        mAdMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(mIntent);
                finish();
            }
        });
    }

    /**
     * Resets all five tools to the inactive color, then highlights one: 1 reset, 2 rotate, 3 flip,
     * 4 blur, 5 crop. Any other value, like the -1 used at start, leaves none highlighted.
     */
    private void setColorFilterForMainCategory(int pos) {
        mImageReset.setColorFilter(mDeactivatedColor);
        mImageRotate.setColorFilter(mDeactivatedColor);
        mImageFlip.setColorFilter(mDeactivatedColor);
        mImageBlur.setColorFilter(mDeactivatedColor);
        mImageCrop.setColorFilter(mDeactivatedColor);

        mTextReset.setTextColor(mDeactivatedColor);
        mTextRotate.setTextColor(mDeactivatedColor);
        mTextFlip.setTextColor(mDeactivatedColor);
        mTextBlur.setTextColor(mDeactivatedColor);
        mTextCrop.setTextColor(mDeactivatedColor);


        switch (pos) {
            case 1:
                mImageReset.setColorFilter(mActivatedColor);
                mTextReset.setTextColor(mActivatedColor);
                break;
            case 2:
                mImageRotate.setColorFilter(mActivatedColor);
                mTextRotate.setTextColor(mActivatedColor);
                break;
            case 3:
                mImageFlip.setColorFilter(mActivatedColor);
                mTextFlip.setTextColor(mActivatedColor);
                break;
            case 4:
                mImageBlur.setColorFilter(mActivatedColor);
                mTextBlur.setTextColor(mActivatedColor);
                break;
            case 5:
                mImageCrop.setColorFilter(mActivatedColor);
                mTextCrop.setTextColor(mActivatedColor);
                break;
        }
    }

    private void showToast() {
        Toast.makeText(this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }

    /**
     * On Lollipop and later, finishAfterTransition lets the content transition run in reverse;
     * that method does not exist on older versions, hence the version check.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FreeCropActivity.this);
        alertDialogBuilder.setTitle("Exit!");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onCompleted(Bitmap bitmap) {
        // A newly created bitmap has every pixel 0, so sameAs is true only for a fully transparent
        // result of the same size and config; the view is then told and nothing is saved.
        Bitmap blankBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        if (bitmap.sameAs(blankBitmap)) {
            mFreeCropView.onImageEmpty();
            Toast.makeText(this, "Image is Empty", Toast.LENGTH_SHORT).show();
            return;
        }

        mSaveBitmapTask = new SaveBitmapTask(this, new SaveBitmapTask.SavingFinishedListener() {
            @Override
            public void onSavingFinished(final String path) {

                mIntent = new Intent(FreeCropActivity.this, EraseCropActivity.class);
                mIntent.putExtra(MainActivity.EXTRA_IMAGE_PATH, path);

                // With a loaded ad, moving to the next screen waits for onAdClosed; without one,
                // it happens right away.
                if (mAdMobInterstitialAd.isLoaded()) {
                    mAdMobInterstitialAd.show();
                } else {
                    startActivity(mIntent);
                    finish();
                }
            }
        });
        mSaveBitmapTask.execute(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        setContentView(R.layout.activity_free_crop);

        mActivatedColor = getResources().getColor(R.color.colorPrimary);
        mDeactivatedColor = getResources().getColor(R.color.black);

        mImageReset = findViewById(R.id.image_reset);
        mImageRotate = findViewById(R.id.image_rotate);
        mImageFlip = findViewById(R.id.image_flip);
        mImageBlur = findViewById(R.id.image_blur);
        mImageCrop = findViewById(R.id.image_crop);
        mTextReset = findViewById(R.id.text_reset);
        mTextRotate = findViewById(R.id.text_rotate);
        mTextFlip = findViewById(R.id.text_flip);
        mTextBlur = findViewById(R.id.text_blur);
        mTextCrop = findViewById(R.id.text_crop);

        setColorFilterForMainCategory(-1);

        mImageInstruction = findViewById(R.id.image_instruction);
        mImageInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageInstruction.setVisibility(View.GONE);
            }
        });

        mFreeCropView = findViewById(R.id.fcv);
        mFreeCropView.setListener(getInstance());

        // finish() does not end onCreate, so the rest of the setup below still runs when the path
        // is missing.
        String path = getIntent().getStringExtra(MainActivity.EXTRA_IMAGE_PATH);
        if (path != null) {
            mFreeCropView.setOriginalBitmap(path);
        } else {
            Log.e("path", "path is null");
            finish();
        }

        mSbBlur = findViewById(R.id.sb_blur);
        mSbBlur.getProgressDrawable().setColorFilter(mActivatedColor, PorterDuff.Mode.SRC_ATOP);
        mSbBlur.getThumb().setColorFilter(mActivatedColor, PorterDuff.Mode.SRC_ATOP);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Blur applies only to a cropped image, and progress 0 is ignored, so the lowest
                // blur applied is 1.
                if (mFreeCropView.isImageCropped()) {
                    if (progress > 0) {
                        mFreeCropView.setBlur(progress);
                    }
                } else {
                    showToast();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Loading starts during creation so the ad may be ready by the time saving finishes.
        mAdMobInterstitialAd = new InterstitialAd(getApplicationContext());
        mAdMobInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_full));
        mAdMobInterstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAdMob();
    }

    /**
     * Each tap first hides the blur bar, so it is visible only right after choosing blur on a
     * cropped image, where it starts at 40. Reset also shows the instruction overlay again.
     */
    public void onCropMainCategoryClick(View view) {
        mSbBlur.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.ll_reset:
                mImageInstruction.setVisibility(View.VISIBLE);
                setColorFilterForMainCategory(1);
                mFreeCropView.onResetClick();
                break;
            case R.id.ll_rotate:
                setColorFilterForMainCategory(2);
                mFreeCropView.onRotateClick();
                break;
            case R.id.ll_flip:
                setColorFilterForMainCategory(3);
                mFreeCropView.onFlipClick();
                break;
            case R.id.ll_blur:
                setColorFilterForMainCategory(4);
                if (mFreeCropView.isImageCropped()) {
                    mSbBlur.setVisibility(View.VISIBLE);
                    mSbBlur.setProgress(40);
                    mFreeCropView.setBlur(40);
                } else {
                    showToast();
                }
                break;
            case R.id.ll_crop:
                setColorFilterForMainCategory(5);
                mFreeCropView.onCropClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the save task if one was started and has not already been cancelled, before the
        // superclass teardown runs.
        if (mSaveBitmapTask != null && !mSaveBitmapTask.isCancelled()) {
            mSaveBitmapTask.cancel(true);
        }
        super.onDestroy();
    }
}
