package com.telrania.vampirer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.toolbox.p;
import com.parse.Parse;

public class VampireApp extends Application {

    private static final String TAG = "VampireApp";

    private o mRequestQueue;

    private static VampireApp sVampireApp;

    private static VampireApp mInstance ;
    public static synchronized VampireApp getInstance() {
        return mInstance;
    }

    public static VampireApp getPhotoApp() {
        return sVampireApp;
    }
    public <T> void addToRequestQueue(n<T> req) {
        req.a((Object)TAG);
        getRequestQueue().a(req);
    }
    public <T> void addToRequestQueue(n<T> req, String tag) {

        req.a(TextUtils.isEmpty(tag) ? TAG : tag);


        getRequestQueue().a(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.a(tag);
        }
    }
    public Context getContext() {
        return sVampireApp.getApplicationContext();
    }
    public o getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = p.a(getApplicationContext());
        }
        return mRequestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        sVampireApp = this;
        mInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APP_ID")
                .server("http://parse-server.example:1337/parse")

                .build()
        );
    }
}
