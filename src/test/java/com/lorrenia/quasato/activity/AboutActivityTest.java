/*
 * Drives the about screen as the manifest builds it and follows its developer path. Tapping the
 * privacy row starts an intent that names the privacy policy. Repeated version taps, with the main
 * looper idled between them, unlock the developer entry and turn on the app's debug flag. The
 * entry then opens the developer screen, where the rings debug checkbox is toggled and read back
 * from a newly built screen. The teardown resets both debug flags, since they outlive the
 * activities.
 */
package com.lorrenia.quasato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import android.widget.CheckBox;

import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator;
import com.lorrenia.quasato.test.develop.CommonItemView;
import com.lorrenia.quasato.test.develop.DevelopActivity;
import com.melodi.android.melodi.R;
import app.prefs.AppPrefs;
import host.Hosts;

/**
 * The about page, resolved from the manifest: the privacy row opens the privacy policy's page;
 * quick taps on the version unlock the developer entry, which is kept and opens the developer screen,
 * whose rings debug switch (the rings module's provider) is kept for the next time it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void thePrivacyRowOpensThePolicyAndQuickVersionTapsUnlockTheDeveloperEntry() {
        AboutActivity about = Hosts.keep(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        View developer = about.findViewById(R.id.btn_development);
        assertEquals(View.GONE, developer.getVisibility());

        about.findViewById(R.id.rl_settings_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy row's intent is checked only through its URI string, which also serves as
        // the failure message.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertTrue(page.toUri(0), page.toUri(0).contains("privacy-policy"));

        View version = about.findViewById(R.id.about_version_text);
        // Eleven taps, each followed by an idle so that every one counts, still leave the
        // developer entry hidden.
        for (int i = 0; i < 11; i++) {
            version.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the binding's click listener takes one tap a frame
        }
        assertEquals("ten quick taps are not enough", View.GONE, developer.getVisibility());
        // The twelfth counted tap shows the entry and sets the debug flag kept in AppPrefs.
        version.performClick();
        assertEquals(View.VISIBLE, developer.getVisibility());
        assertTrue(AppPrefs.INSTANCE.isDebugEnabled());

        developer.performClick();
        Intent develop = shadowOf(about).getNextStartedActivity();
        assertEquals(DevelopActivity.class.getName(), develop.getComponent().getClassName());

        CheckBox rings = ringsSwitch(develop);
        // The rings switch starts unchecked, since the teardown turns rings debug mode off.
        assertFalse(rings.isChecked());
        rings.performClick();
        // Checking the box sets debug mode on the rings service found through RingsServiceLocator.
        assertTrue(RingsServiceLocator.INSTANCE.getService().isDebugMode());
        assertTrue("the switch is kept", ringsSwitch(develop).isChecked());
    }

    /**
     * Builds a new developer screen from the given intent on every call, so the second call reads
     * the switch from stored state, not from the screen that was clicked.
     */
    private static CheckBox ringsSwitch(Intent develop) {
        DevelopActivity page = Hosts.keep(Robolectric.buildActivity(DevelopActivity.class, develop).setup()).get();
        return ((CommonItemView) page.findViewById(R.id.develop_rings_debug_entry)).getCheckbox();
    }

    @After
    public void lock() {
        Hosts.endAll();
        // The debug flag and the rings debug mode outlive the activities, so they are reset here
        // for other tests.
        AppPrefs.INSTANCE.setDebugEnabled(false);
        RingsServiceLocator.INSTANCE.getService().setDebugMode(false);
    }
}
