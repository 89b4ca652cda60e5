// Stand-in for the AdMob SDK's AdRequest, which no registry here serves. A load succeeds when the
// device has a connected active network, and fails with a network error otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    /**
     * Public in AdMob; package-private here, so only this stub's own classes can use it.
     */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Tells the listener on the main thread how the load ended; onLoaded runs first on success. */
    void load(Context context, final AdListener listener, final Runnable onLoaded) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    onLoaded.run();
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Every request of this stand-in is served a test ad, so the test devices are not kept. */
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
