/*
 * Saves a bitmap as a PNG in a subdirectory of the app's private files directory, off the main
 * thread, and reuses the last saved file when it still exists. The constructor reads the stored
 * path from shared preferences. doInBackground then either overwrites that file or creates a new
 * timestamp-named file and stores its path back. onPreExecute shows a non-cancelable progress
 * dialog, and onPostExecute dismisses it before handing the resulting absolute path to the
 * listener, or null if nothing was written.
 */
package com.telrania.vampirer.backgroundtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.telrania.vampirer.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

public class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {
    public static final String TYPE_ONE = "main";
    private WeakReference<Context> mWeakReference;
    private SavingFinishedListener mSavingFinishedListener;
    private SharedPreferences mSharedPreferences;
    /**
     * Read once in the constructor; null means no path is stored yet, so doInBackground creates a
     * new file.
     */
    private String mPath;
    private ProgressDialog mProgressDialog;

    public SaveBitmapTask(final Context context, final SavingFinishedListener savingFinishedListener) {
        mWeakReference = new WeakReference<>(context);
        this.mSavingFinishedListener = savingFinishedListener;
        mSharedPreferences = mWeakReference.get().getSharedPreferences(mWeakReference.get().getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        mPath = mSharedPreferences.getString(mWeakReference.get().getResources().getString(R.string.path_key), null);
    }

    /**
     * Builds the name from the current time's Timestamp string followed by "Image.png".
     * createNewFile returns false when that name already exists, for example when two saves land
     * in the same millisecond; the method then returns null and writes nothing.
     */
    private String createFile(final File file, final Bitmap bitmap) throws IOException {
        Date date = new Date();
        File imageFile = new File(file.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image" + ".png");
        if (imageFile.createNewFile()) {
            saveFile(imageFile, bitmap);
            // Storing the path means the next task instance overwrites this same file instead of
            // adding another one.
            savePath(imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * A null bitmap leaves the file untouched, so a freshly created file stays empty. The quality
     * argument has no effect for PNG, which is lossless.
     */
    private void saveFile(final File imageFile, final Bitmap bitmap) throws IOException {
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
        }
    }

    private void savePath(final String path) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mWeakReference.get().getResources().getString(R.string.path_key), path);
        // apply writes the preference asynchronously, so a failed write is not reported here.
        editor.apply();
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        Log.e("name", Thread.currentThread().getName());
        String path = null;
        File file = new File(mWeakReference.get().getFilesDir(), "Traditional Suits");
        try {
            // Stays true when the directory already exists; a failed mkdirs leaves path null.
            boolean bExist = true;
            if (!file.exists()) {
                bExist = file.mkdirs();
            }
            if (bExist) {
                if (mPath == null) {
                    path = createFile(file, bitmaps[0]);
                } else {
                    File customFile = new File(mPath);
                    // If the stored file was deleted, a new file is created and its path replaces
                    // the stale one.
                    if (customFile.exists()) {
                        saveFile(customFile, bitmaps[0]);
                        path = customFile.getAbsolutePath();
                    } else {
                        path = createFile(file, bitmaps[0]);
                    }
                }
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // mProgressDialog is assigned in onPreExecute, which runs before this method on the
            // main thread.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (mSavingFinishedListener != null) {
                mSavingFinishedListener.onSavingFinished(s);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mWeakReference.get());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("processing image");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Called on the main thread with the saved file's absolute path, or null on failure.
     */
    public interface SavingFinishedListener {
        void onSavingFinished(final String path);
    }
}
