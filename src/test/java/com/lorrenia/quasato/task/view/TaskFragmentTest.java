/*
 * Drives the task page from its link to a claimed reward. The API's answers for task-info and
 * receive-award are set first, the link is opened through the router, and the activity it resolves
 * to is built with that same intent. The test waits for the listed tasks, clicks the claim button,
 * and then checks both the body the claim sent and the dialog it showed. The server is started
 * inside the test and stopped in the After step, after Hosts has ended the built screens.
 */
package com.lorrenia.quasato.task.view;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.deeplink.DeeplinkRouter;
import app.prefs.AppPrefs;
import host.Hosts;
import server.ApiServer;

/**
 * The task page's link, opened as the gift panel opens it (sm://platformtasks), shows the task page
 * with the tasks from the API replacement (money/platform-task/task-info); a task's claim button
 * claims its reward through the API (money/platform-task/receive-award) and shows the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    /**
     * The server is started in the test but stopped here, so it stops even when an assert fails.
     */
    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theTaskLinkListsTheTasksAndAClaimGoesThroughTheApi() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // Two daily tasks: sing_1 has status 1 with the label Claim, and gift_1 has status 0 with
        // Go. daily_points.value 30 is the number the test later looks for on screen.
        ApiServer.answer("POST", "/money/platform-task/task-info", 200, "{\"dm_error\":200,\"data\":{"
                + "\"base_url\":\"http://localhost/icons\",\"tips\":\"Do tasks, get rewards\","
                + "\"daily_points\":{\"value\":30,\"list\":[{\"value\":\"50\",\"status\":0},{\"value\":\"100\",\"status\":0}]},"
                + "\"weekly_points\":{\"value\":120,\"list\":[{\"value\":\"300\",\"status\":0,\"status_des\":\"Locked\"}]},"
                + "\"task\":[{\"key\":\"sing_1\",\"type\":\"daily\",\"value\":\"Sing a song\",\"status\":1,\"status_des\":\"Claim\","
                + "\"awards\":{\"award\":[{\"icon\":\"coin.png\",\"num\":\"5\"}]}},"
                + "{\"key\":\"gift_1\",\"type\":\"daily\",\"value\":\"Send a gift\",\"status\":0,\"status_des\":\"Go\","
                + "\"awards\":{\"award\":[{\"icon\":\"gem.png\",\"num\":\"2\"}]}}]}}");
        // The title of this answer, Well done, is the text the reward dialog must show once the
        // claim goes through.
        ApiServer.answer("POST", "/money/platform-task/receive-award", 200,
                "{\"data\":{\"title\":\"Well done\",\"award\":[{\"icon\":\"coin.png\",\"num\":\"5\"}]}}");
        // The first visit's guide has been seen (its animations are assets this build doesn't have).
        AppPrefs.setTaskGuideShown(true);

        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.open(app, "sm://platformtasks");
        // The router starts an activity rather than showing one itself, so the started intent is
        // read off the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen takes the task link", intent);
        // resolveActivity looks up which declared activity takes the intent, so the link must land
        // on PlatformTasksActivity even when the intent names no class itself.
        assertEquals(PlatformTasksActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());

        PlatformTasksActivity activity = Hosts.keep(Robolectric.buildActivity(PlatformTasksActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // The page loads its tasks asynchronously; waiting for the second task's text means the
        // list is filled before the checks below run.
        waitFor(root, () -> findShown(root, "Send a gift") != null);
        assertNotNull("the tasks from the API show", findShown(root, "Sing a song"));
        assertNotNull(findShown(root, "Send a gift"));
        assertNotNull("the points show", findShown(root, "30"));

        // Only sing_1 carries a claim label, gift_1 shows Go, so this click claims sing_1.
        findShown(root, "CLAIM").performClick();
        // Both conditions are waited on because the request can be recorded before the dialog is
        // shown.
        waitFor(root, () -> ApiServer.lastTo("/money/platform-task/receive-award") != null
                && ShadowDialog.getLatestDialog() != null);
        String claim = ApiServer.lastTo("/money/platform-task/receive-award").getBody();
        // The body must name the claimed task's key and type, and the failure message shows the
        // whole body.
        assertTrue(claim, claim.contains("\"key\":\"sing_1\"") && claim.contains("\"type\":\"daily\""));
        Dialog award = ShadowDialog.getLatestDialog();
        assertNotNull("the reward shows", find(award.getWindow().getDecorView(), "Well done"));
    }
}
