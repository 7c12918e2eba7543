/*
 * Checks the launcher screen: what it stores and requests on start, the ad grid filled by two
 * background fetches, its buttons and links, the offline dialog, and the exit list shown on back.
 * open builds the activity, and startScreen then waits through Waits.until for both fetches and
 * their display, so its callers get a grid of six children. setUp clears the static exit list
 * first, because that list outlives a single activity and startScreen waits for it to hold six
 * entries.
 */
package tortavel.mustache.coloreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Set by open; each test calls open, directly or through startScreen, before using it.
     */
    private ZAStartActivity activity;

    @Before
    public void setUp() {
        Waits.startPicasso();
        // Without this reset, a previous test's six exit entries would satisfy startScreen's wait
        // before this test's fetch is done.
        ZAStartActivity.AdData.setArrAdDataExit(new ArrayList<>());
    }

    /** The launcher activity; its permission request is taken off the started activities. */
    private void open() {
        activity = Robolectric.buildActivity(ZAStartActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher activity, with both ad lists fetched from the stand-in server. */
    private RecyclerView startScreen() {
        open();
        ViewGroup adView = activity.findViewById(R.id.adView);
        // The first fetch adds a child to adView, and the second fills the static exit list with
        // six entries.
        Waits.until(() -> adView.getChildCount() > 0 && ZAStartActivity.AdData.getArrAdDataExit().size() == 6);
        // A task queued behind both fetches posts after their results, so both have been shown.
        boolean[] shown = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> shown[0] = true));
        Waits.until(() -> shown[0]);
        // The ad layout is added once, and the grid is looked up inside that child.
        assertEquals(1, adView.getChildCount());
        RecyclerView grid = adView.getChildAt(0).findViewById(R.id.ad_recycle_view);
        // Grid children appear only after layout, which the main-looper idling inside until lets
        // run.
        Waits.until(() -> grid.getChildCount() == 6);
        return grid;
    }

    private Intent clickAndNext(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startStoresScreenSizeAsksPermissionsAndShowsTheSixApps() {
        RecyclerView grid = startScreen();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default of 0 makes a missing stored size fail instead of passing by chance.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, pref.getInt("screenWidth", 0));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, pref.getInt("screenHeight", 0));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 and the three permissions in this exact order, because the arrays are
        // compared as lists.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        ImageView icon = grid.getChildAt(5).findViewById(R.id.appicon);
        // The last icon loads in the background, so the test waits for its drawable.
        Waits.until(() -> icon.getDrawable() != null);
        TextView privacy = activity.findViewById(R.id.txt_start_privacy);
        assertTrue(privacy.getText().toString().contains("Privacy Policy"));
    }

    @Test
    public void offlineShowsTheDialogWhoseTryAgainReopensAndRateToasts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, open shows the offline dialog instead of fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertFalse(dialog.isShowing());
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZAStartActivity.class.getName(), reopen.getComponent().getClassName());
        // CLEAR_TOP makes a running start screen come back with the screens above it closed,
        // instead of stacking a copy.
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // While offline, rate starts nothing and only shows the toast.
        assertNull(clickAndNext(activity.findViewById(R.id.lin_rate)));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenMainRateAndMoreApps() {
        open();
        assertEquals(ZAMainActivity.class.getName(),
                clickAndNext(activity.findViewById(R.id.lin_start)).getComponent().getClassName());
        // With the default connected network, rate opens the app's own store page as a web
        // address.
        assertEquals("http://play.google.com/store/apps/details?id=tortavel.mustache.coloreffect",
                clickAndNext(activity.findViewById(R.id.lin_rate)).getDataString());
        // More apps opens the address held in ZuppiterApps_Const.SHARE_APP.
        assertEquals(ZuppiterApps_Const.SHARE_APP, clickAndNext(activity.findViewById(R.id.lin_more)).getDataString());
    }

    @Test
    public void adClickOpensTheStoreAndThePrivacyLinkThePolicy() {
        RecyclerView grid = startScreen();
        // The ad tries a market: address first; Robolectric does not check by default that any
        // activity takes an intent, so it starts.
        assertEquals("market://details?id=example.apps.hairstyler", clickAndNext(grid.getChildAt(1)).getDataString());

        Intent policy = clickAndNext(activity.findViewById(R.id.txt_start_privacy));
        assertEquals(Privacy_Policy_activity.class.getName(), policy.getComponent().getClassName());
        Activity policyScreen = Robolectric.buildActivity(Privacy_Policy_activity.class, policy).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policyScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The policy screen shows the privacy_policy string as the first child of its scroll view.
        assertEquals(policyScreen.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAStoreAppTheAdOpensTheStoreWebPage() {
        RecyclerView grid = startScreen();
        // With activity checks on, an intent that no activity resolves fails to start, so the
        // market: address fails here and the app falls back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only this activity answers http VIEW intents, so only the web form of the store page can
        // start.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals("http://play.google.com/store/apps/details?id=example.apps.photoframes",
                clickAndNext(grid.getChildAt(0)).getDataString());
    }

    @Test
    public void backShowsTheExitListWhoseYesClosesTheStartScreen() {
        startScreen();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full down-and-up back press opens the exit screen instead of closing the start screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZAExitActivity.class.getName(), exit.getComponent().getClassName());

        ZAExitActivity no = Robolectric.buildActivity(ZAExitActivity.class, exit).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        // No closes only the exit screen, and the start screen stays.
        assertFalse(activity.isFinishing());

        ZAExitActivity yes = Robolectric.buildActivity(ZAExitActivity.class, exit).setup().get();
        RecyclerView list = yes.findViewById(R.id.exit_recycle_view);
        // The exit list shows the six entries of the static exit data that startScreen waited for.
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        // The third entry opens its own store address.
        assertEquals("market://details?id=example.apps.facestickers", shadowOf(yes).getNextStartedActivity().getDataString());
        yes.findViewById(R.id.btn_yes).performClick();
        // Yes also closes the start screen, perhaps through work posted to the main looper, so the
        // test waits.
        Waits.until(activity::isFinishing);
        assertTrue(yes.isFinishing());
    }
}
