/*
 * Seeds a guide volume of 30 in RecordSettings. The sheet is shown with a GuideVolumeCallback that
 * collects each reported volume. The bar is found as the tray's second child. Moving it to 70 and
 * replaying the change with fromUser true stores 70 and reports 70 once. The after method writes
 * 50 back.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.general.recorder.ui.RecordGuideTrayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import record.RecordSettings;
import recordguide.GuideVolumeCallback;

/** The recorder's guide voice sheet (no built page opens it: its own newInstance): it opens at the kept guide volume; a moved bar keeps the new one and tells the page. */
@RunWith(RobolectricTestRunner.class)
public class RecordGuideVoiceDialogFragmentTest {

    @After
    public void forgetTheVolume() {
        Hosts.endAll();
        // Puts 50 back after every run so the seeded 30 and the moved 70 stay out of other tests.
        RecordSettings.Companion.getInstance().setGuideVolume(50);
    }

    @Test
    public void theBarKeepsAndReportsTheGuideVolume() {
        RecordSettings.Companion.getInstance().setGuideVolume(30);
        FragmentActivity activity = Hosts.start();
        List<Integer> heard = new ArrayList<>();
        RecordGuideVoiceDialogFragment sheet = RecordGuideVoiceDialogFragment.Companion.newInstance();
        // The cast tells the compiler which functional interface heard::add implements.
        sheet.setVolumeListener((GuideVolumeCallback) heard::add);
        sheet.show(activity.getSupportFragmentManager(), "guide");
        ShadowLooper.idleMainLooper();

        RecordGuideTrayView tray = sheet.requireView().findViewById(com.lorrenia.baserecord.R.id.H);
        // The bar is picked by position, child 1 of the tray; if the tray's children are
        // reordered, this cast fails.
        SeekBar bar = (SeekBar) tray.getChildAt(1);
        assertEquals(30, bar.getProgress());

        bar.setProgress(70);
        // setProgress from code reports fromUser false, so the change is replayed as a user move
        // with true.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 70, true);
        assertEquals(70, RecordSettings.Companion.getInstance().getGuideVolume());
        // A single 70 means the replayed user change was reported only once.
        assertEquals(Collections.singletonList(70), heard);
        sheet.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper();
    }
}
