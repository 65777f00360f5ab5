/*
 * Tests the score-and-grade dialog on its own through its newInstance, with score 88, grade 5 and
 * the two grade texts. It checks that grade 5 shows the name SS, the text Top grade and the level
 * 5 icon, and that the chorus avatar container is gone. It then ticks cb_hide_score and presses
 * OK. The result callback must get true once, and the dialog must be gone from the manager.
 */
package com.lorrenia.recorder.recorderlib.scoregrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.recorder.recorderlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import host.Hosts;

/** The recording's score and grade (its own newInstance: the publish page that opens it is not built): the grade's icon, name and text, the singer alone, and OK hands back the hide-score choice. */
@RunWith(RobolectricTestRunner.class)
public class RecordScoreAndGradeDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void theGradeShowsItsNameAndTextAndOkHandsBackTheChoice() {
        FragmentActivity activity = Hosts.start();
        // The button is set as the content view, so the view handed to newInstance is attached to
        // the activity's window.
        Button btn = new Button(activity);
        activity.setContentView(btn);
        FragmentManager manager = activity.getSupportFragmentManager();
        RecordScoreAndGradeDialogFragment dialog = RecordScoreAndGradeDialogFragment.Companion.newInstance(
                btn, true, "Song", 88, 5, 3, "me.png", null, -1L, false, "Top grade", "Keep going");
        List<Boolean> hidden = new ArrayList<>();
        // Each hide-score value the dialog hands back is added to the list, so extra callbacks
        // would show up in the check.
        dialog.setResultCallback(h -> { hidden.add(h); return Unit.INSTANCE; });
        dialog.show(manager, "grade");
        // 1 s of looper time lets the show transaction and the view's setup finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View view = dialog.requireView();
        // Grade 5 shows the grade name SS.
        assertEquals("SS", String.valueOf(((TextView) view.findViewById(R.id.desc)).getText()));
        assertEquals("Top grade", String.valueOf(((TextView) view.findViewById(R.id.tv_grade_desc)).getText()));
        assertEquals("88", String.valueOf(((TextView) view.findViewById(R.id.otv_score)).getText()));
        assertEquals(com.lorrenia.baserecord.R.drawable.ic_song_level_5,
                shadowOf(((ImageView) view.findViewById(R.id.iv_grade)).getDrawable()).getCreatedFromResId());
        // The chorus avatar container is gone for this single-singer set-up.
        assertEquals(View.GONE, view.findViewById(R.id.chorus_avatar_container).getVisibility());

        ((CheckBox) view.findViewById(R.id.cb_hide_score)).setChecked(true);
        // The box is ticked before OK, so the value handed back must be true.
        view.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(true), hidden);
        // After OK and 1 s of looper time, the dialog is no longer in the manager under the tag
        // grade.
        assertNull(manager.findFragmentByTag("grade"));
    }
}
