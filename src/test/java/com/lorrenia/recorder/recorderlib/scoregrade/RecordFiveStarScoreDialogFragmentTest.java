/*
 * Tests the five-star score dialog on its own through its newInstance. open() shows it with a
 * score of 88 and the two grade texts. Each result the dialog returns is added to a shared list,
 * and the looper is then run for 1 s. The first opening, at grade 5, shows Top grade and the guide
 * and sets the guide flag; a click on parent closes it with a result of true. A second opening, at
 * grade 3, shows Keep going, hides the guide and shows the score background. @After clears the
 * guide flag.
 */
package com.lorrenia.recorder.recorderlib.scoregrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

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

import config.AppConfig;
import kotlin.Unit;
import host.Hosts;

/** The recording's five star score (its own newInstance: the publish page that opens it is not built): the grade picks its text, the first opening shows the guide, a close hands back the hide-score choice. */
@RunWith(RobolectricTestRunner.class)
public class RecordFiveStarScoreDialogFragmentTest {

    /**
     * Clearing the guide flag makes each test start from a first opening, since the flag persists
     * in AppSettings.
     */
    @After
    public void forgetTheGuide() {
        Hosts.endAll();
        AppConfig.AppSettings.setGuideShown(false);
    }

    /**
     * Builds and shows the dialog under the tag score, and the 1 s of looper time lets its view
     * settle. The hidden list is shared, so a second opening appends to the same record.
     */
    private View open(FragmentManager manager, Button btn, int grade, List<Boolean> hidden) {
        RecordFiveStarScoreDialogFragment dialog = RecordFiveStarScoreDialogFragment.Companion.newInstance(
                btn, "Song", 3, null, grade, 88, false, true, "Top grade", "Keep going");
        dialog.setResultCallback(h -> { hidden.add(h); return Unit.INSTANCE; });
        dialog.show(manager, "score");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return dialog.requireView();
    }

    @Test
    public void theGradePicksItsTextAndTheGuideShowsOnce() {
        FragmentActivity activity = Hosts.start();
        Button btn = new Button(activity);
        activity.setContentView(btn);
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Boolean> hidden = new ArrayList<>();

        // Grade 5 selects the first text, Top grade.
        View view = open(manager, btn, 5, hidden);
        assertEquals("Top grade", String.valueOf(((android.widget.TextView) view.findViewById(R.id.tv_grade_desc)).getText()));
        assertEquals("88", String.valueOf(((android.widget.TextView) view.findViewById(R.id.tv_score)).getText()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_guide).getVisibility());
        // Showing the guide on the first opening sets the flag the second opening reads.
        assertTrue(AppConfig.AppSettings.isShowGuide());
        view.findViewById(R.id.parent).performClick();
        // The close is checked after 2 s of looper time; by then exactly one result, true, has
        // been handed back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of(true), hidden);
        assertNull(manager.findFragmentByTag("score"));

        // Grade 3 selects the second text. The guide stays gone because the flag set by the first
        // opening is still true.
        view = open(manager, btn, 3, hidden);
        assertEquals("Keep going", String.valueOf(((android.widget.TextView) view.findViewById(R.id.tv_grade_desc)).getText()));
        assertEquals(View.GONE, view.findViewById(R.id.view_guide).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_five_star_score_bg).getVisibility());
    }
}
