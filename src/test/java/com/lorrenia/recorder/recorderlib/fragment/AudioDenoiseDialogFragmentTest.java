/*
 * Seeds a kept denoise level of 2, shows the panel and reads its NumberSeekBar: progress 2 out of
 * a maximum of 4 is named Medium. Setting the wrapped SeekBar to 4 renames it Highest. Tapping the
 * dismiss area removes the fragment. The after method writes -1 back.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;
import com.lorrenia.baserecord.view.NumberSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;

/** The recorder's denoise panel (no built page opens it: its own show): it opens at the kept level with its name, a moved bar names the new level, a tap above it closes it. */
@RunWith(RobolectricTestRunner.class)
public class AudioDenoiseDialogFragmentTest {

    @After
    public void forgetTheLevel() {
        Hosts.endAll();
        // Written after each run so the seeded level 2 does not carry into other tests.
        SMRecordDataUtils.getInstance().setPreviewDenoise(-1);
    }

    @Test
    public void thePanelShowsTheKeptLevelAndNamesAMovedOne() {
        SMRecordDataUtils.getInstance().setPreviewDenoise(2);
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AudioDenoiseDialogFragment.Companion.show(manager);
        ShadowLooper.idleMainLooper();

        AudioDenoiseDialogFragment panel = (AudioDenoiseDialogFragment) manager.findFragmentByTag("AudioDenoiseDialogFragment");
        NumberSeekBar bar = panel.requireView().findViewById(com.lorrenia.baserecord.R.id.seek_bar);
        // The kept level maps straight to the progress: 2 stays 2 on a bar of five steps, 0 to 4.
        assertEquals(2, bar.getProgress());
        assertEquals(4, bar.getMax());
        assertEquals("Medium", String.valueOf(bar.getTextTail()));

        ((SeekBar) bar.findViewById(com.lorrenia.baserecord.R.id.C0)).setProgress(4);
        // The name follows the inner SeekBar (C0) that the NumberSeekBar wraps, so moving that bar
        // to 4 is enough.
        assertEquals("Highest", String.valueOf(bar.getTextTail()));

        panel.requireView().findViewById(com.lorrenia.baserecord.R.id.dismiss_area).performClick();
        ShadowLooper.idleMainLooper();
        // A null lookup after idling shows the fragment was removed, not only hidden.
        assertNull(manager.findFragmentByTag("AudioDenoiseDialogFragment"));
    }
}
