package com.lorrenia.quasato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lorrenia.quasato.test.develop.DevelopActivity;
import com.melodi.android.melodi.R;
import app.prefs.AppPrefs;

/**
 * The about page, resolved from the manifest: the privacy row opens the privacy policy's page;
 * quick taps on the version unlock the developer entry, which is kept and opens the developer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void thePrivacyRowOpensThePolicyAndQuickVersionTapsUnlockTheDeveloperEntry() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View developer = about.findViewById(R.id.btn_development);
        assertEquals(View.GONE, developer.getVisibility());

        about.findViewById(R.id.rl_settings_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertTrue(page.toUri(0), page.toUri(0).contains("privacy-policy"));

        View version = about.findViewById(R.id.about_version_text);
        for (int i = 0; i < 11; i++) {
            version.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the binding's click listener takes one tap a frame
        }
        assertEquals("ten quick taps are not enough", View.GONE, developer.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, developer.getVisibility());
        assertTrue(AppPrefs.INSTANCE.isDebugEnabled());

        developer.performClick();
        assertEquals(DevelopActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void lock() {
        AppPrefs.INSTANCE.setDebugEnabled(false);
    }
}
