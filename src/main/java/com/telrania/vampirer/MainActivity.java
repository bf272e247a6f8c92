/*
 * Runs the home screen: a banner list, a more-apps grid, two rotating promotion icons and a native
 * ad slot, plus the start and frame buttons that set a static mode flag and open Preview_Activity
 * after an ad dialog. Each list comes from an AppXML row found by refCode through Parse. That
 * row's change tag decides whether a stored JSON copy is reused or the file is fetched with
 * Volley, stored and parsed. The parsers fill list fields that the adapters and the rotation
 * runnable read, then notify the adapters. onCreate creates those fields, the preferences and the
 * ad loader builder before starting the loaders.
 */
package com.telrania.vampirer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.vampirer.pojos.BannerPojo;
import com.telrania.vampirer.pojos.PlayStorePOJO;
import com.telrania.vampirer.pojos.TrendingHairPojo;
import com.telrania.vampirer.utils.PictilesUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.common.util.IOUtils;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;
import com.parse.GetCallback;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so it can be the listener of the slide_right animation on
 * moreappstext, set in onCreate. Of the three callbacks, only onAnimationEnd has a body.
 */
public class MainActivity extends Activity implements Animation.AnimationListener {
    public static final String TAG = "MainActivity";
    public static String EXTRA_IMAGE_PATH = "android.intent.extra.IMAGE_PATH";

    /**
     * Preferences opened in onCreate from MY_PREFS_NAME. They hold the trending change tag under
     * TRENDINGCHANGETAG and each path written by saveFile under its uid, such as TRENDING.
     */
    SharedPreferences sp;
    /**
     * Static, so these flags are visible outside this instance. Only frameeffectmode starts as
     * false; the others stay null until setfalse runs, so unboxing one before any button tap would
     * throw NullPointerException.
     */
    public static Boolean frameeffectmode = false, filtermode, boymode, kidmode, framebuttonmode, manmode;
    /**
     * Request code for the single request in onCreate, which asks for all three permissions
     * together whenever any one of them is missing.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    /**
     * Backing list of RV_banner_adapter. It is created in onCreate and appended to by
     * makeJsonObjectRequestBanners.
     */
    ArrayList<BannerPojo> bannerlist;
    RecyclerView rv_banner;
    RV_banner_adapter rv_banner_adapter;
    LinearLayoutManager linearLayoutManager;
    File file;
    /**
     * One Dialog reused for the custom exit screen. onBackPressed sets its content again on every
     * press.
     */
    Dialog dialog;
    SaveJson saveJson;
    Addialogmain addialogmain;
    Typeface typeface;
    public static String MY_PREFS_NAME = "MyPref";
    SharedPreferences.Editor editor;
    File xmlFile;
    /**
     * Holds the last raw trending download stream. Being static, it outlives this activity
     * instance.
     */
    static InputStream streamxml;
    /**
     * Static list of trending entries, created in onCreate. Both trending parsers clear it before
     * refilling, so each parse replaces the previous result.
     */
    public static ArrayList<TrendingHairPojo> trendingData;
    JsonLoadclass jsonLoadclass;
    ImageView promotionbutton, promotionbutton1;
    TextView moreappstext;
    RecyclerView recyclerView;
    Button bt_ok, bt_cancel;

    private ImageView mImageSplash;

    String urljson;

    String jsonchangetagp;
    String jsonchangetagm;
    String jsonchangetagb;

    MoreappsAdapter moreappsAdapter;
    RecyclerView moreappsrecycler;

    String path;

    private String urlJsonObj;
    private String urlJsonObj1;

    /**
     * Promotion entries read by mRunnable and both promotion click handlers.
     * makeJsonObjectRequestForPLStore appends to it and keeps al_size equal to its size.
     */
    private ArrayList<PlayStorePOJO> prmtnbtnlist;

    private NativeAd nativeAd;

    /**
     * Shared by MoreappsAdapter and RVExit, so the more-apps grid and the exit dialog show the
     * same entries. onBackPressed shows the grid dialog only when this list is non-empty.
     */
    public ArrayList<AppSettings> appGridData;

    NestedScrollView rootview;

    /**
     * Wrap point for count in mRunnable. It stays 0 until the first promotion entry is parsed, and
     * the runnable only compares against it after checking that the list is non-empty.
     */
    int al_size;

    int screenHeight;
    int screenWidth;

    /**
     * Created in useHandler; onDestroy removes mRunnable from it so the rotation stops.
     */
    Handler mHandler;

    /**
     * AdLoader builder created in onCreate before admobnative runs, because admobnative registers
     * both native ad handlers on this same instance.
     */
    AdLoader.Builder builder;

    /**
     * Returns false at the first permission that is not granted. Below API 23 permissions are
     * granted at install, so the loop is skipped and the result is true; a null context or array
     * also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * count is the next index mRunnable loads and pos is the last index shown in promotionbutton1.
     * Both start at 0, so tapping promotionbutton1 before any non-zero tick targets entry 0.
     */
    int count = 0;
    int pos = 0;
    /**
     * Rotates the promotion icons every 3000 ms. Index 0 always goes to promotionbutton and every
     * other index to promotionbutton1. With al_size 3 the ticks load 0, 1, 2 and then wrap back to
     * 0. pos keeps the index last loaded into promotionbutton1, for its click handler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself on every tick, so a list that is still empty is picked up
            // by a later tick once it arrives.
            if (prmtnbtnlist.size() > 0) {
                if (count == 0) {
                    Picasso.get()
                            .load(prmtnbtnlist.get(count).getIcon())
                            .into(promotionbutton);
                } else {
                    Picasso.get()
                            .load(prmtnbtnlist.get(count).getIcon())
                            .into(promotionbutton1);
                    pos = count;
                }
                count++;
                if (count == al_size) {
                    count = 0;
                }
            }
            mHandler.postDelayed(mRunnable, 3000);
        }

    };

    /**
     * Registers a handler for each native format on the shared builder, then starts one load. Each
     * handler clears native_ad_container before adding its own view, so a newly loaded ad replaces
     * the one shown rather than stacking under it. A failed load only prints the error code. The
     * InflateParams suppression covers inflating the ad layouts with a null parent.
     */
    @SuppressLint("InflateParams")
    private void admobnative() {
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                LinearLayout adContainer =
                        findViewById(R.id.native_ad_container);
                // Inflated without a parent so nothing is attached until the view is fully
                // populated; it is then added to the cleared container.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                LinearLayout adContainer =
                        findViewById(R.id.native_ad_container);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAdView(contentAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });


        // Mediation extras for the MoPub adapter that set its privacy icon size to 15. They are
        // attached to the request under that adapter's class so only that adapter reads them.
        Bundle extras = new MoPubAdapter.BundleBuilder()
                .setPrivacyIconSize(15)
                .build();

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, extras)
                .build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz admob main native ad error" + errorCode);

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Assigns each asset view of the inflated layout to adView, fills text and icon, chooses
     * between video media and a still image, shows or hides the optional fields, and binds the ad
     * with setNativeAd only after every asset view is set.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // With video content the MediaView is registered and the still image hidden. Otherwise the
        // ad's first image fills the ImageView and the MediaView is hidden, so exactly one of the
        // two is visible.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(
                    nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Missing optional fields are hidden with INVISIBLE rather than GONE, so the layout keeps
        // the same space whether or not the ad has a price, store or rating.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Comes last so the ad object is bound to a view whose asset views are all already
        // assigned and filled.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Content-ad counterpart of populateAppInstallAdView. It maps the asset views, sets the texts,
     * fills the image only when the image list is non-empty, hides the logo view when the ad has
     * no logo, and binds last.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds a native ad view from fbnative_ad_layout inside native_ad_container. unregisterView
     * runs first so the ad is detached from any earlier view before being registered on the new
     * one.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        LinearLayout adView;
        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // The container is passed only for layout parameters, with attachToRoot false; the next
        // line adds the view explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.fbnative_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Index 0 places the AdChoices view ahead of anything already in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action the button becomes INVISIBLE, which keeps its space in the
        // layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; the media and icon views
        // are passed separately for the SDK to fill.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Requests a Facebook native ad using the id in R.string.facebookmainnativeid. On error it
     * falls back to admobnative, which fills the same container. On success a template of type
     * HEIGHT_300 is rendered and appended without clearing the container. The other callbacks have
     * empty bodies.
     */
    private void loadfbNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebookmainnativeid));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                System.out.println("adzzz fbads main native error " + adError.getErrorMessage());
                Log.e("Loading Error", "" + adError.getErrorMessage());
                admobnative();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * The four views share one Animation object and therefore one start time; only promotionbutton
     * is started explicitly, while the other three only have it attached. promotionbutton must
     * already be looked up, which onCreate does before calling this.
     */
    private void updateAnim() {
        Animation a = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale);
        findViewById(R.id.framebutton).setAnimation(a);
        findViewById(R.id.cv_ad).setAnimation(a);
        findViewById(R.id.cv_start).setAnimation(a);
        promotionbutton.startAnimation(a);

    }

    /**
     * Reads only the connectivity state and sends no traffic, so it returns at once. A connected
     * network with no real internet still gives true, which is why hasInternetAccess goes further.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Blocks the calling thread. It returns false at once when no network is connected; otherwise
     * it makes one HTTP request, and with both 1500 ms limits a stalled answer can hold the caller
     * about 3000 ms. An IOException is printed and gives false. It is called on the main thread
     * from onCreate, onBackPressed and the promotion clicks.
     */
    public boolean hasInternetAccess() {
        if (isNetworkAvailable()) {
            try {
                // The check endpoint answers with an empty 204. Any other answer, such as a login
                // page served by a captive network, counts as no access. The connect and the read
                // each have a 1500 ms limit, so a stalled answer also counts as no access.
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                return (urlc.getResponseCode() == 204 &&
                        urlc.getContentLength() == 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Looks up the AppXML row with refCode 1133 and reads only jsonFile and jsonChangeTag. The
     * query and the Volley request are both asynchronous, so this returns at once and the results
     * arrive in callbacks. If the SaveJson check accepts the row's tag for key appbanners, the
     * stored JSON is parsed. Otherwise the file is downloaded, saved under that key with the tag,
     * then parsed. Query and Volley errors end the flow without any message.
     */
    public void loadBanners() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 1133);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            // String.valueOf turns a missing tag into the text null instead of
                            // throwing, so that text is what gets checked and later stored.
                            jsonchangetagb = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag banners " + jsonchangetagb);
                            if (saveJson.checkJsonChangeTag("appbanners", jsonchangetagb, MainActivity.this)) {
                                System.out.println("Jsonnn banners from memory");
                                JSONObject json = saveJson.getJsonFromInternalStorage("appbanners", MainActivity.this);
                                makeJsonObjectRequestBanners(json);
                            } else {
                                System.out.println("Jsonnn banners from server");
                                ParseFile ob = (ParseFile) object.get("jsonFile");
                                // urlJsonObj1 is shared with loadPlayStoreItem, so whichever query
                                // answers later overwrites it. Each request has already taken its
                                // URL when it was built, so an overwrite does not redirect it.
                                urlJsonObj1 = ob.getUrl();
                                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                                        urlJsonObj1, null,
                                        new Response.Listener<JSONObject>() {

                                            @Override
                                            public void onResponse(JSONObject response) {
                                                // Saving comes before parsing, so the stored copy
                                                // and its tag match the downloaded file whether or
                                                // not parsing succeeds.
                                                saveJson.saveJsonToInternalStorage("appbanners", jsonchangetagb, response, MainActivity.this);
                                                makeJsonObjectRequestBanners(response);
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        });
                                // Adding request to request queue
                                VampireApp.getInstance().addToRequestQueue(jsonObjReq);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    /**
     * Same change-tag flow as loadBanners, for refCode 1138 and storage key playstoreitems. The
     * result feeds makeJsonObjectRequestForPLStore and so the rotating promotion icons.
     */
    public void loadPlayStoreItem() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 1138);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagp = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag " + jsonchangetagp);

                            if (saveJson.checkJsonChangeTag("playstoreitems", jsonchangetagp, MainActivity.this)) {
                                System.out.println("Jsonnn from memory");
                                JSONObject json = saveJson.getJsonFromInternalStorage("playstoreitems", MainActivity.this);
                                makeJsonObjectRequestForPLStore(json);
                            } else {
                                System.out.println("Jsonnn from server");


                                ParseFile ob = (ParseFile) object.get("jsonFile");
                                urlJsonObj1 = ob.getUrl();
                                Log.e("uuuuu", ob.getUrl());
                                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                                        urlJsonObj1, null,
                                        new Response.Listener<JSONObject>() {

                                            @Override
                                            public void onResponse(JSONObject response) {
                                                saveJson.saveJsonToInternalStorage("playstoreitems", jsonchangetagp, response, MainActivity.this);
                                                makeJsonObjectRequestForPLStore(response);

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        });
                                // Adding request to request queue
                                VampireApp.getInstance().addToRequestQueue(jsonObjReq);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    private void makeJsonObjectRequestForPLStore(JSONObject response) {
        try {
            String iconurl = response.getString("iconUrl");
            String appurl = response.getString("appUrl");
            // Every occurrence of old-assets.example in the prefix becomes assets.example; a
            // prefix without it passes through unchanged.
            iconurl = iconurl.replace("old-assets.example", "assets.example");
            JSONArray feedArray = response.getJSONArray("promoAds2");
            for (int i = 0; i < feedArray.length(); i++) {
                PlayStorePOJO playStorePOJO = new PlayStorePOJO();
                JSONObject feedObj = feedArray.getJSONObject(i);
                String name = feedObj.getString("name");
                String icon = feedObj.getString("icon");
                String appId = feedObj.getString("appId");


                playStorePOJO.setName(name);
                playStorePOJO.setIcon(iconurl + icon);
                playStorePOJO.setAppId(appurl + appId);
                playStorePOJO.setPackageAp(appId);

                prmtnbtnlist.add(playStorePOJO);
                // Updated after each entry, so the wrap point in mRunnable matches the list even
                // when a later entry fails to parse. Entries only append here, and nothing in this
                // class clears the list.
                al_size = prmtnbtnlist.size();
            }
            Log.e("size", "" + al_size);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds banners from promoPackages.packages and prefixes imageNew and icon with imageUrl.
     * Entries without packageId are skipped, and so is this app's own package. Every other field
     * is set only when present, so absent ones keep BannerPojo's defaults. The adapter is notified
     * once, after the loop, so a JSONException midway leaves the earlier entries in the list
     * without a notification.
     */
    private void makeJsonObjectRequestBanners(JSONObject response) {
        try {
            // Parsing json object response
            // response will be a json object
            String iconurl = response.getString("imageUrl");
            iconurl = iconurl.replace("old-assets.example", "assets.example");
            JSONObject promopack = response.getJSONObject("promoPackages");
            // Parsing json array response
            // loop through each json object
            JSONArray feedArray = promopack.getJSONArray("packages");

            for (int i = 0; i < feedArray.length(); i++) {
                BannerPojo bannerPojo = new BannerPojo();
                JSONObject feedObj = feedArray.getJSONObject(i);

                if (feedObj.has("packageId")) {
                    String pkgid = feedObj.getString("packageId");
                    // Skip this app's own package
                    if (!pkgid.equals("com.telrania.vampirer")) {

                        if (feedObj.has("imageNew")) {
                            bannerPojo.setImageNew(iconurl + feedObj.getString("imageNew"));
                        }
                        if (feedObj.has("packageDesc")) {
                            bannerPojo.setPackageDesc(feedObj.getString("packageDesc"));
                        }
                        if (feedObj.has("packageId")) {
                            bannerPojo.setPackageId(feedObj.getString("packageId"));
                        }
                        if (feedObj.has("packageName")) {
                            bannerPojo.setPackageName(feedObj.getString("packageName"));
                        }
                        if (feedObj.has("promoApp")) {
                            bannerPojo.setPromoApp(feedObj.getString("promoApp"));
                        }
                        if (feedObj.has("icon")) {
                            bannerPojo.setIcon(iconurl + feedObj.getString("icon"));
                        }
                        bannerlist.add(bannerPojo);
                    }
                }
            }
            rv_banner_adapter.notifyDataSetChanged();
            mImageSplash.getParent().requestChildFocus(mImageSplash, mImageSplash);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over bannerlist that creates one ad_banner_layout row per entry.
     */
    private class RV_banner_adapter extends RecyclerView.Adapter<RV_banner_adapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.ad_banner_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // Reads the entry through holder.getAdapterPosition, both when binding and inside the
            // clicks. The row and its button each open the store page for the entry's packageId,
            // but only when promoApp is exactly 1; any other value makes the tap do nothing.
            if (bannerlist.size() > 0) {
                holder.package_desc.setText(bannerlist.get(holder.getAdapterPosition()).getPackageDesc());

                Picasso.get().load(bannerlist.get(holder.getAdapterPosition()).getIcon()).into(holder.icon);
                Picasso.get().load(bannerlist.get(holder.getAdapterPosition()).getImageNew()).into(holder.app_icon);

                holder.banner_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerlist.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + bannerlist.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                        }
                    }
                });

                holder.bt_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerlist.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + bannerlist.get(holder.getAdapterPosition()).getPackageId() + "&hl=en")));
                        }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            return bannerlist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout banner_layout;
            ImageView app_icon, icon;
            Button bt_banner;
            TextView package_desc;

            ViewHolder(@NonNull View view) {
                super(view);
                banner_layout = view.findViewById(R.id.banner_layout);
                app_icon = view.findViewById(R.id.banner_icon_imageview);
                icon = view.findViewById(R.id.icon);
                package_desc = view.findViewById(R.id.packageDesc);
                bt_banner = view.findViewById(R.id.cta);

            }
        }
    }

    /**
     * Writes the bytes to Files/uid.txt inside the private directory from getDir, creating Files
     * if needed, and records the full path in sp under uid. The path is recorded before the write,
     * so after a failed write the preference can name a file that does not exist; loadTrendingHair
     * checks existence before reading. Any exception is printed and swallowed. For uid TRENDING
     * the file is Files/TRENDING.txt and the key is TRENDING.
     */
    public void saveFile(byte[] bytes, String uid) {
        try {

            // getDir prefixes the name with app_, so the folder on disk is app_mydir in the app's
            // data directory, created if absent.
            File directory = getDir("mydir", Context.MODE_PRIVATE);
            File folder = new File(directory, "Files");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File mypath = new File(folder, uid + ".txt");// save text file

            path = mypath.getPath();


            editor = sp.edit();
            editor.putString(uid, path).apply();
            System.out.println("YourFILEPATH =" + path);
            FileOutputStream fos = new FileOutputStream(mypath);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream line by line using the platform default charset. readLine drops line
     * breaks, so lines are joined with no separator; for JSON this removes only whitespace. The
     * stream is closed only when reading completes, because an IOException propagates to the
     * caller before the close.
     */
    public String streamToString(InputStream inputStream) throws IOException {
        String bufferedStrChunk = null;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();

        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
            stringBuilder.append(bufferedStrChunk);
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return stringBuilder.toString();
    }

    /**
     * Fetches the AppXML row with refCode 57. If the stored TRENDINGCHANGETAG equals the row's tag
     * and the file recorded under TRENDING exists, that file is parsed with no download. Otherwise
     * the JSON URL goes to makeJsonObjectRequestmoreTrending for parsing, while the same file's
     * bytes are streamed separately and written by saveFile for a later launch. Both paths fill
     * the static trendingData.
     */
    public void loadTrendingHair() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 57);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject user, ParseException e) {
                    if (e == null) {
                        try {
                            System.out.println("XML FILE:" + user.get("jsonFile"));
                            System.out.println("changetag:" + user.get("jsonChangeTag"));
                            Object ctobject = user.get("jsonChangeTag");
                            // A missing tag makes toString throw NullPointerException. The outer
                            // handler catches it and shows the No File Avail4 toast.
                            String ctnew = ctobject.toString();
                            System.out.println("ctobject:" + ctnew);


                            // Needs sp to be set already; onCreate assigns it before calling this
                            // method.
                            String cc = sp.getString("TRENDINGCHANGETAG", null);
                            if (cc != null && cc.equals(ctnew)) {
                                try {
                                    String path = sp.getString("TRENDING", null);
                                    System.out.println("Path From Preferences =" + path);
                                    // A null stored path, left when the raw download never
                                    // finished, counts as no file, so both are fetched again.
                                    file = path == null ? null : new File(path);
                                    if (file != null && file.exists() && !file.isDirectory()) {
                                        // Change tag unchanged and cached file present: parse it locally
                                        InputStream fis = new FileInputStream(file);
                                        String response = streamToString(fis);
                                        System.out.println("responseee" + response);
                                        // The local branch only parses the file; it neither
                                        // downloads nor rewrites it.
                                        makeJsonObjectRequestmoreTrendingLocal(response);

                                    } else {

                                        try {
                                            ParseFile ob = (ParseFile) user.get("jsonFile");
                                            urlJsonObj = ob.getUrl();
                                            System.out.println("PARSEOBJECTURLLL" + urlJsonObj);
                                            // The Volley parse and the raw byte download run
                                            // independently, so trendingData can be filled before
                                            // the file is written, or even when the stream fails
                                            // and no file is written.
                                            makeJsonObjectRequestmoreTrending(urlJsonObj);
                                            ob.getDataStreamInBackground(new GetDataStreamCallback() {
                                                @Override
                                                public void done(InputStream input, ParseException e) {
                                                    if (e == null) {
                                                        try {
                                                            streamxml = input;
                                                            byte[] buffer = IOUtils.toByteArray(streamxml);
                                                            saveFile(buffer, "TRENDING");

                                                        } catch (Exception r) {
                                                            r.printStackTrace();
                                                        }
                                                    } else {
                                                        Toast.makeText(MainActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                        } catch (IllegalStateException e1) {
                                            Toast.makeText(MainActivity.this, "No File Avail1", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } catch (IllegalStateException e1) {
                                    Toast.makeText(MainActivity.this, "No File Avail2", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The new tag is stored before either download finishes. A later
                                // launch still refetches when the file is missing, because the
                                // local branch also requires the file to exist.
                                editor = sp.edit();
                                editor.putString("TRENDINGCHANGETAG", ctnew).apply();
                                System.out.println("valueeee" + ctnew);
                                try {
                                    ParseFile ob = (ParseFile) user.get("jsonFile");
                                    urlJsonObj = ob.getUrl();
                                    System.out.println("PARSEOBJECTURLLL" + urlJsonObj);
                                    makeJsonObjectRequestmoreTrending(urlJsonObj);
                                    ob.getDataStreamInBackground(new GetDataStreamCallback() {
                                        @Override
                                        public void done(InputStream input, ParseException e) {
                                            if (e == null) {
                                                try {
                                                    streamxml = input;
                                                    byte[] buffer = IOUtils.toByteArray(streamxml);
                                                    saveFile(buffer, "TRENDING");

                                                } catch (Exception r) {
                                                    r.printStackTrace();
                                                }
                                            } else {
                                                Toast.makeText(MainActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } catch (IllegalStateException e1) {
                                    Toast.makeText(MainActivity.this, "No File Avail3", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception r) {
                            Toast.makeText(MainActivity.this, "No File Avail4", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception r) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the cached file text into trendingData. imageUrl first passes through
     * PictilesUtils.ChangeParseUrl, and each sticker's image becomes that prefix plus its image
     * name. The list is cleared first, so the result replaces older entries. name, changeTag,
     * image, version and type are all required; a missing one throws, ends parsing and keeps the
     * entries added so far.
     */
    private void makeJsonObjectRequestmoreTrendingLocal(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String iconurl = object.getString("imageUrl");
            iconurl = PictilesUtils.ChangeParseUrl(iconurl);
            System.out.println("ICONURLLLL" + iconurl);

            if (trendingData != null) {
                trendingData.clear();
            }
            JSONArray feedArray = object.getJSONArray("stickers");

            for (int i = 0; i < feedArray.length(); i++) {
                TrendingHairPojo trendingPojo = new TrendingHairPojo();
                JSONObject feedObj = feedArray.getJSONObject(i);
                String name = feedObj.getString("name");
                String changeTag = feedObj.getString("changeTag");
                String imagename = feedObj.getString("image");
                int version = feedObj.getInt("version");
                int type = feedObj.getInt("type");
                trendingPojo.setChangeTag(changeTag);
                trendingPojo.setImage(iconurl + imagename);
                trendingPojo.setVersion(version);
                trendingPojo.setName(name);
                trendingPojo.setType(type);
                trendingData.add(trendingPojo);

                System.out.println("LISTTTTAPPSETTING" + trendingData);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse as makeJsonObjectRequestmoreTrendingLocal, applied to a Volley response for the
     * given URL. A parse error and a network error each show a toast containing the message.
     */
    private void makeJsonObjectRequestmoreTrending(String urlJsonObj) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlJsonObj, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Parsing json object response
                            // response will be a json object
                            String iconurl = response.getString("imageUrl");
                            iconurl = PictilesUtils.ChangeParseUrl(iconurl);
                            System.out.println("ICONURLLLL" + iconurl);

                            if (trendingData != null) {
                                trendingData.clear();
                            }

                            JSONArray feedArray = response.getJSONArray("stickers");

                            for (int i = 0; i < feedArray.length(); i++) {
                                TrendingHairPojo trendingPojo = new TrendingHairPojo();
                                JSONObject feedObj = feedArray.getJSONObject(i);
                                String name = feedObj.getString("name");
                                String changeTag = feedObj.getString("changeTag");
                                String imagename = feedObj.getString("image");
                                int version = feedObj.getInt("version");
                                int type = feedObj.getInt("type");
                                trendingPojo.setChangeTag(changeTag);
                                trendingPojo.setImage(iconurl + imagename);
                                trendingPojo.setVersion(version);
                                trendingPojo.setName(name);
                                trendingPojo.setType(type);
                                trendingData.add(trendingPojo);

                                System.out.println("LISTTTTAPPSETTING" + trendingData);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        VampireApp.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same change-tag flow as loadBanners, for refCode 1584 and storage key moreapps. The result
     * feeds makeJsonObjectRequestmoreapps and so the more-apps grid and the exit dialog. It writes
     * urlJsonObj, the same field loadTrendingHair writes.
     */
    public void loadmoreApps() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 1584);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagm = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag preview moreapps " + jsonchangetagm);
                            if (saveJson.checkJsonChangeTag("moreapps", jsonchangetagm, MainActivity.this)) {
                                System.out.println("Jsonnn preview moreapps from memory");
                                JSONObject json = saveJson.getJsonFromInternalStorage("moreapps", MainActivity.this);
                                makeJsonObjectRequestmoreapps(json);
                            } else {
                                System.out.println("Jsonnn preview moreapps from server");
                                ParseFile ob = (ParseFile) object.get("jsonFile");
                                urlJsonObj = ob.getUrl();
                                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                                        urlJsonObj, null,
                                        new Response.Listener<JSONObject>() {

                                            @Override
                                            public void onResponse(JSONObject response) {
                                                saveJson.saveJsonToInternalStorage("moreapps", jsonchangetagm, response, MainActivity.this);
                                                makeJsonObjectRequestmoreapps(response);
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        });
                                // Adding request to request queue
                                VampireApp.getInstance().addToRequestQueue(jsonObjReq);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    /**
     * Reads the iconUrl and appUrl prefixes and the promoAds array. Every entry except this app's
     * own appId becomes an AppSettings holding the icon prefix plus icon and the link appUrl plus
     * appId; that link is the URI the grid and the exit dialog open on tap. Entries append to
     * appGridData, and the adapter is notified once after the loop.
     */
    private void makeJsonObjectRequestmoreapps(JSONObject response) {
        try {
            // Parsing json object response
            // response will be a json object
            String iconurl = response.getString("iconUrl");
            String appurl = response.getString("appUrl");
            iconurl = iconurl.replace("old-assets.example", "assets.example");


            JSONArray feedArray = response.getJSONArray("promoAds");

            for (int i = 0; i < feedArray.length(); i++) {

                AppSettings gridObj = new AppSettings();
                JSONObject feedObj = feedArray.getJSONObject(i);
                String name = feedObj.getString("name");
                String image = feedObj.getString("icon");
                String appId = feedObj.getString("appId");
                // Skip this app's own entry
                if (!appId.equals("com.telrania.vampirer")) {
                    gridObj.setAppName(name);
                    gridObj.setAppiconImage(iconurl + image);
                    gridObj.setAppId(appurl + appId);


                    appGridData.add(gridObj);
                }


            }

            moreappsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * With working internet and at least one more-apps entry, shows the custom exit dialog with
     * those apps in a three-column grid; otherwise builds a plain yes/no exit alert.
     * hasInternetAccess runs first, so the press can wait on that network check. Both dialogs are
     * not cancelable, so only their buttons close them.
     */
    @Override
    public void onBackPressed() {
        if (hasInternetAccess() && appGridData.size() > 0) {
            // setContentView replaces the dialog layout on every press, so the views and listeners
            // below are looked up and set again each time.
            dialog.setContentView(R.layout.custom_exit);
            dialog.setCancelable(false);
            recyclerView = dialog.findViewById(R.id.rv_exit);
            bt_cancel = dialog.findViewById(R.id.bt_cancel);
            bt_ok = dialog.findViewById(R.id.bt_ok);

            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    MainActivity.this.finish();

                    // Yes also cancels the loader task if it has not been cancelled yet; finish
                    // has already been requested on the line above.
                    if (!jsonLoadclass.isCancelled()) {
                        jsonLoadclass.cancel(true);
                    }
                }
            });

            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A new RVExit is created on each press. It reads appGridData directly, so it shows
            // whatever the list holds at that moment.
            rvExit = new RVExit();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setAdapter(rvExit);

            recyclerView.setLayoutManager(gridLayoutManager);
            rvExit.notifyDataSetChanged();
            dialog.show();
        } else {

            // In this branch nothing is cancelled; Yes only finishes the activity and No closes
            // the alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Exit");
            builder
                    .setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Scrolls the root NestedScrollView back to the top every time the activity resumes; any
     * exception is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            rootview.fullScroll(View.FOCUS_UP);
        } catch (Exception e) {

        }
    }

    /**
     * Walks the view tree recursively and applies typeface to every TextView leaf, including
     * Button since it extends TextView. ViewGroups are checked first, so a group is only descended
     * into and never given the font itself. Each call has its own catch, so an exception is
     * printed and the walk goes on with the next sibling.
     */
    public void setfontforchilds(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setfontforchilds(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the public void (View) signature used by layout onClick attributes. It clears all six
     * flags, then sets framebuttonmode for framebutton or manmode for startbutton; any other id
     * leaves all of them false. showad then leads to Preview_Activity. After a framebutton tap,
     * for example, exactly one flag is true.
     */
    public void startclick(android.view.View view) {

        setfalse();
        switch (view.getId()) {
            case R.id.framebutton: {
                framebuttonmode = true;
                break;
            }
            case R.id.startbutton: {
                manmode = true;
                break;
            }
        }

        showad();
    }

    /**
     * One chained assignment sets all six static flags to false, which also replaces the initial
     * null values.
     */
    public void setfalse() {
        frameeffectmode = filtermode = boymode = kidmode = framebuttonmode = manmode = false;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 5000);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    /**
     * Sets the dismiss listener on every call, replacing the earlier one, so each dismissal opens
     * Preview_Activity once. Online the dialog shows and the preview opens when it closes; offline
     * the preview opens at once and the dialog never appears. addialogmain was made non-cancelable
     * in onCreate, so the dialog closes only through its own dismissal.
     */
    public void showad() {
        addialogmain.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent a = new Intent(MainActivity.this, Preview_Activity.class);
                startActivity(a);
            }
        });
        if (isNetworkAvailable()) {
            addialogmain.show();
        } else {
            startActivity(new Intent(this, Preview_Activity.class));
        }
    }

    /**
     * Online it shows the full-screen native ad dialog and opens Preview_Activity when it is
     * dismissed. Offline the preview opens at once.
     */
    public void showNativeAdFull(NativeAd nativeAd) {
        // A new dialog is built for each call around the given native ad, so listeners never carry
        // over between calls.
        ProgressDialogWithNativeAdfull addialog = new ProgressDialogWithNativeAdfull(MainActivity.this, nativeAd);
        addialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent a = new Intent(MainActivity.this, Preview_Activity.class);
                startActivity(a);
            }
        });
        if (isNetworkAvailable()) {
            addialog.show();
        } else {
            startActivity(new Intent(this, Preview_Activity.class));
        }
    }

    /**
     * Each of the three loaders only starts an asynchronous query and returns, so doInBackground
     * finishes almost at once. The parsed results arrive later through the query callbacks, not in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class JsonLoadclass extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadBanners();
            loadmoreApps();
            loadPlayStoreItem();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onDestroy() {
        // The native ad is released with the activity, the loader builder is dropped and the
        // promotion rotation stops.
        mHandler.removeCallbacks(mRunnable);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (builder != null) {
            builder = null;
        }
        super.onDestroy();
    }

    /**
     * Must run after prmtnbtnlist exists, because the first tick, 3000 ms later, reads it;
     * onCreate creates the list before calling this.
     */
    public void useHandler() {
        // Create the Handler object (on the main thread by default)
        mHandler = new Handler();
        // Start the initial runnable task by posting through the handler
        mHandler.postDelayed(mRunnable, 3000);

    }

    /**
     * Adapter for the four-column more-apps grid set in onCreate. Each row loads its icon with
     * Picasso, shows the app name, and on tap opens the row's link with ACTION_VIEW.
     */
    private class MoreappsAdapter extends RecyclerView.Adapter<MoreappsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.app_row_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            Picasso.get().load(appGridData.get(holder.getAdapterPosition()).getAppiconImage()).into(holder.appicon);
            holder.apptext.setText(appGridData.get(holder.getAdapterPosition()).getAppName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = appGridData.get(holder.getAdapterPosition()).getAppId();
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(value));
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            Log.e("size of appgriddata", "" + appGridData.size());
            return appGridData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView appicon;
            TextView apptext;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                appicon = itemView.findViewById(R.id.appicon);
                apptext = itemView.findViewById(R.id.apptext);
            }
        }
    }

    /**
     * Rebuilt on each back press that shows the exit grid dialog.
     */
    RVExit rvExit;

    /**
     * Grid adapter for the exit dialog over appGridData. Binding uses the position argument, while
     * the click reads holder.getAdapterPosition, so a tap acts on the row's position at that
     * moment.
     */
    public class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= getLayoutInflater().inflate(R.layout.exit_grid,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            if(appGridData.size()>0){
                holder.tv_exit.setText(appGridData.get(position).getAppName());
                Picasso.get().load(appGridData.get(position).appiconImage).into(holder.iv_exit);

                holder.ll_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appGridData.get(holder.getAdapterPosition()).getAppId()));
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return appGridData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_exit;
            TextView tv_exit;
            LinearLayout ll_exit;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_exit = itemView.findViewById(R.id.iv_exit);
                tv_exit = itemView.findViewById(R.id.tv_exit);
                ll_exit = itemView.findViewById(R.id.ll_exit);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A thread policy that permits everything lets hasInternetAccess open its HTTP connection
        // on the main thread, here and in the click handlers, without a
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        rootview = findViewById(R.id.rootview);
        moreappsrecycler = findViewById(R.id.moreappsrecycler);
//Moreapps loading
        moreappsAdapter = new MoreappsAdapter();
        moreappsrecycler.setLayoutManager(new GridLayoutManager(this, 4));
        moreappsrecycler.setAdapter(moreappsAdapter);
        saveJson = new SaveJson();
        // All three permissions are requested together, and only when at least one is missing;
        // PERMISSION_ALL is the request code.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);
        }
        // sp must exist before loadTrendingHair, whose callback reads it and whose download path
        // calls saveFile, which writes to it.
        sp = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Created before loadTrendingHair so that both trending parsers have a list to clear and
        // fill.
        trendingData = new ArrayList<>();
        loadTrendingHair();
        // Made non-cancelable, so showad's dismiss listener is reached only through the dialog's
        // own dismissal.
        addialogmain = new Addialogmain(this);
        addialogmain.setCancelable(false);

        promotionbutton = findViewById(R.id.promotionbutton);
        promotionbutton1 = findViewById(R.id.promotionbutton1);
        moreappstext = findViewById(R.id.moreappstext);
        // Loaded from assets once; moreappstext uses it, and setfontforchilds applies it to a view
        // tree.
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        // The activity listens to this slide_right animation, which moreappstext receives further
        // down.
        animation.setAnimationListener(this);
        moreappstext.setTypeface(typeface);
        dialog = new Dialog(this);
        bannerlist = new ArrayList<>();
        // Created before JsonLoadclass runs and before useHandler starts the rotation, since both
        // reach this list.
        prmtnbtnlist = new ArrayList<>();
        rv_banner = findViewById(R.id.rv_banner_main);
        rv_banner_adapter = new RV_banner_adapter();
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_banner.setLayoutManager(linearLayoutManager);
        rv_banner.setAdapter(rv_banner_adapter);
        rv_banner.setNestedScrollingEnabled(false);
        // Starts the banner, more-apps and promotion loaders. They only start asynchronous
        // queries, so this call returns quickly.
        jsonLoadclass = new JsonLoadclass();
        jsonLoadclass.execute();
        useHandler();

        appGridData = new ArrayList<>();
        moreappstext.setAnimation(animation);


        // builder must exist before admobnative, which registers both native ad handlers on it;
        // onDestroy later drops it.
        builder = new AdLoader.Builder(MainActivity.this, getString(R.string.admobmainnativeid));
        updateAnim();
        admobnative();
        System.out.println("billingggg main creating instance one");

        // Can hold onCreate for up to about 3000 ms on a stalled network. It only shows a toast,
        // and the loading already started above continues either way.
        if (!hasInternetAccess()) {
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }

        // Works only with verified internet access; otherwise the tap only shows a toast.
        promotionbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasInternetAccess()) {
                    try {
                        // pos is the index last loaded into promotionbutton1. An installed app is
                        // launched directly, and otherwise its store link opens. Any exception,
                        // such as one from an empty list, falls back to a fixed package.
                        Intent myapp = getPackageManager().getLaunchIntentForPackage(prmtnbtnlist.get(pos).getPackageAp());
                        if (myapp != null) {
                            startActivity(myapp);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(prmtnbtnlist.get(pos).getAppId())));
                        }

                    } catch (Exception e) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.telrania.traditionalsuit");
                        if (intent != null) {
                            startActivity(intent);

                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.telrania.traditionalsuit")));
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please Enbale Internet", Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Always targets entry 0, the index mRunnable loads into promotionbutton. Online, any
        // exception, such as one from an empty list, falls back to a fixed package, launching it
        // if installed or else opening its store page. Offline, unlike promotionbutton1, it goes
        // straight to that same fallback instead of showing a toast.
        promotionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasInternetAccess()) {
                    try {

                        Intent myapp = getPackageManager().getLaunchIntentForPackage(prmtnbtnlist.get(0).getPackageAp());
                        if (myapp != null) {
                            startActivity(myapp);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(prmtnbtnlist.get(0).getAppId())));
                        }
                    } catch (Exception e) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.telrania.menhairstyles");
                        if (intent != null) {
                            startActivity(intent);

                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.telrania.menhairstyles&hl=en")));
                        }
                    }
                } else {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.telrania.menhairstyles");
                    if (intent != null) {
                        startActivity(intent);

                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.telrania.menhairstyles&hl=en")));
                    }
                }
            }
        });

        // makeJsonObjectRequestBanners reads mImageSplash after parsing banners, asking its parent
        // to give it focus.
        mImageSplash = findViewById(R.id.image_splash);

    }
}
