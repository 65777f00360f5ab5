/*
 * Robolectric test that starts NetworkDiagnosisActivity, checks its idle status and start button,
 * clicks start, and polls until the redetection button shows. The finished screen must read done,
 * offer share, and hide the animation.
 */
package com.lorrenia.quasato.networkdiagnosis;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import databinding.ActivityNetworkDiagnosisBinding;
import host.Hosts;

/** The settings' network diagnosis checks each host and then offers its report to share. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void detectionRunsToAReport() throws Exception {
        NetworkDiagnosisActivity activity = Hosts.keep(Robolectric.buildActivity(NetworkDiagnosisActivity.class).setup()).get();
        ActivityNetworkDiagnosisBinding binding = activity.getBinding();
        assertEquals(activity.getString(R.string.network_diagnosis_status_idle), Screens.shownText(binding.tvStatus));
        assertEquals(activity.getString(R.string.network_diagnosis_btn_start), Screens.shownText(binding.tvBtn));

        binding.tvBtn.performClick();
        // Draining the main looper runs the click's posted work before the wait begins.
        ShadowLooper.idleMainLooper();

        // A 20 000 ms wall-clock deadline bounds the wait, checked every 50 ms after draining the
        // looper; if the deadline passes first, the assertions below fail.
        long end = System.currentTimeMillis() + 20_000;
        while (binding.tvBtnRedetection.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.network_diagnosis_status_done), Screens.shownText(binding.tvStatus));
        // The same button switches its text from start to share once the report is ready.
        assertEquals(activity.getString(R.string.network_diagnosis_btn_share), Screens.shownText(binding.tvBtn));
        assertTrue(binding.tvBtnRedetection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.lottieNetworkDiagnosis.getVisibility());
    }
}
