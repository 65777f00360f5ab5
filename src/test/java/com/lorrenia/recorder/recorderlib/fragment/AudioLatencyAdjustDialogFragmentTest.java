/*
 * Shows the latency panel twice on one hosted activity. The first show passes -9999 to check that
 * the bar starts at 0. The second passes 30, with an EqListener that records each callback as a
 * word. The bar displays the latency negated, so 30 reads -30. Clicking the step control moves the
 * latency to 20 and reports it together with a value-changed call, and Close removes the fragment.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.baserecord.general.view.NegativeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import wn.EqListener;

/** The recording's latency panel (no built page opens it: its own show): it opens at the latency handed over (none kept, -9999, at 0), a step reports the new latency to the page, Close closes it. */
@RunWith(RobolectricTestRunner.class)
public class AudioLatencyAdjustDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aStepReportsTheNewLatency() {
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AudioLatencyAdjustDialogFragment unset = AudioLatencyAdjustDialogFragment.Companion.show(manager, -9999);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((NegativeSeekBar) unset.requireView().findViewById(com.lorrenia.baserecord.R.id.R0)).getCurrProgress());
        // Dismissed without idling; the idle after the second show runs both the removal and the
        // new commit.
        unset.dismissAllowingStateLoss();

        List<String> heard = new ArrayList<>();
        AudioLatencyAdjustDialogFragment panel = AudioLatencyAdjustDialogFragment.Companion.show(manager, 30);
        panel.setPresenter(new EqListener() {
            @Override public void onTrackingStart() { heard.add("start"); }
            @Override public void onAutoAdjust(View v) { heard.add("auto"); }
            @Override public void onValueChanged() { heard.add("touch"); }
            @Override public void onLatencyChanged(int latency) { heard.add("latency " + latency); }
        });
        ShadowLooper.idleMainLooper();
        View root = panel.requireView();
        assertEquals(-30, ((NegativeSeekBar) root.findViewById(com.lorrenia.baserecord.R.id.R0)).getCurrProgress());

        // Drops the callbacks raised while the panel opened, so the entries checked below come
        // from the click.
        heard.clear();
        root.findViewById(com.lorrenia.baserecord.R.id.a2).performClick();
        // 30 goes to 20 in one click. Only the last entry is checked because the click can raise
        // more than one callback.
        assertEquals("latency 20", heard.get(heard.size() - 1));
        assertEquals(true, heard.contains("touch"));

        root.findViewById(com.lorrenia.baserecord.R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        // Idling lets the removal commit, so a null lookup proves Close removed the fragment.
        assertNull(manager.findFragmentByTag("AudioLatencyAdjustDialogFragment"));
    }
}
