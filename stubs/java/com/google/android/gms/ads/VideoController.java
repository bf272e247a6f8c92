// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// It never has an ad, so no native ad ever hands out one of these.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract boolean hasVideoContent();

    public abstract float getAspectRatio();

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
