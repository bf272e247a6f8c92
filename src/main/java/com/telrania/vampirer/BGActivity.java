/*
 * Lets the user pick a background for a cut-out image, place it, and pass the result on to
 * EditImageActivity. The cut-out arrives as the static receivedbitmap through bitmapInformation()
 * and is drawn semi-transparent over mainimage. A category button sets bgrefcode and then runs a
 * loadbg task, either at once or after an AdMob interstitial is closed. For code 0 the task fills
 * bgarraylist with bundled drawables; for any other code it looks up a JSON file in Parse, fetches
 * it with Volley and adds its image URLs. BgAdapter shows that list as a two-column grid, and
 * tapping a cell loads that image into mainimage.
 */
package com.telrania.vampirer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.vampirer.pojos.Bgpojo;
import com.telrania.vampirer.utils.MultiTouchListener;
import com.telrania.vampirer.views.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGActivity extends Activity implements View.OnClickListener {
    RelativeLayout rootview;
    Typeface typeface;
    int activeColor, deactiveColor;
    int screenWidth, screenHeight;
    SaveJson saveJson;
    private StickerView mCurrentView;
    boolean sticker_set = false;
    private ArrayList<View> mViews;
    private Animation bottomdown;
    private Animation bottomup, bottomup2;
    TextView vampiretext, animaltext, beachtext, biketext, boattext, buggytext, cartext, fashiontext, kidtext, lovetext, movietext, naturetext, partytext, gymtext;
    ImageView vampireimg, animalimg, beachimg, bikeimg, boatimg, buggyimg, carimg, fashionimg, kidimg, loveimg, movieimg, natureimg, partyimg, gymimg;
    com.facebook.ads.AdView fbadview;
    AdView adView;
    LinearLayout adContainer;
    LinearLayout bgbtnvampire, bganimal, bgbeach, bgbike, bgboat, bgbuggy, bgcar, bgfashion, bgkid, bglove, bgmovie, bgnature, bgparty, bggym;
    private NativeAd nativeAdfull;
    private boolean mIsBgOffline;
    Addialogshare addialogshare;
    RelativeLayout Rl1;
    int resultheight;
    RelativeLayout.LayoutParams lparams1;
    ProgressDialog progressDialog;
    ImageView iv;
    private InterstitialAd admobinterstitial1, admobinterstitialNext;
    private String bgurlJsonObj;
    HorizontalScrollView bgbuttonscroll;
    public ArrayList<Bgpojo> bgarraylist;
    /**
     * Static so the calling screen can hand over the cut-out before this activity starts; onCreate
     * reads it into croppedimage and onDestroy recycles it when finishing.
     */
    public static Bitmap receivedbitmap;
    RecyclerView bgrecyclerview;
    public ImageButton hide_view;
    BgAdapter bgAdapter;
    /**
     * bgrefcode is the Parse refCode of the selected category, and 0 means the bundled
     * backgrounds; bglistpos records the grid position last tapped.
     */
    int bglistpos, bgrefcode;
    /**
     * Of these flags only bgadmode changes loading: while it is true, closing either interstitial
     * restores the panels and starts a loadbg task.
     */
    Boolean overlayadmode1 = false, overlayadmode2 = false, stickeradmode1 = false, stickeradmode2 = false, stickermode = false, overlaymode = false, bgadmode = false;
    private String TAG = "EditImage";
    ImageView mainimage, croppedimage;
    RelativeLayout container;
    SeekBar blendseek;
    ImageButton savebtn, deletebg;
    /**
     * Set by the native ad listener in loadfbNativeAdfull: true once an ad has loaded, false after
     * a load error.
     */
    public boolean adfull = false;
    /**
     * Fifteen bundled backgrounds, listed in grid order when the vampire category (bgrefcode 0) is
     * loaded.
     */
    int[] vbglist = {R.drawable.vbg1, R.drawable.vbg2, R.drawable.vbg3, R.drawable.vbg4, R.drawable.vbg5, R.drawable.vbg6
            , R.drawable.vbg7, R.drawable.vbg8, R.drawable.vbg9, R.drawable.vbg10, R.drawable.vbg11, R.drawable.vbg12
            , R.drawable.vbg13, R.drawable.vbg14, R.drawable.vbg15};

    /**
     * Must be called before this activity is launched; the reference is kept, not copied, and
     * onDestroy recycles it once the activity finishes.
     */
    public static void bitmapInformation(Bitmap sendBitmap) {
        receivedbitmap = sendBitmap;
    }


    /**
     * Fetches the category JSON with Volley and adds one Bgpojo per entry of its "backgrounds"
     * array. Volley delivers both listeners on the main thread, so they may touch the list and
     * views directly.
     */
    private void jsonrequestbg(String url) {
        // Captured when the request is made, so the response can be checked against the category
        // that is current when it arrives.
        final int refcode = bgrefcode;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An answer for a category the user has since left is dropped.
                        if (refcode != bgrefcode) {
                            return;
                        }
                        Log.d(TAG, response.toString());
                        try {
                            // The base URL has one host substring rewritten before each file name
                            // is appended to it.
                            String imgUrl = response.getString("imageurl").replace("old-images.example", "images.example");
                            System.out.println("bgitemlistttt");
                            JSONArray items = response.getJSONArray("backgrounds");
                            // Each image URL is the base plus the entry's "image" value, e.g. base
                            // "base/" and "a.jpg" give "base/a.jpg". An entry without "image" is
                            // still added, with no image set.
                            for (int i = 0; i < items.length(); i++) {
                                Bgpojo po = new Bgpojo();
                                JSONObject obj = items.getJSONObject(i);

                                if (obj.has("image")) {
                                    po.setImage(imgUrl + obj.getString("image"));
                                }
                                bgarraylist.add(po);
                                // The adapter wraps this same list object, so every add becomes
                                // visible once it is notified; here that happens after each item.
                                bgAdapter.notifyDataSetChanged();
                                System.out.println("bgitemlistttt" + bgarraylist);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                // On a network or parse error the spinner opened by loadbg is closed here, since
                // no grid image will load to close it.
                progressDialog.dismiss();
                Toast.makeText(BGActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued through the app-wide request queue held by VampireApp.
        VampireApp.getInstance().addToRequestQueue(req);
    }

    /**
     * Selects the vampire category, which loads the bundled drawables and needs no network;
     * onCreate uses it for the first screen.
     */
    private void loadDefaultBg() {
        bgrefcode = 0;
        setbghighlight(14);
        // setadfalse clears bgadmode, so it is set again just below.
        setadfalse();
        bgarraylist.clear();
        bgadmode = true;
        new loadbg().execute();
    }

    /**
     * Loads a full-screen native ad and only records the outcome in adfull; showNativeAdFull takes
     * a NativeAd from its caller.
     */
    private void loadfbNativeAdfull() {
        nativeAdfull = new NativeAd(this, getResources().getString(R.string.facebook_share_native_id_full));
        nativeAdfull.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adfull = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adfull = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAdfull.loadAd();
    }

    /**
     * Wires the first interstitial. When a category tap has shown it, closing it is what starts
     * the background load, because onClick does not run loadbg on that path.
     */
    public void AdMobFullAd1() {
        admobinterstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The check keeps closes unrelated to a category change from reloading the grid,
                // and the flag is cleared so one close loads only once.
                if (bgadmode) {
                    bgbuttonscroll.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.VISIBLE);
                    hide_view.setVisibility(View.VISIBLE);
                    deletebg.setVisibility(View.VISIBLE);
                    new loadbg().execute();
                    bgadmode = false;
                }
                // An interstitial shows only once, so a new one is requested right away for the
                // next category tap.
                AdRequest adRequest = new AdRequest.Builder().build();
                admobinterstitial1.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("adzzz admob full  bgactivity error " + i);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Same close handling as AdMobFullAd1, for the second interstitial built in onCreate with the
     * same ad unit id.
     */
    public void AdMobFullAdNext() {
        admobinterstitialNext.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (bgadmode) {
                    bgbuttonscroll.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.VISIBLE);
                    hide_view.setVisibility(View.VISIBLE);
                    deletebg.setVisibility(View.VISIBLE);
                    new loadbg().execute();
                    bgadmode = false;
                }

                // Reloaded after each close so a further show has a fresh ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                admobinterstitialNext.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("adzzz admob full  bgactivity error " + i);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Shows the Facebook banner in adContainer once it loads, or an AdMob banner in the same
     * container when it fails.
     */
    public void fbbannerad() {
        fbadview.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Fall back to the AdMob banner
                System.out.println("adzzz fbads banner ad bgactivity error " + error.getErrorMessage());
                // onCreate sets adView's size and unit id right after calling fbbannerad, and
                // loadAd needs both in place by the time this error path runs.
                adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adContainer.addView(fbadview);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fbadview.loadAd();
    }

    /**
     * Hides the grid, its toggle, the delete button and the category strip; callers make visible
     * again whatever they need afterwards.
     */
    public void hideall() {
        hide_view.setVisibility(View.GONE);

        bgrecyclerview.setVisibility(View.GONE);
        bgbuttonscroll.setVisibility(View.GONE);
        deletebg.setVisibility(View.GONE);
    }

    /**
     * Binds the fourteen category buttons with their icons and labels, and routes their clicks to
     * onClick. It calls setbghighlight, so activeColor, deactiveColor and screenWidth must already
     * be set, as onCreate does.
     */
    public void initbg() {
        bgbtnvampire = findViewById(R.id.bgbtnvampire);
        bganimal = findViewById(R.id.bgbtnanimal);
        bgbeach = findViewById(R.id.bgbtnbeach);
        bgbike = findViewById(R.id.bgbtnbike);
        bgboat = findViewById(R.id.bgbtnboat);
        bgbuggy = findViewById(R.id.bgbtnbuggy);
        bgcar = findViewById(R.id.bgbtncar);
        bgfashion = findViewById(R.id.bgbtnfashion);
        bgkid = findViewById(R.id.bgbtnkid);
        bglove = findViewById(R.id.bgbtnlove);
        bgmovie = findViewById(R.id.bgbtnmovie);
        bgnature = findViewById(R.id.bgbtnnature);
        bgparty = findViewById(R.id.bgbtnparty);
        bggym = findViewById(R.id.bgbtngym);


        // Fits about five and a half square buttons across the screen; a 1080-pixel width gives
        // (int)(1080 / 5.5) = 196 pixels each.
        int sizeinp = (int) (screenWidth / 5.5);
        LinearLayout.LayoutParams btnlparams = new LinearLayout.LayoutParams(sizeinp, sizeinp);


        // All fourteen buttons share one LayoutParams instance, so they keep the same size.
        bgbtnvampire.setLayoutParams(btnlparams);
        bganimal.setLayoutParams(btnlparams);
        bgbeach.setLayoutParams(btnlparams);
        bgbike.setLayoutParams(btnlparams);
        bgboat.setLayoutParams(btnlparams);
        bgbuggy.setLayoutParams(btnlparams);
        bgcar.setLayoutParams(btnlparams);
        bgfashion.setLayoutParams(btnlparams);
        bgkid.setLayoutParams(btnlparams);
        bglove.setLayoutParams(btnlparams);
        bgmovie.setLayoutParams(btnlparams);
        bgnature.setLayoutParams(btnlparams);
        bgparty.setLayoutParams(btnlparams);
        bggym.setLayoutParams(btnlparams);

        vampireimg = findViewById(R.id.vampireimg);
        animalimg = findViewById(R.id.animalimg);
        beachimg = findViewById(R.id.beachimg);
        bikeimg = findViewById(R.id.bikeimg);
        boatimg = findViewById(R.id.boatimg);
        buggyimg = findViewById(R.id.buggyimg);
        carimg = findViewById(R.id.carimg);
        fashionimg = findViewById(R.id.fashionimg);
        kidimg = findViewById(R.id.kidimg);
        loveimg = findViewById(R.id.loveimg);
        movieimg = findViewById(R.id.movieimg);
        natureimg = findViewById(R.id.natureimg);
        partyimg = findViewById(R.id.partyimg);
        gymimg = findViewById(R.id.gymimg);

        vampiretext = findViewById(R.id.vampiretext);
        animaltext = findViewById(R.id.animaltext);
        beachtext = findViewById(R.id.beachtext);
        biketext = findViewById(R.id.biketext);
        boattext = findViewById(R.id.boattext);
        buggytext = findViewById(R.id.buggytext);
        cartext = findViewById(R.id.cartext);
        fashiontext = findViewById(R.id.fashiontext);
        kidtext = findViewById(R.id.kidtext);
        lovetext = findViewById(R.id.lovetext);
        movietext = findViewById(R.id.movietext);
        naturetext = findViewById(R.id.naturetext);
        partytext = findViewById(R.id.partytext);
        gymtext = findViewById(R.id.gymtext);

        bgbtnvampire.setOnClickListener(this);
        bganimal.setOnClickListener(this);
        bgbeach.setOnClickListener(this);
        bgbike.setOnClickListener(this);
        bgboat.setOnClickListener(this);
        bgbuggy.setOnClickListener(this);
        bgcar.setOnClickListener(this);
        bgfashion.setOnClickListener(this);
        bgkid.setOnClickListener(this);
        bglove.setOnClickListener(this);
        bgmovie.setOnClickListener(this);
        bgnature.setOnClickListener(this);
        bgparty.setOnClickListener(this);
        bggym.setOnClickListener(this);
        // Index 0 leaves no category highlighted.
        setbghighlight(0);
    }

    /**
     * True only when a default network exists and reports connected; getActiveNetworkInfo returns
     * null when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Looks up the first row of the Parse class "AppXML" whose refCode equals bgrefcode, reads the
     * URL of its jsonFile, and passes it to jsonrequestbg.
     */
    public void loadbackgrounds() {
        try {
            final ParseQuery<ParseObject> query = ParseQuery
                    .getQuery("AppXML");

            // Only the file and its change tag are fetched, not the whole row.
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", bgrefcode);
            // Captured for the same staleness check as in jsonrequestbg, since the user may tap
            // another category before the query returns.
            final int refcode = bgrefcode;

            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject parseObject, ParseException e) {
                    // When the query fails or finds no row, nothing is requested and the list
                    // stays as cleared. So it does when the user has picked another category since.
                    if (e == null && refcode == bgrefcode) {
                        try {
                            System.out.println("XML FILE:" + parseObject.get("jsonFile"));
                            System.out.println("changeTag:" + parseObject.get("jsonChangeTag"));

                            try {
                                // The jsonFile column holds a ParseFile, and its URL is what
                                // Volley downloads.
                                ParseFile direct = (ParseFile) parseObject.get("jsonFile");
                                bgurlJsonObj = direct.getUrl();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            System.out.println("PARSEOBJECTURLLL" + bgurlJsonObj);


                            // Connectivity is checked again here because it may have dropped while
                            // the Parse query was running.
                            if (isNetworkAvailable()) {
                                jsonrequestbg(bgurlJsonObj);
                            }
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for confirmation before leaving; the dialog cannot be dismissed by touching outside it,
     * and Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Exit");
        builder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                BGActivity.this.finish();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

    }

    /**
     * Handles the category buttons. It maps the tapped view to a Parse refCode and a highlight
     * index, clears the list, and then either loads at once or shows an interstitial that starts
     * the load when closed.
     */
    @Override
    public void onClick(View view) {
        // Every panel is hidden first and only the category strip comes back; loadbg shows the
        // grid again when it starts.
        hideall();
        bgbuttonscroll.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            // The vampire button uses code 0, the bundled set, and highlight index 14; the other
            // buttons use indexes 1 to 13 in button order.
            case R.id.bgbtnvampire:
                bgrefcode = 0;
                setbghighlight(14);
                break;
            case R.id.bgbtnanimal:
                bgrefcode = 299;
                setbghighlight(1);
                break;
            case R.id.bgbtnbeach:
                bgrefcode = 300;
                setbghighlight(2);
                break;
            case R.id.bgbtnbike:
                bgrefcode = 569;
                setbghighlight(3);
                break;
            case R.id.bgbtnboat:
                bgrefcode = 570;
                setbghighlight(4);
                break;
            case R.id.bgbtnbuggy:
                bgrefcode = 564;
                setbghighlight(5);
                break;
            case R.id.bgbtncar:
                bgrefcode = 563;
                setbghighlight(6);
                break;
            case R.id.bgbtnfashion:
                bgrefcode = 566;
                setbghighlight(7);
                break;
            case R.id.bgbtnkid:
                bgrefcode = 565;
                setbghighlight(8);
                break;
            case R.id.bgbtnlove:
                bgrefcode = 298;
                setbghighlight(9);
                break;
            case R.id.bgbtnmovie:
                bgrefcode = 571;
                setbghighlight(10);
                break;
            case R.id.bgbtnnature:
                bgrefcode = 305;
                setbghighlight(11);
                break;
            case R.id.bgbtnparty:
                bgrefcode = 306;
                setbghighlight(12);
                break;
            case R.id.bgbtngym:
                bgrefcode = 575;
                setbghighlight(13);
                break;
        }
        // setadfalse clears bgadmode. It is set again only on the paths that depend on an ad close
        // to trigger loading.
        setadfalse();
        bgarraylist.clear();
        if (isNetworkAvailable()) {
            bgadmode = true;
            final Dialog dialogad = new Dialog(BGActivity.this);
            dialogad.setContentView(R.layout.dialog_ad);
            dialogad.setCancelable(false);
            // With a ready interstitial a waiting dialog shows for two seconds before the ad.
            // Otherwise the list loads straight away; bgadmode then stays true, so a later ad
            // close would run one more load.
            if (admobinterstitial1.isLoaded()) {
                dialogad.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Backgrounds are loaded when the interstitial is closed
                        dialogad.dismiss();
                        admobinterstitial1.show();
                    }
                }, 2000);
            } else {
                new loadbg().execute();
            }
        } else if (bgrefcode == 0) {
            setbghighlight(14);
            setadfalse();
            bgarraylist.clear();
            bgadmode = true;
            new loadbg().execute();
        } else {
            Toast.makeText(BGActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the screen in an order the later calls rely on: colours before initbg, list and
     * adapter before loadDefaultBg, and the progress dialog before any loadbg task runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // screenWidth sizes the category buttons in initbg, so it is read before initbg is called.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        adContainer = findViewById(R.id.banner_container);
        saveJson = new SaveJson();

        rootview = findViewById(R.id.rootview);
        container = findViewById(R.id.container);
        mainimage = findViewById(R.id.mainimage);
        croppedimage = findViewById(R.id.croppedimage);
        // Read before initbg, because initbg calls setbghighlight, which applies these colours.
        activeColor = getResources().getColor(R.color.blue);
        deactiveColor = getResources().getColor(R.color.black);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        savebtn = findViewById(R.id.savebtn);
        deletebg = findViewById(R.id.deletebg);
        blendseek = findViewById(R.id.blendseek);
        initbg();

        // This value is replaced by 0 when loadDefaultBg runs further down.
        bgrefcode = 299;
        bglistpos = 0;
        bgrecyclerview = findViewById(R.id.bgrecyclerview);

        bgarraylist = new ArrayList<>();

        // The adapter is given this same list object, so later clears and adds in the activity are
        // what it shows.
        bgAdapter = new BgAdapter(bgarraylist);
        bgrecyclerview.setAdapter(bgAdapter);
        bgrecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        bgbuttonscroll = findViewById(R.id.bgbtnscroll);
        hide_view = findViewById(R.id.hide_view);
        addialogshare = new Addialogshare(BGActivity.this);
        addialogshare.setCancelable(false);
        mViews = new ArrayList<>();
        bottomup = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        bottomup2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up2);
        bottomdown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        progressDialog = new ProgressDialog(this);
        iv = new ImageView(this);

        Rl1 = new RelativeLayout(this);
        // For example, a 1920 by 1080 screen gives (1920 - 80 - 1080) / 2 = 380.
        resultheight = (screenHeight - 80 - screenWidth) / 2;


        mainimage.setImageResource(R.drawable.vampirebg);
        // Reads the bitmap handed over through bitmapInformation; at alpha 200 out of 255 the
        // chosen background shows through it.
        croppedimage.setImageBitmap(receivedbitmap);
        croppedimage.setImageAlpha(200);
        // The cut-out's on-screen position comes from this touch handling, and the save button
        // later reads it back through getX and getY.
        croppedimage.setOnTouchListener(new MultiTouchListener(null));

        lparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgbuttonscroll.setVisibility(View.VISIBLE);
        bgbuttonscroll.startAnimation(bottomup2);
        adView = new AdView(this);
        fbadview = new com.facebook.ads.AdView(this, getString(R.string.fbbanneradid), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Both interstitials are requested here so one may already be loaded when the first
        // category is tapped.
        admobinterstitial1 = new InterstitialAd(getApplicationContext());
        admobinterstitial1.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitial1.loadAd(new AdRequest.Builder().build());
        AdMobFullAd1();

        admobinterstitialNext = new InterstitialAd(getApplicationContext());
        admobinterstitialNext.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitialNext.loadAd(new AdRequest.Builder().build());
        AdMobFullAdNext();

        fbbannerad();
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Walks the whole layout so every TextView gets the Montserrat typeface.
        setfontforchilds(rootview);
        hideall();
        stickermode = false;
        overlaymode = false;

        if (bgbuttonscroll.getVisibility() != View.VISIBLE) {
            bgbuttonscroll.setVisibility(View.VISIBLE);
            bgbuttonscroll.startAnimation(bottomup2);
        }
        // Starts with the bundled vampire set, so the first screen works without network.
        loadDefaultBg();

        blendseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Values of 20 or less are ignored and the previous alpha stays, so the cut-out
                // cannot be faded further than the last value above 20.
                if (i > 20) {
                    croppedimage.setImageAlpha(i);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Hides the controls so they are not captured, then hands the background snapshot, the
        // cut-out snapshot and the cut-out's position to EditImageActivity and finishes this
        // screen.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideall();
                    if (sticker_set) {
                        mCurrentView.setInEdit(false);

                    }
                    savebtn.setVisibility(View.GONE);
                    blendseek.setVisibility(View.GONE);
                    // Drawing caches give bitmaps of what is on screen now; they are destroyed
                    // once the copies have been passed on.
                    container.setDrawingCacheEnabled(true);
                    croppedimage.setDrawingCacheEnabled(true);
                    // The position lets the next screen place the cut-out where the user left it
                    // over the background.
                    float x = croppedimage.getX();
                    float y = croppedimage.getY();
                    EditImageActivity.Companion.setBitmapimage(Bitmap.createBitmap(container.getDrawingCache()), Bitmap.createBitmap(croppedimage.getDrawingCache()), x, y);
                    container.destroyDrawingCache();
                    croppedimage.destroyDrawingCache();
                    Intent intent = new Intent(BGActivity.this, EditImageActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Replaces the chosen background with a fixed frame drawable and closes the grid, leaving
        // the category strip as it was.
        deletebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainimage.setImageResource(R.drawable.backgroundframe0);
                deletebg.setVisibility(View.GONE);
                hide_view.setVisibility(View.GONE);
                bgrecyclerview.setVisibility(View.GONE);
            }
        });
        // Collapses the grid with the slide-down animation and leaves only the category strip
        // showing.
        hide_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgrecyclerview.getVisibility() == View.VISIBLE) {
                    bgrecyclerview.setVisibility(View.GONE);
                    bgrecyclerview.startAnimation(bottomdown);
                }
                hideall();
                bgbuttonscroll.setVisibility(View.VISIBLE);
                deletebg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dropping the reference only clears this field; admobinterstitialNext and the dialog's
        // state are handled separately below.
        if (admobinterstitial1 != null) {
            admobinterstitial1 = null;
        }


        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (addialogshare.isShowing()) {
            addialogshare.dismiss();
        }


        if (fbadview != null) {
            fbadview.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        // The shared bitmap is recycled and cleared once the activity finishes; a recreated one
        // shows it again. Any later launch needs bitmapInformation to be called with a new bitmap
        // first, or croppedimage gets null.
        if (receivedbitmap != null && isFinishing()) {
            receivedbitmap.recycle();
            receivedbitmap = null;
        }
    }

    /**
     * Clears every ad-mode flag. Callers that want an ad close to start loading set bgadmode back
     * to true afterwards.
     */
    public void setadfalse() {
        overlayadmode1 = false;
        overlayadmode2 = false;
        stickeradmode1 = false;
        stickeradmode2 = false;
        bgadmode = false;

    }

    /**
     * Resets all fourteen icons and labels to deactiveColor, then colours the one given by i.
     * Index 14 is vampire, 1 to 13 follow the button order, and 0 or any other value leaves none
     * highlighted.
     */
    public void setbghighlight(int i) {
        vampireimg.setColorFilter(deactiveColor);
        animalimg.setColorFilter(deactiveColor);
        beachimg.setColorFilter(deactiveColor);
        bikeimg.setColorFilter(deactiveColor);
        boatimg.setColorFilter(deactiveColor);
        buggyimg.setColorFilter(deactiveColor);
        carimg.setColorFilter(deactiveColor);
        fashionimg.setColorFilter(deactiveColor);
        kidimg.setColorFilter(deactiveColor);
        loveimg.setColorFilter(deactiveColor);
        movieimg.setColorFilter(deactiveColor);
        natureimg.setColorFilter(deactiveColor);
        partyimg.setColorFilter(deactiveColor);
        gymimg.setColorFilter(deactiveColor);


        vampiretext.setTextColor(deactiveColor);
        animaltext.setTextColor(deactiveColor);
        beachtext.setTextColor(deactiveColor);
        biketext.setTextColor(deactiveColor);
        boattext.setTextColor(deactiveColor);
        buggytext.setTextColor(deactiveColor);
        cartext.setTextColor(deactiveColor);
        fashiontext.setTextColor(deactiveColor);
        kidtext.setTextColor(deactiveColor);
        lovetext.setTextColor(deactiveColor);
        movietext.setTextColor(deactiveColor);
        naturetext.setTextColor(deactiveColor);
        partytext.setTextColor(deactiveColor);
        gymtext.setTextColor(deactiveColor);

        // Case 0 repeats the reset above, and an unknown index falls through with everything left
        // inactive.
        switch (i) {
            case 0:
                vampireimg.setColorFilter(deactiveColor);
                animalimg.setColorFilter(deactiveColor);
                beachimg.setColorFilter(deactiveColor);
                bikeimg.setColorFilter(deactiveColor);
                boatimg.setColorFilter(deactiveColor);
                buggyimg.setColorFilter(deactiveColor);
                carimg.setColorFilter(deactiveColor);
                fashionimg.setColorFilter(deactiveColor);
                kidimg.setColorFilter(deactiveColor);
                loveimg.setColorFilter(deactiveColor);
                movieimg.setColorFilter(deactiveColor);
                natureimg.setColorFilter(deactiveColor);
                partyimg.setColorFilter(deactiveColor);
                gymimg.setColorFilter(deactiveColor);

                vampiretext.setTextColor(deactiveColor);
                animaltext.setTextColor(deactiveColor);
                beachtext.setTextColor(deactiveColor);
                biketext.setTextColor(deactiveColor);
                boattext.setTextColor(deactiveColor);
                buggytext.setTextColor(deactiveColor);
                cartext.setTextColor(deactiveColor);
                fashiontext.setTextColor(deactiveColor);
                kidtext.setTextColor(deactiveColor);
                lovetext.setTextColor(deactiveColor);
                movietext.setTextColor(deactiveColor);
                naturetext.setTextColor(deactiveColor);
                partytext.setTextColor(deactiveColor);
                gymtext.setTextColor(deactiveColor);
                break;
            case 1:
                animalimg.setColorFilter(activeColor);
                animaltext.setTextColor(activeColor);
                break;
            case 2:
                beachimg.setColorFilter(activeColor);
                beachtext.setTextColor(activeColor);
                break;
            case 3:
                bikeimg.setColorFilter(activeColor);
                biketext.setTextColor(activeColor);
                break;
            case 4:
                boatimg.setColorFilter(activeColor);
                boattext.setTextColor(activeColor);
                break;
            case 5:
                buggyimg.setColorFilter(activeColor);
                buggytext.setTextColor(activeColor);
                break;
            case 6:
                carimg.setColorFilter(activeColor);
                cartext.setTextColor(activeColor);
                break;
            case 7:
                fashionimg.setColorFilter(activeColor);
                fashiontext.setTextColor(activeColor);
                break;
            case 8:
                kidimg.setColorFilter(activeColor);
                kidtext.setTextColor(activeColor);
                break;
            case 9:
                loveimg.setColorFilter(activeColor);
                lovetext.setTextColor(activeColor);
                break;
            case 10:
                movieimg.setColorFilter(activeColor);
                movietext.setTextColor(activeColor);
                break;
            case 11:
                natureimg.setColorFilter(activeColor);
                naturetext.setTextColor(activeColor);
                break;
            case 12:
                partyimg.setColorFilter(activeColor);
                partytext.setTextColor(activeColor);
                break;
            case 13:
                gymimg.setColorFilter(activeColor);
                gymtext.setTextColor(activeColor);
                break;
            case 14:
                vampireimg.setColorFilter(activeColor);
                vampiretext.setTextColor(activeColor);
                break;
        }

    }

    /**
     * Recurses through ViewGroups and sets the typeface on every TextView it reaches, which
     * includes its subclasses such as Button. An exception stops the walk and is only printed.
     */
    public void setfontforchilds(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setfontforchilds(group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the native ad dialog and goes to EditImageActivity once it is dismissed. Offline it
     * skips the dialog and navigates at once.
     */
    public void showNativeAdFull(NativeAd nativeAd) {
        ProgressDialogWithNativeAdfull pDialog = new ProgressDialogWithNativeAdfull(this, nativeAd);
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(BGActivity.this, EditImageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        if (isNetworkAvailable()) {
            pDialog.show();
        } else {
            Intent intent = new Intent(this, EditImageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same flow as showNativeAdFull, using the share dialog created in onCreate.
     */
    public void showad() {


        addialogshare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(BGActivity.this, EditImageActivity.class);
                startActivity(intent);
                finish();
            }
        });

        if (isNetworkAvailable()) {
            addialogshare.show();
        } else {
            Intent intent = new Intent(this, EditImageActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Binds bgarraylist to a grid of image cells. The list is the activity's own object, so the
     * activity must call notifyDataSetChanged after each change.
     */
    private class BgAdapter extends RecyclerView.Adapter<BgAdapter.ViewHolder> {
        private ArrayList arrayList;

        BgAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }


        @Override
        public int getItemCount() {
            return this.arrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView bgitemimg;

            ViewHolder(View view) {
                super(view);

                bgitemimg = view.findViewById(R.id.bgitemimg);
            }
        }

        /**
         * Positions are read from holder.getAdapterPosition, so clicks and callbacks use the
         * holder's current position rather than the one at bind time.
         */
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            if (mIsBgOffline) {
                // Bundled android.resource URIs are resized to 204 by 283 and need no completion
                // callback, because loadbg closes the spinner for that path.
                Picasso.get().load(BGActivity.this.bgarraylist.get(holder.getAdapterPosition()).getImage()).resize(204, 283).into(holder.bgitemimg);
            } else {
                Picasso.get().load(BGActivity.this.bgarraylist.get(holder.getAdapterPosition()).getImage()).into(holder.bgitemimg, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner closes when an item past index 4 or the last item loads.
                        // With 3 items that is index 2; with 20 items it is the first cell at
                        // index 5 or higher to finish.
                        if (holder.getAdapterPosition() > 4 || holder.getAdapterPosition() == bgarraylist.size() - 1) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            holder.bgitemimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Read at click time so the chosen entry matches the cell's current position.
                    bglistpos = holder.getAdapterPosition();
                    Picasso.get().load(BGActivity.this.bgarraylist.get(bglistpos).getImage()).into(BGActivity.this.mainimage);
                    // Picking a background clears the category highlight and closes the grid,
                    // leaving only the category strip.
                    setbghighlight(0);
                    hide_view.setVisibility(View.GONE);
                    deletebg.setVisibility(View.GONE);
                    bgrecyclerview.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.bgitem, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Fills bgarraylist for the current bgrefcode, from the bundled drawables for 0 and otherwise
     * from loadbackgrounds. It shows a spinner and the grid panels first.
     */
    @SuppressLint("StaticFieldLeak")
    public class loadbg extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Bundled items are added through runOnUiThread because the adapter and the list must
            // only be changed on the UI thread.
            if (bgrefcode == 0) {
                BGActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsBgOffline = true;
                        for (int drawableId : vbglist) {
                            Bgpojo po = new Bgpojo();
                            // Each drawable is turned into an android.resource URI, so Picasso can
                            // load it the same way as a remote URL.
                            po.setImage("android.resource://com.telrania.vampirer/" + drawableId);
                            bgarraylist.add(po);
                            bgAdapter.notifyDataSetChanged();
                            System.out.println("bgitemlistttt" + bgarraylist);
                            // Called on every pass through the loop; after the first call the
                            // dialog is already closed, so it closes once the bundled set is
                            // added.
                            progressDialog.dismiss();
                        }

                    }
                });
            } else {
                mIsBgOffline = false;
                // The Parse query and the Volley request run asynchronously, so this task ends
                // before any item arrives, and the results are added later by their callbacks.
                loadbackgrounds();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The list is cleared again here, on the UI thread that binds it, as well as by
            // callers, so a task always starts from an empty list.
            bgarraylist.clear();
            // The spinner is shown before loading starts. It is closed by a grid image callback,
            // the bundled loop, or a Volley error.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Loading Backgrounds..");
            progressDialog.show();
            // The grid panels are shown here, which is how they return after hideall or after an
            // interstitial.
            bgbuttonscroll.setVisibility(View.VISIBLE);
            bgrecyclerview.setVisibility(View.VISIBLE);
            hide_view.setVisibility(View.VISIBLE);
            deletebg.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
