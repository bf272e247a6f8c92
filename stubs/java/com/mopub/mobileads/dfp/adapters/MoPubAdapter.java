// Stand-in for the MoPub mediation adapter, which no package registry serves. No ad network
// runs here, so nothing ever reads these extras and it never has an ad.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

public class MoPubAdapter {
    public static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        public BundleBuilder setPrivacyIconSize(int size) {
            bundle.putInt("privacyIconSize", size);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
