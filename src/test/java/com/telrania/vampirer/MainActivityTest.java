/*
 * Resolves the package's launch intent, builds MainActivity from it, and checks that the app runs
 * under VampireApp and that each listed view id is present. Picasso's content provider is set up
 * first so image loading can start.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsMainActivityWithItsViews() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The intent comes from the manifest's launcher entry for the package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telrania.vampirer");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // This fails if the manifest names another application class.
        assertTrue(activity.getApplication() instanceof VampireApp);
        for (int id : new int[]{R.id.rootview, R.id.moreappsrecycler, R.id.promotionbutton, R.id.promotionbutton1,
                R.id.moreappstext, R.id.rv_banner_main, R.id.image_splash, R.id.framebutton, R.id.startbutton,
                R.id.native_ad_container}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
