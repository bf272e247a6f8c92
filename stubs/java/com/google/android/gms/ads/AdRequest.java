// Stand-in for the Google Mobile Ads SDK (the real one calls public hosts when it starts).
// It never has an ad: every load fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
