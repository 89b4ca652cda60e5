/*
 * Starts whatever activity the manifest's launch intent names, then takes the GameCallback out of
 * the JungleBike listener and calls it as the game would. Each test checks what the activity does
 * through banner visibility, started intents and the log lines of the ad and analytics stubs.
 * AsyncTask work is held on a paused executor, so a test must call settle after a load before it
 * asserts on that load's result.
 */
package com.zalvoria.pepee.the.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the app from its manifest and plays the game's part through the callback it hands over. */
@RunWith(RobolectricTestRunner.class)
public class pepeetheadventureActivityTest {
    /**
     * Used twice: as the data of the store intent, and as the end of the shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.zalvoria.pepee.the.adventure";

    /**
     * Holds AsyncTask work until settle runs it, so requests made in a row all start before any of
     * them finishes.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity, callback and banner container are all set by launch, so every test calls
     * launch first.
     */
    private pepeetheadventureActivity activity;
    private GameCallback game;
    private ViewGroup bannerContainer;

    private void launch() throws Exception {
        // This must come before the activity is built, or AsyncTasks started during setup would
        // bypass the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest rather than the code, so a launcher that is not a
        // pepeetheadventureActivity fails here in asSubclass.
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(pepeetheadventureActivity.class), launch).setup().get();
        settle();
        // The callback field is package-private; the test reaches it by sharing the package.
        game = ((JungleBike) activity.getApplicationListener()).callback;
        // The layout is expected to hold the GL surface at child 0 and the banner container at
        // child 1 of the content's first view.
        ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(mainView.getChildAt(0) instanceof GLSurfaceView20);
        bannerContainer = (ViewGroup) mainView.getChildAt(1);
    }

    /** Finishes the background work, then runs what it posted to the UI thread. */
    private void settle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Only exact matches count, so a longer message that contains the text is not counted.
     */
    private static long count(String message) {
        return logs("pepeetheadventureActivity").stream().filter(message::equals).count();
    }

    @Test
    public void startsTheGameWithAHiddenLoadedBanner() throws Exception {
        launch();
        assertEquals("com.zalvoria.pepee.the.adventure", activity.getPackageName());
        // Setup has already settled, so the banner has loaded while its container is still GONE.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertTrue(bannerContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void codesOneAndTwoShowAndHideTheBanner() throws Exception {
        launch();
        game.sendMessage(1);
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        game.sendMessage(2);
        assertEquals(View.GONE, bannerContainer.getVisibility());
    }

    /**
     * Code 4 with nothing loaded logs no show. Two 3s before settling give one load, so a second
     * request is dropped while one is pending. Two 4s then log two shows, and the second also logs
     * a skip because the first show used the ad up. A later 3 loads again, bringing the count to
     * 2.
     */
    @Test
    public void codesThreeAndFourLoadAndShowOneInterstitialAtATime() throws Exception {
        launch();
        game.sendMessage(4);
        settle();
        assertEquals(0, count("show interstitials"));

        game.sendMessage(3);
        game.sendMessage(3);
        settle();
        assertEquals(1, count("interstitial loaded"));

        game.sendMessage(4);
        game.sendMessage(4);
        assertEquals(2, count("show interstitials"));
        assertEquals(1, count("... not loaded yet, skip it"));

        game.sendMessage(3);
        settle();
        assertEquals(2, count("interstitial loaded"));
    }

    @Test
    public void offlineAdsFailAndFullScreenAdsRetryAdmobWhileAdbuddizIsOff() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is kept so it can be restored halfway through the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        // The AdRequest stub fails with code 2 when no network is active, and the failed banner is
        // then taken out of its container.
        assertEquals(1, count("banner failed : 2"));
        assertEquals(0, bannerContainer.getChildCount());

        game.sendMessage(3);
        settle();
        assertEquals(1, count("interstitial failed, code = 2"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        game.sendMessage(3);
        settle();
        game.sendMessage(4);
        // Both attempts log the AdMob load, the failed one and the good one, so no other network
        // is tried.
        assertEquals(2, count("loadFullAds admob"));
        assertEquals(1, count("interstitial loaded"));
        assertEquals(1, count("show interstitials"));
    }

    @Test
    public void codeFiveOpensTheStorePage() throws Exception {
        launch();
        game.sendMessage(5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(STORE), started.getData());
    }

    /**
     * Each call adds one app that answers ACTION_SEND with text/plain, so the activity's search
     * for share targets finds it.
     */
    private void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void codesSixAndSevenShareToTheMatchingApp() throws Exception {
        launch();
        game.sendMessage(6);
        // Without any share app, code 6 starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        install("com.example.mail");
        game.sendMessage(7);
        Intent generic = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, generic.getAction());
        assertEquals("Share via", generic.getCharSequenceExtra(Intent.EXTRA_TITLE));

        install("com.facebook.katana");
        install("com.twitter.android");
        for (int code = 6; code <= 7; code++) {
            game.sendMessage(code);
            // The app-specific intent travels inside the chooser as its EXTRA_INTENT.
            Intent target = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(code == 6 ? "com.facebook.katana" : "com.twitter.android", target.getPackage());
            assertEquals("Jungle Bike", target.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        }
        List<String> events = logs("JunhgleBikeActivity");
        // Each code is sent twice, once with no app at 192 and once in the loop, so the share
        // event is logged even when nothing is started.
        assertEquals(2, events.stream().filter("sendEvent = fb_share"::equals).count());
        assertEquals(2, events.stream().filter("sendEvent = twitter_share"::equals).count());
    }

    @Test
    public void eventsAndScreensAreLoggedWithoutATracker() throws Exception {
        launch();
        game.sendEvent("level_up");
        game.trackScreen("menu");
        // No tracker is set up here, so both calls leave only these log lines.
        assertTrue(logs("JunhgleBikeActivity").containsAll(List.of("sendEvent = level_up", "trackScreen = menu")));
    }

    @Test
    public void otherCodesDoNothing() throws Exception {
        launch();
        game.sendMessage(1);
        // Codes 0 and 8 fall outside 1 to 7: the banner stays visible from code 1, nothing is
        // started and no hide is logged.
        game.sendMessage(0);
        game.sendMessage(8);
        settle();
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logs("pepeetheadventureActivity").contains("hide banner"));
    }
}
