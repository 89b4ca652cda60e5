/*
 * Hosts the game's view in a full-screen Android activity and serves the game's requests for ads,
 * sharing and analytics. The game is handed a callback whose sendMessage codes drive the rest:
 * codes 1 to 4 post banner and full-screen ad work to the UI thread, and codes 5 to 7 open the
 * store listing or a share chooser. A banner sits in a hidden container above the game view until
 * code 1 shows it. Full-screen ads go through either AdMob interstitials or AdBuddiz, chosen by
 * the useAdbuddiz flag that the two networks' failure listeners flip. A load request (code 3) has
 * to come before a show request (code 4) for anything to appear.
 */
package com.zalvoria.pepee.the.adventure;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class pepeetheadventureActivity extends AndroidApplication {
    private static final String TAG = "pepeetheadventureActivity";

    private RelativeLayout.LayoutParams bannerParams;
    /**
     * Holds the AdView once it has loaded; showBanner and hideBanner toggle this container, not
     * the AdView itself.
     */
    private ViewGroup bannerContainer;

    private boolean enableAdmobInterstitials;
    /**
     * Set while an interstitial load has been requested and not yet shown; loadAdmobInterstitial
     * does nothing while it is true, and it is cleared after a show or a failed load.
     */
    private boolean interstitialHasInited = false;
    private InterstitialAd interstitial;
    private boolean enableAdbuddiz;
    /**
     * Picks the network for both loadFullAds and showFullAds, so a load and the matching show go
     * to the same network unless a failure callback flips the flag between them.
     */
    private boolean useAdbuddiz = false;
    private AdView bannerView;
    private RelativeLayout mainView;

    private Tracker tracker;
    /**
     * Handed to the game in onCreate; a code outside 1 to 7 falls through every branch and is
     * ignored.
     */
    private GameCallback callback = new GameCallback() {
        @Override
        public void sendMessage(int what) {
            Gdx.app.log(TAG, "sendMessage : " + what);
            // Codes 1 to 4 touch views or ad objects, which Android expects to be used on the UI
            // thread, so each is posted with runOnUiThread instead of run on the calling thread.
            if(1 == what) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner();
                    }
                });

            } else if(2 == what) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBanner();
                    }
                });

            } else if(3 == what) {
                // Posted too, so the ad flags are only read and set on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFullAds();
                    }
                });

            } else if(4 == what) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullAds();
                    }
                });

            } else if(5 == what) {
                // Codes 5 to 7 start activities straight from the calling thread without posting.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.zalvoria.pepee.the.adventure");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } else if(6 == what) {
                // The fragment is matched against package and activity names in shareApp(String);
                // the analytics event is sent whether or not any share target matched.
                shareApp("face" );
                sendEvent("fb_share");

            } else if(7 == what) {
                shareApp("twitter");
                sendEvent("twitter_share");
            }
        }

        @Override
        public void sendEvent(String category) {
            Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + category);
            // Without a tracker the event is only logged.
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("game")
                        .setAction("event")
                        .setLabel(category)
                        .build());
            }
        }

        @Override
        public void trackScreen(String screenName) {
            Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + screenName);
            if(tracker != null) {
                // The screen name is set on the tracker before the hit, so this view hit and later
                // hits carry it.
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainView = new RelativeLayout(this);
        setContentView(mainView);
        // The game view is added first, so the banner container added after it is drawn on top of
        // the game.
        View gameView = initializeForView(new JungleBike(callback));
        mainView.addView(gameView);

        /**
         * admob banner
         */
        bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerContainer = new LinearLayout(this);
        mainView.addView(bannerContainer, bannerParams);
        // Hidden until the game sends code 1, even after the banner has loaded.
        bannerContainer.setVisibility(View.GONE);
        if(!"YOUR_ADMOB_BANNER_UNIT_ID".equals("") && !"YOUR_ADMOB_BANNER_UNIT_ID".equals(null)) {
            // The AdView is only built in the task's onPostExecute, so bannerView stays null until
            // that runs.
            new AdmobBannerTask().execute();
        }

        if(!"".equals("") && !"".equals(null)) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("");
        }

        if(!"YOUR_ADMOB_INTERSTITIAL_UNIT_ID".equals("") && !"YOUR_ADMOB_INTERSTITIAL_UNIT_ID".equals(null)) {
            enableAdmobInterstitials = true;

        } else {
            enableAdmobInterstitials = false;
        }

        if(!"".equals("") && !"".equals(null)) {
            enableAdbuddiz = true;
            AdBuddiz.setPublisherKey("");
            AdBuddiz.setDelegate(adbuddizListener);
        } else {
            enableAdbuddiz = false;
        }
        // Full-screen ads start with AdMob. Interstitial failures, while AdBuddiz is on, and AdBuddiz
        // failures switch the choice between the two networks.
        useAdbuddiz = false;
    }

    @Override
    protected void onDestroy() {
        // The banner's web view is released with the activity.
        if(bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fallback share: a plain chooser over every app that takes text, used when no app matched the
     * requested fragment.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareTitle = "Jungle Bike";
        String shareBody = "Check out this great game : ";
        shareBody += "https://play.google.com/store/apps/details?id=com.zalvoria.pepee.the.adventure";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void shareApp(String nameApp) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        // When no activity takes text/plain at all, no chooser is started.
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareTitle = "Jungle Bike";
                String shareBody = "Check out this great game : ";
                shareBody += "https://play.google.com/store/apps/details?id=com.zalvoria.pepee.the.adventure";

                // nameApp has to be lower case because both names are lowered before the contains
                // check; for example "face" matches any package or activity whose name contains
                // that fragment.
                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                        info.activityInfo.name.toLowerCase().contains(nameApp)) {
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(sharingIntent);
                }
            }

            if(targetedShareIntents.size() == 0) {
                shareApp();
                return;
            }
            // The first match becomes the chooser's main intent and the rest are added as initial
            // intents; with three matches, one goes to createChooser and two into
            // EXTRA_INITIAL_INTENTS. remove(0) runs before toArray, so the first match is not
            // listed twice.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }
    }

    private void showBanner() {
        Gdx.app.log(TAG, "show banner");
        bannerContainer.setVisibility(View.VISIBLE);
    }

    private void hideBanner() {
        Gdx.app.log(TAG, "hide banner");
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Code 3 path: the load goes to whichever network the flag names at this moment.
     */
    private void loadFullAds() {
        if(useAdbuddiz) {
            Gdx.app.log(TAG, "loadFullAds adbuddiz");
            loadAdbuddiz();

        } else {
            Gdx.app.log(TAG, "loadFullAds admob");
            loadAdmobInterstitial();
        }
    }

    private void showFullAds() {
        if(useAdbuddiz) {
            showAdbuddiz();

        } else {
            showAdmobInterstitial();
        }
    }

    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "banner loaded");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // A banner that loads again, as on a refresh, already has the container as parent, and
            // adding a view that has a parent throws, so it is added only on the first load.
            if(bannerView.getParent() == null) {
                bannerContainer.addView(bannerView, lp);
            }
            super.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed banner load is only logged; the container keeps its visibility and nothing
            // retries here.
            Gdx.app.log(TAG, "banner failed : " + errorCode);
            super.onAdFailedToLoad(errorCode);
        }

    };

    private AdListener interstitialListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed load clears the init flag so the next load request retries. It also sends
            // the next load and show through AdBuddiz instead, when AdBuddiz is on.
            interstitialHasInited = false;
            useAdbuddiz = enableAdbuddiz;
            Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            Gdx.app.log(TAG, "interstitial loaded");
        }

    };

    /**
     * The AdView holds a web view, which Android builds only on the UI thread, so it is created in
     * onPostExecute, where it is also configured and asked to load.
     */
    private class AdmobBannerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Built fresh each time the task runs; onCreate starts the task once, so one AdView
            // exists per activity.
            bannerView = new AdView(pepeetheadventureActivity.this);
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("YOUR_TEST_DEVICE_ID").build();

            bannerView.setAdListener(bannerListener);
            bannerView.loadAd(adRequest);
            Gdx.app.log(TAG, "load banner");
        }
    }

    /**
     * Builds the request and, on its first run, the single InterstitialAd with its unit id and
     * listener; onPostExecute then starts the load. Later runs reuse the same InterstitialAd and
     * only send a new request.
     */
    private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {

        @Override
        protected AdRequest doInBackground(Void... params) {
            Gdx.app.log(TAG, "init Interstitial");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID").build();

            if(interstitial == null) {
                interstitial = new InterstitialAd(pepeetheadventureActivity.this);
                interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                interstitial.setAdListener(interstitialListener);
            }

            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest result) {
            if(result != null) {
                interstitial.loadAd(result);
            }
        }

    }

    private void loadAdmobInterstitial() {
        // The flag is set before enableAdmobInterstitials is checked, so with interstitials off
        // the first call sets it and every later call returns at once.
        if(interstitialHasInited == false) {
            interstitialHasInited = true;
            if(enableAdmobInterstitials) {
                new AdmobInterstitialsTask().execute();
            }
        }
    }

    private void showAdmobInterstitial() {
        if(interstitial != null) {
            Gdx.app.log(TAG, "show interstitials");
            // If the ad is not ready the flag stays set, so the next code 3 does not start a
            // second load while one is under way.
            if(interstitial.isLoaded()) {
                interstitial.show();
                // Cleared so the next code 3 requests a fresh interstitial.
                interstitialHasInited = false;

            } else {
                Gdx.app.log(TAG, "... not loaded yet, skip it");
            }
        }
    }

    private void loadAdbuddiz() {
        if(enableAdbuddiz) {
            // Caching only prepares an ad; showAdbuddiz shows it later if it is ready by then.
            AdBuddiz.cacheAds(this);
        }
    }

    private void showAdbuddiz() {
        if(enableAdbuddiz) {
            // An ad that is not ready is skipped without a callback here, so useAdbuddiz is left
            // as it is.
            if(AdBuddiz.isReadyToShowAd(this)) {
                AdBuddiz.showAd(this);
            }
        }
    }

    private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate() {

        @Override
        public void didCacheAd() {
            Gdx.app.log(TAG, "adbuddiz didCacheAd");
        }

        @Override
        public void didClick() {
        }

        @Override
        public void didShowAd() {
            Gdx.app.log(TAG, "adbuddiz didShowAd");
        }

        @Override
        public void didFailToShowAd(AdBuddizError error) {
            Gdx.app.log(TAG, "adbuddiz didFailToShowAd=" + error);
            // Sends the next load and show back to AdMob, undoing the switch made when an
            // interstitial failed; for example, AdMob fails, code 3 caches with AdBuddiz, its show
            // fails, and the following code 3 tries AdMob again.
            useAdbuddiz = false;
        }

        @Override
        public void didHideAd() {
            Gdx.app.log(TAG, "adbuddiz didHideAd");
        }

    };

}
