/*
 * Checks the offer for an unfinished recording at start. A hidden draft with an sm id is stored
 * before MainActivity starts. The test waits for the offer fragment by its tag, checks that the
 * draft is no longer hidden, and clears the started activities. Continue should then open
 * ContentActivity for sm42 and delete the draft. Teardown ends every host and clears the
 * process-wide dialog flag.
 */
package com.lorrenia.quasato.publish.fragment;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.newdetail.ContentActivity;
import com.melodi.android.melodi.R;
import app.core.Recording;
import draft.DraftManager;
import ei0.DisposableHub;
import host.Hosts;

/**
 * A recording left unfinished (a hidden draft) when the main screen starts: the main screen's
 * check offers it (PublishUncompletedDialogFragment); Continue opens the recording's page and drops
 * the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishUncompletedDialogFragmentTest {

    @Test
    public void anUnfinishedRecordingIsOfferedAtTheStartAndContinueOpensItsPage() throws Exception {
        host.Screens.followScreens();
        Application app = RuntimeEnvironment.getApplication();
        Recording draft = new Recording();
        draft.setTitle("Half done");
        draft.setSmId("sm42");
        // The draft is hidden, which makes it an unfinished recording that the main screen's check
        // offers.
        draft.setHidden(true);
        draft.setSaveTime(1000);
        DraftManager.getInstance().update(draft);

        Intent start = new Intent(app, MainActivity.class);
        MainActivity main = Hosts.keep(Robolectric.buildActivity(MainActivity.class, start).setup()).get();
        waitFor(main.getWindow().getDecorView(),
                () -> main.getSupportFragmentManager().findFragmentByTag("publish_uncompleted_show") != null);
        PublishUncompletedDialogFragment offer = (PublishUncompletedDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("publish_uncompleted_show");
        assertNotNull("the unfinished recording is offered", offer);
        // Offering the recording unhides its draft, so it is listed again among the drafts.
        assertFalse("the draft shows again among the drafts", DraftManager.getInstance().getRecording(draft.getId()).getHidden());
        // Clears the activities the main screen started on its own, so the next started activity
        // is the one Continue opens.
        shadowOf(main).clearNextStartedActivities();

        offer.requireView().findViewById(R.id.btn_continue).performClick();
        // Runs the work that Continue posted, so the started page and the draft's removal can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("sm42", page.getStringExtra("sm_id"));
        // The draft lookup returns null once Continue has deleted it.
        assertNull("the draft is dropped", DraftManager.getInstance().getRecording(draft.getId()));
    }

    @After
    public void noPromptLeft() {
        Hosts.endAll();
        DisposableHub.INSTANCE.setDialogShowing(false); // process-wide: the next screen may prompt again
    }
}
