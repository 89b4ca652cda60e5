package com.zalvoria.pepee.the.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheGameWithAHiddenLoadedBanner() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        pepeetheadventureActivity activity = (pepeetheadventureActivity) Robolectric
                .buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(pepeetheadventureActivity.class), launch).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.zalvoria.pepee.the.adventure", activity.getPackageName());
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView20);
        ViewGroup banner = (ViewGroup) main.getChildAt(1);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
