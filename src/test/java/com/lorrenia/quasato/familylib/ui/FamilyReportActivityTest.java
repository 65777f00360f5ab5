/*
 * Opens the family report through the link that DeepLinks builds for family 77, with one canned
 * task, and checks the figures derived for it and what a tap on its row starts. Today's finishers
 * are shown as a count, their change since the day before, their share of the members, and the
 * change in that share. The row is reached by walking up from the task name to the RecyclerView's
 * child. The controller field lets teardown close the page before the server stops.
 */
package com.lorrenia.quasato.familylib.ui;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * The family report (the task page's status link, the report guide's button: sm://family_report)
 * lists each task's finishers today, their share of the members and the change since the day
 * before; a task's row opens its members.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyReportActivityTest {

    /**
     * Held in a field so teardown can close the page if it was built.
     */
    private ActivityController<FamilyReportActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void theReportListsTheTasksAndARowOpensItsMembers() throws Exception {
        // The figures are chosen for the checks below: 6 finished today against 2 the day before,
        // out of 12 members now and 10 the day before.
        ApiServer.answer("GET", "/family/task/report", 200,
                "{\"last_total\":10,\"report_items\":[{\"task_type\":\"sing\",\"task_name\":\"Sing a song\","
                        + "\"today_finish\":6,\"last_finish\":2,\"total\":12}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The id 77 put into the link appears later both in the request's query and as the members
        // intent's familyId.
        DeeplinkRouter.openUrl(app, DeepLinks.Companion.getFamilyReportUrl("77"));
        controller = Robolectric.buildActivity(FamilyReportActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FamilyReportActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The report loads asynchronously, so the task name is polled for.
        waitFor(root, () -> findShown(root, "Sing a song") != null);

        assertTrue(ApiServer.lastTo("/family/task/report").getQuery().contains("family_id=77"));
        assertNotNull("today's finishers", findShown(root, "6"));
        // 6 − 2 = 4. The two leading spaces are part of the shown text.
        assertNotNull("four more than the day before", findShown(root, "  4"));
        // 6 of 12 members gives 50.0%.
        assertNotNull("their share of the members", findShown(root, "50.0%"));
        // The day before, 2 of 10 was 20%, and 50 − 20 = 30. It is shown with the same two leading
        // spaces.
        assertNotNull("its change (50% against 20%)", findShown(root, "  30.0%"));

        TextView task = findShown(root, "Sing a song");
        View row = task;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The item view is clicked, as a tap on the row would be.
        row.performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the row opens the task's members", members);
        assertEquals(FamilyTaskMembersActivity.class.getName(), members.getComponent().getClassName());
        // The row's task_type from the answer is passed on unchanged.
        assertEquals("sing", members.getStringExtra("task_type"));
        assertEquals("77", members.getStringExtra("familyId"));
    }
}
