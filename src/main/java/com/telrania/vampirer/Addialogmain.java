/*
 * Shows the addialog loading layout and then, once the dialog is attached to a window, shows an
 * AdMob interstitial after a 2000 ms delay, or dismisses itself at once if no ad has loaded. The
 * constructor starts the ad request and installs the listener. Closing the ad dismisses the dialog
 * and requests a new ad on the same InterstitialAd object, so the new ad can only be used if this
 * same dialog instance is shown again.
 */
package com.telrania.vampirer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Addialogmain extends Dialog implements  DialogInterface.OnCancelListener {
    private InterstitialAd admobinterstitial;
    LinearLayout loadinglayout;

    Addialogmain(Context context) {
        super(context);
        setContentView(R.layout.addialog);
        // Loading is asynchronous, so onAttachedToWindow only sees an ad here if the request
        // finished before the dialog was shown.
        admobinterstitial = new InterstitialAd(getContext());
        admobinterstitial.setAdUnitId(getContext().getString(R.string.admobfullid));
        admobinterstitial.loadAd(new AdRequest.Builder().build());
        AdMobFullAd();
        loadinglayout = findViewById(R.id.loadinglayout);
    }
    private void AdMobFullAd() {

        admobinterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("adzzz dialogad main admob full ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz dialogad admob full ad error " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Dismiss first so the loading layout is not left on screen after the ad closes,
                // then start the next request for a later show of this instance.
                dismiss();
                admobinterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both checks are needed: the first decides whether to wait at all, and the second, 2000
        // ms later, covers the ad no longer being loaded when the delayed task runs.
        if (admobinterstitial.isLoaded()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (admobinterstitial.isLoaded()) {
                        admobinterstitial.show();
                    } else {
                        dismiss();
                    }
                }
            }, 2000);

        } else {
            // With nothing loaded the dialog closes right after attaching, so the caller never
            // waits on it.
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
