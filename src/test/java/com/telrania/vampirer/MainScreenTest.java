/*
 * Runs MainActivity against a local server that serves promotion, more-apps and trending data. The
 * tests check list loading, caching by change tag, promotion rotation, link taps, the two start
 * modes and the back dialogs. setUp grants camera and storage permissions and sets up Picasso, and
 * resetTags puts both server tags back to v1 after every test. That reset keeps the tag test's
 * changes from leaking into later tests. start polls the real network without advancing the
 * scheduler clock, so the 3 s promotion ticks only run when a test idles for them. The helpers cut
 * connectivity, fetch a laid-out list row and check the next VIEW intent.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The main screen against the stand-in Parse server that stubs/parse-server/start.sh runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Store detail link prefix. Tests append a package id, sometimes followed by "&hl=en".
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetTags() throws Exception {
        setTag(1584, "v1");
        setTag(57, "v1");
    }

    /** Starts the screen and waits for all four lists, without moving the clock. */
    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 200 rounds of 100 ms real sleep, about 20 s in all, each round running whatever
        // the main looper has ready. The loop stops once there are two banners, at least one
        // more-apps entry, three promotions and at least one trending item.
        for (int i = 0; i < 200 && !(activity.bannerlist.size() == 2 && activity.appGridData.size() > 0
                && activity.al_size == 3 && MainActivity.trendingData.size() > 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void setTag(int refCode, String tag) throws Exception {
        // The connection targets the object named "ref" plus refCode and sends a JSON body that
        // sets jsonChangeTag.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/classes/AppXML/ref" + refCode).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APP_ID");
        c.setRequestProperty("X-Parse-Master-Key", "stand-in-master-key");
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"jsonChangeTag\":\"" + tag + "\"}").getBytes());
        // Asserting 200 makes a missing or refusing server fail the test here, not later in the
        // app.
        assertEquals(200, c.getResponseCode());
    }

    private static void offline() {
        // A null active network makes the app's connectivity check see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static View item(MainActivity activity, int recycler, int position) {
        // This returns the laid-out row at the given position. It throws NullPointerException if
        // that row is not on screen.
        return ((RecyclerView) activity.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpens(MainActivity activity, String uri) {
        // Each call consumes one started intent, so repeated checks read successive launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void startLoadsTheListsAndRotatesThePromotions() throws Exception {
        // Six of the other lists load along with the four checked below.
        MainActivity activity = start();
        // Own package and the entry without packageId are skipped; the old host is rewritten.
        assertEquals("com.example.nightsky", activity.bannerlist.get(0).getPackageId());
        assertEquals("http://assets.example/banners/nightsky.png", activity.bannerlist.get(0).getIcon());
        assertEquals("com.example.oldfilm", activity.bannerlist.get(1).getPackageId());
        assertEquals(3, activity.appGridData.size());
        for (AppSettings app : activity.appGridData) {
            assertFalse(app.getAppId().endsWith("com.telrania.vampirer"));
        }
        assertEquals(3, MainActivity.trendingData.size());
        assertEquals("http://assets.example/trending/fangs.png", MainActivity.trendingData.get(0).getImage());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_banner_main)).getAdapter().getItemCount());

        // A tick every 3 s: item 0 goes to promotionbutton, the others to promotionbutton1.
        int[] expected = {0, 1, 2, 2};
        // Each step advances 3 s and so fires one tick. After 3, 6, 9 and 12 s, pos reads 0, 1, 2
        // and then 2 again.
        for (int pos : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(pos, activity.pos);
        }
        // After the wrap promotionbutton1 still shows item 2, and a tap opens it.
        activity.promotionbutton1.performClick();
        assertOpens(activity, STORE + "com.example.comicface");
    }

    @Test
    public void promotionsRotateWhenTheyArriveAfterTheFirstTick() throws Exception {
        // A slow network: the promotion file comes only after the first tick.
        VampireApp.getInstance().getRequestQueue().stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds in, the first tick has passed with no promotions loaded.
        assertEquals(0, activity.al_size);
        VampireApp.getInstance().getRequestQueue().start();
        Wait.until(() -> activity.al_size == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once the three promotions arrive, a later tick still rotates them, and count shows it
        // ran.
        assertTrue(activity.count > 0);
    }

    @Test
    public void sameTagReadsStorageNewTagFetchesTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The tag was stored but the raw trending file never came: the list still loads.
        context.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("TRENDINGCHANGETAG", "v1").apply();
        // With only the tag stored and no file, the screen still fetches and gets three apps and
        // three trending items.
        assertEquals(3, start().appGridData.size());
        assertEquals(3, MainActivity.trendingData.size());
        // Saves a one-entry more-apps document under tag v1, matching the server's tag, so the
        // next start should read it from storage.
        new SaveJson().saveJsonToInternalStorage("moreapps", "v1", new JSONObject(
                "{\"iconUrl\":\"i/\",\"appUrl\":\"u/\",\"promoAds\":[{\"name\":\"Stor\u00e9d\",\"icon\":\"s.png\",\"appId\":\"a\"}]}"), context);
        String trending = context.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("TRENDING", null);
        // The trending file is overwritten at the path kept in preferences with one sticker, again
        // under an unchanged tag.
        try (FileOutputStream out = new FileOutputStream(trending)) {
            out.write("{\"imageUrl\":\"i/\",\"stickers\":[{\"name\":\"s\",\"changeTag\":\"c\",\"image\":\"s.png\",\"version\":1,\"type\":1}]}".getBytes());
        }

        MainActivity again = start();
        // Both lists now come from storage: one app with the stored name, and one trending item.
        assertEquals(1, again.appGridData.size());
        assertEquals("Stor\u00e9d", again.appGridData.get(0).getAppName());
        assertEquals(1, MainActivity.trendingData.size());

        // Changing both server tags to v2 makes the next start fetch from the server again, giving
        // three of each and storing "v2" as the more-apps tag.
        setTag(1584, "v2");
        setTag(57, "v2");
        MainActivity changed = start();
        Wait.until(() -> MainActivity.trendingData.size() == 3);
        assertEquals(3, changed.appGridData.size());
        assertEquals("v2", context.getSharedPreferences(context.getPackageName() + ".PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE).getString("moreapps", null));
    }

    @Test
    public void bannerAndMoreAppsTapsOpenTheirLinks() throws Exception {
        MainActivity activity = start();
        // The banner's call-to-action opens its store link with "&hl=en".
        item(activity, R.id.rv_banner_main, 0).findViewById(R.id.cta).performClick();
        assertOpens(activity, STORE + "com.example.nightsky&hl=en");
        // promoApp "0": a tap does nothing.
        item(activity, R.id.rv_banner_main, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 2 of the more-apps list links to its package without the language suffix.
        item(activity, R.id.moreappsrecycler, 2).performClick();
        assertOpens(activity, STORE + "com.example.comicface");
    }

    @Test
    public void promotionButtonsLaunchAnInstalledAppElseItsLink() throws Exception {
        MainActivity activity = start();
        // When nothing installed answers for the package, the button opens the store link.
        activity.promotionbutton.performClick();
        assertOpens(activity, STORE + "com.example.nightsky");
        ComponentName installed = new ComponentName("com.example.nightsky", "com.example.nightsky.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package makes the next tap launch that component
        // directly.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        activity.promotionbutton.performClick();
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());

        offline();
        // Offline, promotionbutton1 shows the no-internet toast.
        activity.promotionbutton1.performClick();
        assertEquals("Please Enbale Internet", ShadowToast.getTextOfLatestToast());
        activity.promotionbutton.performClick();
        // Offline, promotionbutton opens a fixed package's store link, not the promoted one.
        assertOpens(activity, STORE + "com.telrania.menhairstyles&hl=en");
    }

    @Test
    public void startButtonsSetTheModeAndOpenThePreview() throws Exception {
        // The lists are not needed here, so the screen is built without waiting for them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.framebutton).performClick();
        // The frame button sets framebuttonmode and clears manmode, and the start button does the
        // opposite.
        assertTrue(MainActivity.framebuttonmode);
        assertFalse(MainActivity.manmode);
        // The ad dialog shows and, with no ad ready, closes: the preview opens then.
        assertSame(activity.addialogmain, ShadowDialog.getLatestDialog());
        // Idling lets the dialog close when no ad is ready, and the preview starts after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.addialogmain.isShowing());
        assertEquals(Preview_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        offline();
        // ShadowDialog is reset so that a null latest dialog proves no ad dialog was shown
        // offline.
        ShadowDialog.reset();
        activity.findViewById(R.id.startbutton).performClick();
        assertTrue(MainActivity.manmode);
        assertFalse(MainActivity.framebuttonmode);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Preview_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheMoreAppsExitDialogWhenOnline() throws Exception {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling fills the exit dialog's list with the three more-apps entries.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rv_exit)).getAdapter().getItemCount());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and keeps the screen open. OK, reached after a second back
        // press, finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksYesNoWhenOffline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Offline, back shows a plain AlertDialog, and its positive button finishes the activity
        // once the looper runs.
        assertEquals("Do you really want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdFailureIsLogged() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured to check the ad failure message. The finally block restores it
        // even if an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.findViewById(R.id.native_ad_container));
            // With the ad load failed, the native ad container stays empty.
            assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("admob main native ad error3"));
    }
}
