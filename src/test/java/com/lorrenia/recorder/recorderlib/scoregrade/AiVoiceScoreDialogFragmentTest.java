/*
 * Tests the AI voice score dialog on its own, built with its newInstance from an AiVoiceInfoBean
 * holding 95 and grade 6, an official score of 80 and grade 4. After the first idle the dialog
 * shows the official score and both grade icons. Three seconds of looper time later the AI score
 * has counted up to 95. Two more seconds and the dialog has removed itself and called its dismiss
 * listener once.
 */
package com.lorrenia.recorder.recorderlib.scoregrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.baserecord.bean.AiVoiceInfoBean;
import com.lorrenia.recorder.recorderlib.R;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;

import static org.robolectric.Shadows.shadowOf;

/** The AI voice score (its own newInstance: the publish page that opens it is not built): the official score and grade, counting up to the AI voice's score and grade, closing by itself. */
@RunWith(RobolectricTestRunner.class)
public class AiVoiceScoreDialogFragmentTest {

    @After
    public void endScreens() {
        // Ends the host started by Hosts.start, so no activity from this test stays alive.
        Hosts.endAll();
    }

    @Test
    public void theScoreCountsUpToTheAiScoreAndTheDialogClosesByItself() {
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AiVoiceScoreDialogFragment dialog = AiVoiceScoreDialogFragment.Companion.newInstance(
                new AiVoiceInfoBean(null, 95, 6, 1, 100, null), 80, 4);
        // Counts dismiss-listener calls, so a double close would fail the final check.
        AtomicInteger closed = new AtomicInteger();
        dialog.setDismissListener(closed::incrementAndGet);
        dialog.show(manager, "ai");
        // One idle runs the show transaction and the first layout.
        ShadowLooper.idleMainLooper();

        View view = dialog.requireView();
        assertEquals("80", String.valueOf(((TextView) view.findViewById(R.id.tv_score_official)).getText()));
        // The official grade 4 maps to ic_song_level_4; the shadow reports which resource created
        // the drawable.
        assertEquals(com.lorrenia.baserecord.R.drawable.ic_song_level_4,
                shadowOf(((ImageView) view.findViewById(R.id.iv_cur_grade)).getDrawable()).getCreatedFromResId());
        assertEquals(com.lorrenia.baserecord.R.drawable.ic_song_level_6,
                shadowOf(((ImageView) view.findViewById(R.id.iv_ai_grade)).getDrawable()).getCreatedFromResId());

        // The count-up is checked only after 3 s of main-looper time have passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("95", String.valueOf(((TextView) view.findViewById(R.id.text_ai_score)).getText()));

        // 2 more seconds (5 s after show) let the dialog close itself; the listener must have run
        // exactly once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(manager.findFragmentByTag("ai"));
        assertEquals(1, closed.get());
    }
}
