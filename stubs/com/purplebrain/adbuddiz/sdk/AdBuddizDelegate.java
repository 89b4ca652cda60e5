// Stand-in for the AdBuddiz SDK's listener, which no registry here serves.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
    void didCacheAd();

    void didClick();

    void didShowAd();

    void didFailToShowAd(AdBuddizError error);

    void didHideAd();
}
