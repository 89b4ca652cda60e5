// Stand-in for the AdBuddiz SDK, which no registry here serves: caching readies one ad, and a show
// uses it up or tells the delegate that none was ready.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
    private static AdBuddizDelegate delegate;
    private static boolean adReady;

    private AdBuddiz() {
    }

    /** Every publisher of this stand-in is served alike, so the key is not kept. */
    public static void setPublisherKey(String key) {
    }

    public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
        delegate = adBuddizDelegate;
    }

    /**
     * Ready at once here; AdBuddiz downloads the ad first.
     */
    public static void cacheAds(Activity activity) {
        adReady = true;
        delegate.didCacheAd();
    }

    public static boolean isReadyToShowAd(Activity activity) {
        return adReady;
    }

    public static void showAd(Activity activity) {
        if (adReady) {
            adReady = false;
            delegate.didShowAd();
        } else {
            delegate.didFailToShowAd(AdBuddizError.NO_AD_READY);
        }
    }
}
