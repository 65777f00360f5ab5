/*
 * Starts the permission page the way the capture screens do, through
 * PermissionsActivity.Companion.start from a plain caller activity, then builds the page from the
 * intent that call recorded. startedFrom checks the request code and that the intent resolves to
 * exactly one activity before handing it on, so each test goes through the real launch path.
 * Permission state is set on the application's shadow before the page is built, because the page
 * settles everything during setup.
 */
package com.quasato.lorrenia.capturelib.capture.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import host.Hosts;

/** The capture permission page, started as the capture screens start it, asks for what is missing and reports back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Robolectric records the launch instead of running it, so the intent and request code 7 are
     * read back from the caller's shadow; a resolve count of 1 shows the intent names an activity
     * the package manager knows.
     */
    private Intent startedFrom(Activity caller) {
        PermissionsActivity.Companion.start(caller, 7, PERMISSIONS);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(started.intent, 0).size());
        return started.intent;
    }

    @Test
    public void grantedPermissionsCloseThePageAsGranted() {
        Activity caller = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);

        // With both permissions granted, the page is expected to finish during setup itself,
        // leaving result code 0.
        PermissionsActivity page = Hosts.keep(Robolectric.buildActivity(PermissionsActivity.class, startedFrom(caller)).setup()).get();

        assertTrue(page.isFinishing());
        assertEquals(0, shadowOf(page).getResultCode());
    }

    @Test
    public void missingPermissionsAreRequested() {
        Activity caller = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);

        // With both permissions denied, the page stays open and asks for them.
        PermissionsActivity page = Hosts.keep(Robolectric.buildActivity(PermissionsActivity.class, startedFrom(caller)).setup()).get();

        assertFalse(page.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        // The recorded request must name both permissions in the same order as PERMISSIONS.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }
}
