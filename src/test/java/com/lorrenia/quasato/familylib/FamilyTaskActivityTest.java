/*
 * Checks the family task page in three ways: reached from the moments feed, loaded directly after
 * a failed first request, and through its check-in card. Each test registers ApiServer answers
 * first and marks the active network as having internet before building the page. Then it waits on
 * host.Screens.waitFor for text to appear and clicks through. Dialog fragments are found by
 * walking the activity's fragment manager, and the activity controllers are kept in fields so
 * @After can tear them down in order.
 */
package com.lorrenia.quasato.familylib;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogCheckInFragment;
import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogCollectFragment;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.trend.subpage.TrendFamilyFragment;
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import server.ApiServer;

/**
 * The family moments' task card's "See all" opens the family task page, which lists the user's tasks from the
 * API replacement in their groups; a task ready to claim is claimed (receive-award, its group's type and key) and
 * its rewards show, and another task's Go opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskActivityTest {

    private ActivityController<FragmentActivity> moments;
    private ActivityController<FamilyTaskActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // The task page is torn down before the moments host that launched it, and only when the
        // test created it.
        if (controller != null) controller.pause().stop().destroy();
        if (moments != null) moments.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void seeAllListsTheTasksAndClaimShowsTheRewards() throws Exception {
        // The feed holds one task card whose task has status 1, which is what makes the card and
        // its "See all" entry render.
        ApiServer.answer("GET", "/family/moment/feed/v2", 200, "{\"items\":[{\"container_type\":\"moment_task_card\","
                + "\"task_card\":{\"task_card_title\":\"Family tasks\",\"task_card_type\":\"daily\",\"task_data\":"
                + "{\"task_key\":\"sing_once\",\"task_name\":\"Sing one song\",\"task_status\":1,\"task_deeplink_text\":\"Claim\"}}}]}");
        // The feed page also asks for the top task; an empty object answers it so that request
        // does not fail.
        ApiServer.answer("GET", "/user/top-task", 200, "{}");
        // One group, daily_family_task, with two tasks: sing_once (status 1, "Collect") is ready
        // to claim, and visit (status 0, "Go") carries the deep link that Go must open. The share
        // block feeds the share card checked later.
        ApiServer.answer("GET", "/family/task/list", 200, "{\"list\":[{\"type\":\"daily_family_task\",\"title\":\"Daily tasks\","
                + "\"list\":[{\"key\":\"sing_once\",\"value\":\"Sing one song today\",\"status\":1,\"status_des\":\"Collect\"},"
                + "{\"key\":\"visit\",\"value\":\"Visit the family home\",\"status\":0,\"status_des\":\"Go\","
                + "\"deeplink_url\":\"sm://family/home/?id=f1\"}]}],\"has_members\":true,"
                + "\"share\":{\"share_config\":{\"title\":\"Share the family\",\"desc\":\"Both of you get gifts\","
                + "\"awards\":[{\"text\":\"10 coins\"}],\"share_url\":\"sm://family/invite\"}}}");
        ApiServer.answer("POST", "/user/receive-award", 200,
                "{\"data\":{\"title\":\"Rewards collected\",\"reward\":[{\"icon\":\"/gold.png\",\"num\":\"30\"}]}}");

        // The active network is given the internet capability so code that checks connectivity
        // before loading sees the device as online.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // The moments fragment is hosted in a bare FragmentActivity for family f1; commitNow
        // attaches it before onPageShown asks it to load.
        moments = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = moments.get();
        TrendTabCategory family = new TrendTabCategory();
        family.id = "f1";
        TrendFamilyFragment page = TrendFamilyFragment.Companion.newInstance(family);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onPageShown(true);
        // Advancing the main looper clock by 250 ms runs work the fragment posts with a delay,
        // which an idle without time would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View feed = host.getWindow().getDecorView();
        waitFor(feed, () -> find(feed, "See all") != null);
        find(feed, "See all").performClick();

        // Robolectric only records the started intent, so the test builds the task page itself
        // from that intent after checking its target class.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyTaskActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(FamilyTaskActivity.class, open).setup();
        FamilyTaskActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The visit task is the last row of the group, so its text marks that the whole list is
        // in.
        waitFor(root, () -> find(root, "Visit the family home") != null);
        assertNotNull("the group's title", find(root, "Daily tasks"));
        assertNotNull("the task to claim", find(root, "Sing one song today"));
        // The share card is waited for separately rather than assumed loaded with the rows.
        waitFor(root, () -> find(root, "Share the family") != null);
        assertNotNull("the share card's award", find(root, "10 coins"));

        // Only sing_once has "Collect" as its status text, so this clicks the claimable task.
        find(root, "Collect").performClick();
        waitFor(root, () -> collected(activity) != null);
        View dialog = collected(activity).getView();
        assertNotNull(find(dialog, "Rewards collected"));
        assertNotNull(find(dialog, "30"));
        String claim = ApiServer.INSTANCE.lastTo("/user/receive-award").getBody();
        // The claim body must name both the task key and its group's type, sing_once and
        // daily_family_task.
        assertTrue(claim, claim.contains("sing_once") && claim.contains("daily_family_task"));
        collected(activity).dismiss();

        // Only the visit task shows "Go", so the started intent must carry its deeplink_url.
        find(root, "Go").performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Go opens the task's link", link);
        assertTrue(String.valueOf(link), String.valueOf(link.getData()).startsWith("sm://family/home"));
    }

    @Test
    public void aRefusedListShowsTheWarningAndItsRetryLoadsTheTasks() throws Exception {
        // A 500 answer is registered first so the page's initial load fails.
        ApiServer.answer("GET", "/family/task/list", 500, "{}");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(FamilyTaskActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // The container that shows the warning is looked up by id, and its isWarningShowing is
        // what the wait polls.
        ContentContainer container = root.findViewById(R.id.v0);
        waitFor(root, container::isWarningShowing);
        assertTrue("nothing loaded: the warning shows", container.isWarningShowing());

        // The new 200 answer replaces the failing one before the retry is clicked, so the retry's
        // request gets it.
        ApiServer.answer("GET", "/family/task/list", 200, "{\"list\":[{\"type\":\"regular_task\",\"title\":\"Weekly\","
                + "\"list\":[{\"key\":\"invite\",\"value\":\"Invite a friend\",\"status\":0,\"status_des\":\"Go\"}]}]}");
        container.findViewById(R.id.R0).performClick();
        waitFor(root, () -> find(root, "Invite a friend") != null);
        assertNotNull("the retry loads the tasks", find(root, "Invite a friend"));
    }

    @Test
    public void todaysCheckInCardChecksInAndShowsTheRewards() throws Exception {
        // Builds seven day entries d0 to d6 named Mon to Sun, with num 10 + i and is_today 1 only
        // for i = 0. For example, i = 2 gives {"key":"d2","value":"Wed","num":12,"is_today":0}.
        StringBuilder days = new StringBuilder();
        String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        for (int i = 0; i < 7; i++) {
            days.append(i == 0 ? "" : ",").append("{\"key\":\"d").append(i).append("\",\"value\":\"").append(names[i])
                    .append("\",\"num\":").append(10 + i).append(",\"is_today\":").append(i == 0 ? 1 : 0).append("}");
        }
        ApiServer.answer("GET", "/family/task/list", 200, "{\"list\":[{\"type\":\"signin\",\"sign_days\":\"0 days\",\"list\":["
                + days + "]}]}");
        ApiServer.answer("POST", "/family/task/check-in", 200,
                "{\"data\":{\"title\":\"Checked in today\",\"reward\":[{\"icon\":\"/coin.png\",\"num\":\"10\"}]}}");
        controller = Robolectric.buildActivity(FamilyTaskActivity.class).setup();
        FamilyTaskActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Mon") != null);
        // Walks up from the "Mon" text to the enclosing view whose class is
        // FamilyTaskCheckInCardView, because the click is handled by the card, not the text.
        View card = find(root, "Mon");
        while (!card.getClass().getSimpleName().equals("FamilyTaskCheckInCardView")) card = (View) card.getParent();
        card.performClick();

        waitFor(root, () -> checkInDialog(activity) != null);
        assertNotNull("the check-in's rewards", find(checkInDialog(activity).getView(), "Checked in today"));
        // For today's entry (key d0, num 10) the request must carry day=2, so the check-in sends
        // neither the key nor the num.
        assertTrue("Monday's number", ApiServer.INSTANCE.lastTo("/family/task/check-in").getQuery().contains("day=2"));
    }

    /**
     * Returns the first check-in dialog in the activity's top-level fragments whose view exists,
     * or null. This lets waitFor poll until the dialog has created its content.
     */
    private static FamilyTaskDialogCheckInFragment checkInDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyTaskDialogCheckInFragment && f.getView() != null) return (FamilyTaskDialogCheckInFragment) f;
        }
        return null;
    }

    /**
     * Same search for the rewards dialog: null until a FamilyTaskDialogCollectFragment with a
     * created view is present.
     */
    private static FamilyTaskDialogCollectFragment collected(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyTaskDialogCollectFragment && f.getView() != null) return (FamilyTaskDialogCollectFragment) f;
        }
        return null;
    }
}
