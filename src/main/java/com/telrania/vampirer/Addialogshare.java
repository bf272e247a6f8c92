/*
 * Works like the AdMob-only ad dialog, but with two interstitials, one from the Facebook Audience
 * Network SDK and one from AdMob, both requested in the constructor. When the dialog is attached
 * to a window, it waits 2000 ms if either ad has loaded, then shows the Facebook ad when ready,
 * otherwise the AdMob ad, otherwise dismisses. Closing either ad dismisses the dialog. Neither ad
 * is requested again here, so each instance shows at most one of them.
 */
package com.telrania.vampirer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Addialogshare extends Dialog implements DialogInterface.OnCancelListener {

    private InterstitialAd admobinterstitial;
    private com.facebook.ads.InterstitialAd fbinterstitialAd;

    LinearLayout loadinglayout;

    public Addialogshare(Context context) {
        super(context);
        setContentView(R.layout.addialog);
        admobinterstitial = new InterstitialAd(getContext());
        admobinterstitial.setAdUnitId(getContext().getString(R.string.admobfullid));
        admobinterstitial.loadAd(new AdRequest.Builder().build());

        // The Facebook ad is built here, but its load starts only at the end of
        // InterstitialFacebook, after its listener is set.
        fbinterstitialAd = new com.facebook.ads.InterstitialAd(getContext(), getContext().getResources().getString(R.string.fbsharefullid));
        InterstitialFacebook();
        AdMobFullAd();
        loadinglayout = findViewById(R.id.loadinglayout);
    }

    private void AdMobFullAd() {

        admobinterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("adzzz dialogad share admob full ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz dialogad share admob full ad error " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                dismiss();
            }
        });
    }

    private void InterstitialFacebook() {


        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissing when the ad closes takes the loading layout off screen, the same as
                // the AdMob listener does.
                dismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                System.out.println("adzzz dialogad share fbfull error + " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("adzzz dialogad share fb full ad loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

// load the ad
        fbinterstitialAd.loadAd();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Either ad is enough to start the wait. For example, if only AdMob has loaded at attach
        // time but the Facebook ad finishes during the 2000 ms, run() shows the Facebook ad,
        // because it is checked first.
        if (fbinterstitialAd.isAdLoaded() || admobinterstitial.isLoaded()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fbinterstitialAd.isAdLoaded()) {
                        fbinterstitialAd.show();
                    } else if (admobinterstitial.isLoaded()) {
                        admobinterstitial.show();
                    } else {
                        // Reached when an ad was loaded at attach time but none is loaded when the
                        // delay ends, so the dialog still closes.
                        dismiss();
                    }
                }
            }, 2000);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
