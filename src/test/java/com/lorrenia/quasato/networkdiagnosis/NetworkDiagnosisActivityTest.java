package com.lorrenia.quasato.networkdiagnosis;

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
        assertEquals(activity.getString(R.string.network_diagnosis_status_idle), binding.tvStatus.getText().toString());
        assertEquals(activity.getString(R.string.network_diagnosis_btn_start), binding.tvBtn.getText().toString());

        binding.tvBtn.performClick();
        ShadowLooper.idleMainLooper();

        long end = System.currentTimeMillis() + 20_000;
        while (binding.tvBtnRedetection.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.network_diagnosis_status_done), binding.tvStatus.getText().toString());
        assertEquals(activity.getString(R.string.network_diagnosis_btn_share), binding.tvBtn.getText().toString());
        assertTrue(binding.tvBtnRedetection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.lottieNetworkDiagnosis.getVisibility());
    }
}
