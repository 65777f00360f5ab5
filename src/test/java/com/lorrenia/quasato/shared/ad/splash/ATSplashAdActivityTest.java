package com.lorrenia.quasato.shared.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.quasato.shared.ad.splash.activity.ATSplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash ad opens from the manifest, shows in its container, and closes when skipped. */
@RunWith(RobolectricTestRunner.class)
public class ATSplashAdActivityTest {

    @Test
    public void showsTheAdAndClosesOnSkip() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ATSplashAdActivity.class);
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(open, 0).size());
        ActivityController<ATSplashAdActivity> controller = Robolectric.buildActivity(ATSplashAdActivity.class, open).setup();
        ATSplashAdActivity activity = controller.get();

        assertTrue(SplashAdManager.INSTANCE.isAdShowing());
        assertTrue(SplashAdManager.INSTANCE.getLastDisplayedAt() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(com.lorrenia.quasato.ad.R.id.o).getVisibility());
        ViewGroup container = activity.findViewById(com.lorrenia.quasato.ad.R.id.d);
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());

        container.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SplashAdManager.INSTANCE.isAdShowing());
        controller.destroy();
    }
}
