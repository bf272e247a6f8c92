/*
 * Writes a watermarked JPEG copy of a bitmap into a folder named after the app under the public
 * Pictures directory, then registers the file with the media scanner. getBitmapWithWaterMark draws
 * the source onto a new bitmap of the same size and adds a watermark scaled to a quarter of the
 * width in the bottom-right corner. As in the PNG task, a progress dialog is shown in onPreExecute
 * and dismissed in onPostExecute, which passes the path, or null, to the listener.
 */
package com.telrania.vampirer.backgroundtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.telrania.vampirer.R;
import com.telrania.vampirer.presenter.ISavingFinishedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

/*This class is used to save the bitmap(from Activity) with a watermark Asynchronously*/
public class SaveFinalBitmapTask extends AsyncTask<Bitmap,Void,String> {
    private WeakReference<Context> mWeakReference;
    private ISavingFinishedListener mISavingFinishedListener;
    private ProgressDialog mProgressDialog;
    public SaveFinalBitmapTask(final Context context, final ISavingFinishedListener saveFinishedListener){
        mWeakReference=new WeakReference<Context>(context);
        this.mISavingFinishedListener=saveFinishedListener;
    }
    /**
     * Example: a 1200x800 source and a 400x100 watermark give a ratio of 4.0, a 300x75 watermark,
     * and a draw position of (900, 725), flush with the bottom-right corner.
     */
    private Bitmap getBitmapWithWaterMark(final Bitmap bitmap){
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // The result is drawn into a new bitmap of the same size and config, so the caller's
        // bitmap is never modified.
        Bitmap bitmapTemp=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),bitmap.getConfig());
        Bitmap watermarkBitmap= BitmapFactory.decodeResource(mWeakReference.get().getResources(), R.drawable.image_water_mark);
        // The float cast prevents integer division: 400/300 would give 1 instead of 1.333,
        // distorting the watermark's height.
        float aspectRatio = (float) watermarkBitmap.getWidth() /  watermarkBitmap.getHeight();

        int width = bitmap.getWidth() / 4;
        int height = (int)(width / aspectRatio);
        // With filtering off, scaling uses nearest-neighbour sampling.
        watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, width, height, false);
        Canvas canvas=new Canvas(bitmapTemp);
        canvas.drawBitmap(bitmap,0,0,null);
        canvas.drawBitmap(watermarkBitmap,
                bitmap.getWidth()-watermarkBitmap.getWidth(),
                bitmap.getHeight()-watermarkBitmap.getHeight(),paint);
        return bitmapTemp;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        String path=null;
        // The folder is a subdirectory named after the app_name string inside the shared Pictures
        // directory, so other apps can see the saved images.
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),mWeakReference.get().getResources().getString(R.string.app_name));
        try{
            boolean bExist=true;
            if(!file.exists()){
                bExist=file.mkdirs();
            }
            if(bExist){
                Date date=new Date();
                File images=new File(file.getAbsolutePath()+File.separator+new Timestamp(date.getTime()).toString()+"Image"+".jpg") ;
                // The return value is ignored; FileOutputStream creates or truncates the file
                // either way.
                images.createNewFile();
                ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
                // JPEG drops any alpha, so transparent areas of the watermarked bitmap do not
                // survive in the file.
                getBitmapWithWaterMark(bitmaps[0]).compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
                try (FileOutputStream fileOutputStream=new FileOutputStream(images)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                }
                // Scanning the file registers it with the media store, so gallery apps list it.
                // The media store no longer takes a file path (_data) in an insert.
                MediaScannerConnection.scanFile(mWeakReference.get().getApplicationContext(), new String[]{images.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                // Set only after the write and scan request succeed, so any exception above leaves
                // path null.
                path=images.getAbsolutePath();
            }
        }catch (IOException | SecurityException e){
            e.printStackTrace();
        }
        return path;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // mProgressDialog is assigned in onPreExecute, which always precedes this on the main
            // thread.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (mISavingFinishedListener != null) {
                mISavingFinishedListener.onSavingFinished(s);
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
        mProgressDialog.setMessage("Saving Image...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    }
