/*
 * Robolectric test that stores a lyric background alpha in `UserStore`, shows the dialog from its
 * companion `newInstance` on an activity from `Hosts`, and drives it through its binding. It
 * checks the bar against the stored value, moves the inner `SeekBar`, checks both the store and
 * the callback list, and then taps Done.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.user.UserStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;

/** The recorder's lyric background dialog: it opens at the kept opacity, a moved bar keeps and reports the new one, Done closes it. */
@RunWith(RobolectricTestRunner.class)
public class RecordLyricBackgroundDialogFragmentTest {

    @After
    public void endScreens() {
        // Ends the screens opened through `Hosts`, so the next test starts without this one's
        // activity.
        Hosts.endAll();
    }

    @Test
    public void theBarKeepsAndReportsTheOpacity() {
        // Stored before the dialog exists, so the bar's first progress can only come from the
        // store: 0.35 × 100 gives 35.
        UserStore.setLyricBackgroundAlpha(0.35f);
        FragmentActivity activity = Hosts.start();
        List<Float> reported = new ArrayList<>();
        RecordLyricBackgroundDialogFragment dialog = RecordLyricBackgroundDialogFragment.Companion.newInstance(reported::add);
        dialog.show(activity.getSupportFragmentManager(), "lyric_background");
        // Runs the show transaction and the work it posts, so the binding and bar exist before
        // they are read.
        ShadowLooper.idleMainLooper();

        // Both the progress and the tail text must read 35 for a stored 0.35.
        assertEquals(35, dialog.getBinding().seekBar.getProgress());
        assertEquals("35", String.valueOf(dialog.getBinding().seekBar.getTextTail()));

        ((SeekBar) dialog.getBinding().seekBar.findViewById(com.lorrenia.baserecord.R.id.C0)).setProgress(60);
        // Progress 60 is written back as 60 / 100 = 0.6; the 0.001 delta allows for float
        // rounding.
        assertEquals(0.6f, UserStore.getLyricBackgroundAlpha(), 0.001f);
        // A single entry shows that one `setProgress` call gives one report, carrying the same 0.6
        // that was stored.
        assertEquals(Collections.singletonList(0.6f), reported);

        dialog.getBinding().tvDone.performClick();
        // The dismissal runs on the main looper, so it is idled before `isAdded` is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
