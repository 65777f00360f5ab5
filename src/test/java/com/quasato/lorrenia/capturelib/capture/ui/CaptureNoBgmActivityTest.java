/*
 * Checks that CaptureNoBgmActivity opens from its class name. The intent is first resolved through
 * the package manager, and then Robolectric builds the activity. The test checks that its first
 * fragment is CaptureNoBgmFragment and, with no permissions granted, waits for the page's request
 * text. Hosts.keep holds the activity so tearDown's endAll can end it.
 */
package com.quasato.lorrenia.capturelib.capture.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import host.Screens;

/**
 * The capture screen's other version (CaptureNoBgmActivity; no file starts it) opens as the start
 * command opens an activity class: resolved through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureNoBgmActivityTest {

    @After
    public void tearDown() {
        Hosts.endAll();
    }

    @Test
    public void theManifestOpensItWithTheCapturePage() throws Exception {
        // Mode "0" is passed under the activity's own MODE key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureNoBgmActivity.class)
                .putExtra(CaptureNoBgmActivity.MODE, "0");
        // For this explicit component the list holds what the manifest declares, so an empty list
        // means the screen is not declared.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        assertFalse("the manifest names the screen", found.isEmpty());

        CaptureNoBgmActivity activity = Hosts.keep(Robolectric.buildActivity(CaptureNoBgmActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // The page fragment is awaited before index 0 is read.
        Screens.waitFor(root, () -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getClass().getName(), page instanceof CaptureNoBgmFragment);
        // Without the recording permissions the capture page asks for them first.
        Screens.waitFor(root, () -> Screens.findShown(root, "Allow access to record") != null);
        assertNotNull(Screens.findShown(root, "Allow access to record"));
    }
}
