// Stand-in for the AdMob SDK's banner view, which no registry here serves. Like the real one, it
// draws its ad in a web view; a loaded banner is a plain solid block of its AdSize, blank until a
// load succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final WebView webView;
    private AdSize adSize;
    private AdListener adListener;

    /** Android builds a web view only on a thread with a Looper, and throws elsewhere. */
    public AdView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Every ad unit of this stand-in is served alike, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No checks here; AdMob throws IllegalStateException when the ad size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        request.load(getContext(), adListener, new Runnable() {
            @Override
            public void run() {
                webView.setBackgroundColor(Color.rgb(255, 193, 7));
            }
        });
    }

    public void destroy() {
        webView.destroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(adSize.widthDp * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(adSize.heightDp * density), MeasureSpec.EXACTLY));
    }
}
