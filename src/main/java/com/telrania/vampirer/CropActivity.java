/*
 * Lets the user outline a region on a bitmap, then makes a copy that keeps only the pixels inside
 * that outline and passes it to the next screen. The bitmap arrives in the static receivedbit,
 * which bitmapInformation sets before this activity starts. Rotate turns only the view, while flip
 * replaces receivedbit with a mirrored copy. The crop button runs CreateCropImage, which masks
 * receivedbit with SomeView.points in FinalImage and saves the result as a PNG in private storage.
 * It then opens EraseCropActivity, either directly or after an interstitial ad is dismissed.
 * Static fields carry the bitmap, the sizes and the saved path between screens.
 */
package com.telrania.vampirer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.vampirer.views.SomeView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

/**
 * Implements InterstitialAdListener so the ad reports its events to the activity itself;
 * onInterstitialDismissed is one of the two ways forward to EraseCropActivity.
 */
public class CropActivity extends Activity implements InterstitialAdListener{
    RelativeLayout scaleLayout;
    SomeView cropView;
    Intent intent;
    ImageView crop_button,resetbtn,rotatebtn,flipbtn,help;
    TextView croptxt,resettxt,rotatetxt,fliptxt;
    /**
     * Passed to FinalImage as keepInside; getcrop always sets it true before the task runs.
     */
    public boolean crop;
    private ProgressDialog progressDialog;
    public static Bitmap original;
    Bitmap eraseResult;
    Matrix matrix;
    /**
     * True while the view is turned 90 or 270 degrees; FlipVertically uses it to pick which bitmap
     * axis to mirror.
     */
    boolean orie;
    /**
     * The next rotation step, from 1 to 4, that rotateimage applies; it wraps to 1 after 360
     * degrees.
     */
    int count=1;
    int land = 0;
    public static int screenWidth;
    public static int screenHeight;
    int port = 0;
    /**
     * Degrees applied after scaling in getResizedOriginalBitmap.
     */
    public static float orientation=0;
    /**
     * Target size in pixels; onCreate sets it to receivedbit's size, and getAspectRatio can also
     * set it.
     */
    static int imagewidth,imageheight;
    /**
     * The crop button only crops while this is true; reset, rotate, flip and getcrop all clear it.
     */
    public static boolean check;
    public static Bitmap receivedbit;
    int activeColor,deactiveColor;
    /**
     * Full path of the last saved PNG: the directory from saveToInternalStorage plus the file
     * name.
     */
    static String newpath;
    private InterstitialAd interstitialAd;


    /**
     * Stores only the reference. If this was not called before the activity starts, onCreate shows
     * "Unsupported image" and finishes.
     */
    public static void bitmapInformation(Bitmap bitmap1)
    {
        receivedbit=bitmap1;
    }





    /**
     * Reads only the file's bounds, without decoding any pixels. It fits the longer side to 500
     * and then doubles both sides. For example, 4000x3000 gives a ratio of 1.333 and 500x375, so
     * imagewidth=1000 and imageheight=750. Landscape sets land to 1 and portrait sets port to 1.
     */
    private void getAspectRatio(String filepath) {
        BitmapFactory.Options  options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        float ratio = (float) options.outWidth / (float)options.outHeight;
        float newwidth,newheight;
        if (ratio > 1){
            newwidth = 500;
            newheight = 500 / ratio;
            land = 1;
        }
        else {
            newheight = 500;
            newwidth = ratio * 500;
            port = 1;
        }
        // The cast runs before the doubling, so a fractional side such as 281.25 becomes 281 and
        // then 562.
        imagewidth = (int)newwidth*2;
        imageheight = (int)newheight*2;
    }

    /**
     * Decodes the file twice. The first pass reads only its size, to choose a power-of-two sample
     * size. The second pass decodes the pixels, and a matrix then scales them to imagewidth x
     * imageheight and rotates them by orientation. The result is also kept in the static original.
     * It returns null if the file is missing.
     */
    private Bitmap getResizedOriginalBitmap(String imagePath) {

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(imagePath), null, o);

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int sample = 1;

            int required_width=imagewidth;
            int required_height=imageheight;

            // Halves while half the width still exceeds the target; only the width is tested. For
            // a width of 4000 and a target of 1000: 2000 > 1000 gives a sample of 2, then 1000 is
            // not > 1000, so it stops.
            while (true) {
                if (width_tmp / 2 > required_width) {
                    width_tmp /= 2;
                    height_tmp /= 2;
                    sample *= 2;
                } else {
                    break;
                }
            }

            o.inJustDecodeBounds = false;
            o.inDither = false;
            o.inSampleSize = sample;
            o.inScaled = false;

            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap sampledBitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath), null, o);

            Matrix m = new Matrix();
            // Each axis is scaled on its own from the predicted sampled size, so the output
            // reaches exactly the target size even if its aspect differs. In the example above, sx
            // = 1000/2000 = 0.5.
            float sx = (float) required_width / (float) width_tmp;
            float sy = (float) required_height / (float) height_tmp;
            m.postScale(sx, sy);
            // postRotate comes after postScale, so the rotation acts on the bitmap once it is
            // already scaled.
            m.postRotate(orientation);

            original = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), m,true);

            return original;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * onPreExecute runs on the UI thread and shows the progress dialog, doInBackground masks and
     * saves, and onPostExecute dismisses the dialog and moves on. receivedbit must be non-null
     * before execute(), since onPreExecute reads its size.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreateCropImage extends AsyncTask<Void,Void,Void> {

        private Paint paintScreen;
        private Paint paintScreen1;
        Path path;
        Canvas canvas;

        @Override
        protected Void doInBackground(Void... params) {

            // FinalImage runs off the UI thread and builds a new eraseResult, replacing the bitmap
            // allocated in onPreExecute.
            FinalImage(CropActivity.this.crop);
            // The masked bitmap replaces receivedbit, so later screens that read the static field
            // get the cropped image.
            receivedbit = eraseResult;

             newpath=saveToInternalStorage(CropActivity.this,"Erased resized image",receivedbit);
            // saveToInternalStorage returns the directory, not the file. The name appended here
            // must match the imageName passed above plus ".png".
            newpath=newpath+"/Erased resized image.png";

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            final Dialog adDialog=new Dialog(CropActivity.this);
            adDialog.setContentView(R.layout.dialog_ad);
            adDialog.setCancelable(false);

            // With an ad ready, the dialog shows for 2000 ms and then the interstitial opens.
            // Navigation then waits for onInterstitialDismissed. Otherwise the activity moves on
            // at once.
            if (interstitialAd.isAdLoaded()){
                adDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        adDialog.dismiss();

                        interstitialAd.show();

                    }
                },2000);
            }
            else {
                startActivity(new Intent(CropActivity.this,
                        EraseCropActivity.class));
                finish();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(CropActivity.this, "", "Loading...", true);
            eraseResult = Bitmap.createBitmap(receivedbit.getWidth(),receivedbit.getHeight(), receivedbit.getConfig());
            canvas = new Canvas(eraseResult);
            path = new Path();
            paintScreen = new Paint();
            paintScreen1 = new Paint();
            paintScreen1.setColor(getResources().getColor(R.color.lightgrey));
            paintScreen1.setStrokeWidth(3);
            paintScreen1.setStyle(Paint.Style.STROKE);

            paintScreen.setAntiAlias(true);

        }
    }
    /**
     * Paints the traced outline as a blurred, filled mask on a transparent bitmap the size of
     * receivedbit. It then draws receivedbit through that mask. SRC_IN keeps the pixels under the
     * mask and SRC_OUT keeps the pixels outside it. The mask must be drawn first, because the
     * transfer mode compares against what is already on the canvas.
     */
    public void FinalImage( boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");

        eraseResult  = Bitmap . createBitmap ( receivedbit.getWidth() , receivedbit.getHeight(), receivedbit . getConfig ( ) ) ;
        Canvas tempcanvas = new Canvas ( eraseResult ) ;
        Paint   p  = new Paint ( ) ;
        // The 40-pixel blur feathers the mask edge, so the kept region fades out instead of ending
        // sharply.
        p .setMaskFilter ( new BlurMaskFilter( 40 , BlurMaskFilter.Blur.NORMAL)) ;
        p.setAntiAlias ( true ) ;
        Path mPath = new Path ( ) ;
        for ( int i = 0 ; i < SomeView.points.size() ; i++ ) {
            // The outline starts at the first traced point, not at the bitmap's origin.
            if ( i == 0 ) mPath.moveTo(SomeView.points.get ( 0 ) .x , SomeView.points.get ( 0 ) .y ) ;
            mPath.lineTo(SomeView.points.get ( i ) .x , SomeView.points.get ( i ) .y ) ;
        }
        System.out.println ( "points"+SomeView.points.size());
        // The paint's default style is FILL, so the open outline is filled as if it were closed.
        // With no points nothing is drawn, and SRC_IN then gives a fully transparent result.
        tempcanvas.drawPath ( mPath ,p ) ;
        if ( keepInside == true ) {
            p .setXfermode ( new PorterDuffXfermode ( PorterDuff.Mode.SRC_IN ) ) ;
        }
        else {
            p. setXfermode ( new PorterDuffXfermode ( PorterDuff.Mode.SRC_OUT ) ) ;
        }
        tempcanvas.drawBitmap ( receivedbit, 0, 0, p ) ;
    }
    /*return URI of image*/
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Inserts the bitmap into the shared MediaStore under the title "Title" and turns the
        // returned string into a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * getDir gives a private app directory and creates it if needed. A file with the same name is
     * overwritten. Errors are only printed, and the directory path is returned even when the write
     * failed.
     */
    public static String saveToInternalStorage(Context context, String imageName, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);
        // Create imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,imageName+".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG,100,fos);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }
    /*Rotate function to rotate the image at 90 degrees*/
    public void rotateimage(){
        // Each step sets an absolute angle on the view, so the turns do not build on each other.
        // The bitmap itself is never rotated, only how it is displayed.
        switch (count){
            case 1:
                orie = true;
                cropView.setRotation(90);
                count++;
                break;
            case 2:
                orie = false;
                cropView.setRotation(180);
                count++;
                break;
            case 3:
                cropView.setRotation(270);
                orie = true;
                count++;break;
            case 4:
                orie = false;
                cropView.setRotation(360);
                count  = 1;
        }
    }
    /*Flip function: flips vertically when rotated by 90 or 270 degrees, otherwise horizontally*/
    public void FlipVertically(Bitmap bmp) {
        // Replaces receivedbit with a mirrored copy of the same size, so the crop uses the flipped
        // pixels. While the view is turned a quarter turn, mirroring the bitmap's rows shows on
        // screen as a left-right mirror, just like the unrotated case.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        if ( orie == true ){
            matrix.preScale( 1, -1 );
        }
        else {
            matrix.preScale( -1, 1 );
        }
        receivedbit = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        cropView.setImageBitmap(receivedbit);
    }

    /*function to crop the image*/
    public void getcrop()
    {
        // Clearing check here means another crop needs check to be set true again first.
        crop=true;
        check=false;
        new CreateCropImage().execute();
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 and 101 finish whatever the result; 102 finishes only on RESULT_OK and passes
        // that result up to the caller.
        if(requestCode == 100) {
            finish();
        }
        if(requestCode == 101) {
            finish();
        }
        if(requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only closes the activity when the user taps
        // Yes.
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CropActivity.this.finish();
                    }})
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_crop);

        DisplayMetrics displaymetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Stored in static fields so other classes can read the display size without needing a
        // Context.
        screenWidth=displaymetrics.widthPixels;
        screenHeight=displaymetrics.heightPixels;

        // Loading starts here so the ad has the whole editing session to become ready before a
        // crop.
        LoadFbFullAds();

        help=findViewById(R.id.help);
        scaleLayout=findViewById(R.id.scaleLayot);

        crop_button=findViewById(R.id.cropButton);
        resetbtn = findViewById(R.id.resetbtn);
        rotatebtn = findViewById(R.id.rotatebtn);
        flipbtn = findViewById(R.id.flipbtn);

        activeColor=getResources().getColor(R.color.blue);
        deactiveColor=getResources().getColor(R.color.black);

        resettxt = findViewById(R.id.resettxt);
        rotatetxt = findViewById(R.id.rotatetxt);
        fliptxt = findViewById(R.id.fliptxt);
        croptxt=findViewById(R.id.croptxt);

        matrix = new Matrix();
        cropView = findViewById(R.id.imagecrop);
        // receivedbit must be handed over through bitmapInformation before this activity starts. If it
        // is null, the user is told and the activity finishes.
        try {
            // Any size set earlier is replaced by the received bitmap's own size.
            imagewidth = receivedbit.getWidth();
            imageheight = receivedbit.getHeight();

            cropView.setImageBitmap(receivedbit);

        }catch(NullPointerException e){
            e.printStackTrace();
            Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the listeners below are still attached.
            finish();
        }

        /*crop button*/
        crop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crops only while check is true; the highlight below changes either way.
                if(check)
                    getcrop();
                else
                    Toast.makeText(CropActivity.this, "Plz select the image to crop", Toast.LENGTH_SHORT).show();
                resetbtn.setColorFilter(deactiveColor);
                crop_button.setColorFilter(activeColor);
                flipbtn.setColorFilter(deactiveColor);
                rotatebtn.setColorFilter(deactiveColor);
                resettxt.setTextColor(deactiveColor);
                croptxt.setTextColor(activeColor);
                fliptxt.setTextColor(deactiveColor);
                rotatetxt.setTextColor(deactiveColor);



            }
        });
        /*resetbtn*/
        resetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropView.resetView();
                check=false;

                resetbtn.setColorFilter(activeColor);
                crop_button.setColorFilter(deactiveColor);
                flipbtn.setColorFilter(deactiveColor);
                rotatebtn.setColorFilter(deactiveColor);
                resettxt.setTextColor(activeColor);
                croptxt.setTextColor(deactiveColor);
                fliptxt.setTextColor(deactiveColor);
                rotatetxt.setTextColor(deactiveColor);


            }
        });

        /*/rotatebtn*/
        rotatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An active selection is reset before the image changes, and check is cleared, so
                // the crop button refuses until check is set again.
                if (check==true){
                    cropView.resetView();
                    check=false;
                }

                rotateimage();

                resetbtn.setColorFilter(deactiveColor);
                crop_button.setColorFilter(deactiveColor);
                flipbtn.setColorFilter(deactiveColor);
                rotatebtn.setColorFilter(activeColor);
                resettxt.setTextColor(deactiveColor);
                croptxt.setTextColor(deactiveColor);
                fliptxt.setTextColor(deactiveColor);
                rotatetxt.setTextColor(activeColor);

            }
        });

        /*flipbtn*/
        flipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check==true){
                    cropView.resetView();
                    check=false;
                }

                FlipVertically(receivedbit);

                resetbtn.setColorFilter(deactiveColor);
                crop_button.setColorFilter(deactiveColor);
                flipbtn.setColorFilter(activeColor);
                rotatebtn.setColorFilter(deactiveColor);
                resettxt.setTextColor(deactiveColor);
                croptxt.setTextColor(deactiveColor);
                fliptxt.setTextColor(activeColor);
                rotatetxt.setTextColor(deactiveColor);

            }
        });

        // Hides the help overlay; onRestart shows it again.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                help.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad's resources and drops the reference so a later null check holds.
        if (interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd=null;
        }
    }




    /**
     * Left empty. When loading fails, isAdLoaded stays false, so onPostExecute navigates without
     * the ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {


    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

        Log.d("EditImageActivity","onLoggingImpression");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {


        // Moves to the erase screen once the interstitial that onPostExecute showed has been
        // closed.
        startActivity(new Intent(CropActivity.this,
                EraseCropActivity.class));
        finish();
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
    /**
     * Destroys any earlier ad, then builds one from the fbmainfullid string resource with this
     * activity as listener, caching video content.
     */
    public void LoadFbFullAds() {
        if (interstitialAd!=null){

            interstitialAd.destroy();
            interstitialAd=null;
        }

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbmainfullid));

        interstitialAd.setAdListener(this);

        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }
    /**
     * Unlike LoadFbFullAds, this calls destroy without a null check, so interstitialAd must
     * already exist.
     */
    private void requestNewFbAds() {

        interstitialAd.destroy();
        interstitialAd = null;
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbmainfullid));

        interstitialAd.setAdListener(this);

        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    @Override
    protected void onRestart() {
        // On return to this screen the help overlay shows again and the selection is reset, before
        // super.onRestart.
        help.setVisibility(View.VISIBLE);
        cropView.resetView();
        super.onRestart();
    }
}
