/*
 * On process start, stores the instance in static fields and initializes the Parse SDK. It also
 * lazily creates one shared Volley request queue, to which callers add tagged requests and from
 * which they cancel requests by tag.
 */
package com.telrania.vampirer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;

public class VampireApp extends Application {

    private static final String TAG = "VampireApp";

    private RequestQueue mRequestQueue;

    /**
     * sVampireApp and mInstance both refer to the same object and stay null until onCreate runs.
     */
    private static VampireApp sVampireApp;

    private static VampireApp mInstance ;
    public static synchronized VampireApp getInstance() {
        return mInstance;
    }

    public static VampireApp getPhotoApp() {
        return sVampireApp;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
    public <T> void addToRequestQueue(Request<T> req, String tag) {

        // A null or empty tag falls back to TAG, so the request can still be cancelled with
        // cancelPendingRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);


        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // The queue exists only after the first request, so before that there is nothing to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    public Context getContext() {
        return sVampireApp.getApplicationContext();
    }
    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue is not tied to any one
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        sVampireApp = this;
        mInstance = this;
        // Parse is configured here at process start so that later Parse calls find it set up.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APP_ID")
                .server("http://parse-server.example:1337/parse")

                .build()
        );
    }
}
