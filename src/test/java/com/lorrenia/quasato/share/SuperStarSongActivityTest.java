/*
 * Drives the super star page under Robolectric against a local API server. It saves a draft
 * recording with id 101 and opens the page with that id and an activity record, then checks the
 * activity title. Clicking a share target must start an activity aimed at that target's package.
 * Cycling the controller back to resume must then post the share report with recording_id 101, and
 * the server's answered card must appear as a ShareResultDialog. The draft is held in a field so
 * tearDown can delete it even when an assertion fails.
 */
package com.lorrenia.quasato.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.quasato.share.model.ShareType;
import com.lorrenia.quasato.share.ui.ShareResultDialog;
import com.lorrenia.quasato.shared.models.bean.ActivityRecord;
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.Recording;
import draft.DraftManager;
import host.Screens;
import server.ApiServer;

/**
 * The super star page of a recording published to an activity (event): it shows the activity and
 * the share targets; a shared recording is reported to the server once the page is back, and the card the
 * server answers shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperStarSongActivityTest {

    /**
     * Stays null if the test fails before creating it, which the null check in tearDown allows
     * for.
     */
    private Recording draft;

    @Before
    public void setUp() {
        // The server is started before reset so the reset acts on the running server; each test
        // registers its own answers afterwards.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        // Removes the draft saved by the test from the DraftManager singleton so it does not carry
        // into later tests.
        if (draft != null) DraftManager.getInstance().delete(draft.getId());
        ApiServer.stop();
    }

    @Test
    public void aSharedRecordingIsReportedWhenThePageIsBack() throws Exception {
        // The server answers a report with the card the page shows.
        ApiServer.answer("POST", "/h5/recording/share-callback", 200, "{\"title\":\"Shared\",\"content\":\"Thanks for sharing\"}");
        draft = new Recording();
        // This id matches the intent's "id" extra, and the report body is later checked for the
        // number 101 without quotes.
        draft.setRecordingId("101");
        draft.setSmId("sm1");
        DraftManager.getInstance().update(draft);
        ActivityRecord record = new ActivityRecord();
        record.setActivityType(RecordingActivityBean.ACTIVITY_TYPE_SUPERSTAR_SONG);
        record.setTitle("Super Star Week");
        RecordingActivityBean activity = new RecordingActivityBean();
        activity.setActivityRecord(record);
        // "activity_infor" is the extra key under which the page is given the activity bean.
        Intent intent = new Intent().putExtra("id", "101").putExtra("activity_infor", activity);
        ActivityController<SuperStarSongActivity> controller = Robolectric.buildActivity(SuperStarSongActivity.class, intent).setup();
        SuperStarSongActivity page = controller.get();
        assertEquals("Super Star Week", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // Rows are found by their tag, the share type's id, so the check does not depend on the
        // order of the share list.
        View whatsApp = page.findViewById(R.id.rv_share_apps).findViewWithTag(ShareType.TYPE_WHATSAPP.getTypeId());
        assertNotNull("the targets show", whatsApp);
        // The click goes to the row's item_rl child, the view the row listens on, not to the row
        // itself.
        whatsApp.findViewById(R.id.item_rl).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("the recording goes to WhatsApp", "com.whatsapp", sent.getPackage());

        // Returning the page to resume is the "back" the report waits for; before this step no
        // callback request is expected.
        controller.pause().stop().restart().start().resume();
        // Polls, passing the page's decor view, until the server has recorded a request to the
        // share callback path.
        Screens.waitFor(page.getWindow().getDecorView(), () -> ApiServer.lastTo("/h5/recording/share-callback") != null);
        String body = ApiServer.lastTo("/h5/recording/share-callback").getBody();
        assertTrue(body, body.contains("\"recording_id\":101"));
        Screens.waitFor(page.getWindow().getDecorView(), () -> ShadowDialog.getLatestDialog() instanceof ShareResultDialog);
        assertNotNull("the server's card shows", Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shared"));
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog is dismissed first so the activity is destroyed with no window still showing.
        controller.pause().stop().destroy();
    }
}
