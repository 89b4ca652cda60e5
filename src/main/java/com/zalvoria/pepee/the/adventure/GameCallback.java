package com.zalvoria.pepee.the.adventure;

/**
 * What the game sends to the Android activity: integer message codes, analytics events and the
 * screens it shows.
 */
public interface GameCallback {
    /**
     * Codes 1 to 7 drive the banner, full-screen ads, the store and sharing; 0 and 8 do nothing.
     */
    void sendMessage(int what);

    void sendEvent(String category);

    void trackScreen(String screenName);
}
