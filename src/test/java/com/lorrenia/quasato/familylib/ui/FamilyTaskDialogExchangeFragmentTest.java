/*
 * Hosts the family tab page in a plain FragmentActivity and checks the cards it builds from one
 * canned feed answer. It also checks the reward dialog that Claim brings up. The test marks the
 * active network as having internet, adds the page with commitNow, reports it shown and advances
 * the main looper past its load delay. It then waits for the cards' texts and clicks Claim. The
 * claim's answer drives the exchange dialog, found among the activity's fragments by
 * exchangeDialog; its title, reward and the request body naming the task are checked. The dialog
 * is dismissed before teardown closes the activity and stops the server.
 */
package com.lorrenia.quasato.familylib.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.trend.subpage.TrendFamilyFragment;
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.ApiServer;

/**
 * A family member's family tab (the family moments) shows the family's buttons, task card, rooms, daily news, lives, topics and members to follow from the feed;
 * Claim on a finished task asks the API replacement for its reward, and the reward dialog
 * (FamilyTaskDialogExchangeFragment, through FamilyNavigator.showTaskDialog) lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskDialogExchangeFragmentTest {

    /**
     * Held in a field so teardown can close the activity if it was built.
     */
    private ActivityController<FragmentActivity> controller;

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
    public void claimedTaskShowsItsRewards() throws Exception {
        // The task card has task_status 1 and Claim as its link text, which the click below uses.
        // The last item has no container_type and holds the members to follow.
        ApiServer.answer("GET", "/family/moment/feed/v2", 200, "{\"buttons\":[{\"key\":\"family_chat\",\"text\":\"Family chat\"}],\"items\":[{\"container_type\":\"moment_task_card\","
                + "\"task_card\":{\"task_card_title\":\"Family tasks\",\"task_card_type\":\"daily\",\"task_data\":"
                + "{\"task_key\":\"sing_once\",\"task_name\":\"Sing one song\",\"task_status\":1,\"task_deeplink_text\":\"Claim\"}}},"
                + "{\"container_type\":\"moment_ktv_card\",\"container_title\":\"Family rooms\",\"ktv_card\":[{\"room_id\":\"r1\",\"room_name\":\"Ann's room\"}]},"
                + "{\"container_type\":\"moment_daily_task\",\"container_title\":\"Family daily\",\"daily_task_card\":[{\"task_name\":\"Sing one song\"}]},"
                + "{\"container_type\":\"moment_live_card\",\"container_title\":\"Family lives\",\"live_card\":[{\"room_id\":7,\"type\":1}]},"
                + "{\"container_type\":\"moment_topic_card\",\"topic_card\":[{\"title\":\"Summer songs\",\"content\":\"Sing of the sea\"}]},"
                + "{\"container_title\":\"Members to follow\",\"ctg_card\":[{\"member\":{\"user\":{\"user_id\":\"u9\",\"stage_name\":\"Bea\"}},\"desc\":\"Sings daily\"}]}]}");
        // The title and the reward's num of 30 are what the dialog must show.
        ApiServer.answer("POST", "/user/receive-award", 200,
                "{\"data\":{\"title\":\"Rewards collected\",\"reward\":[{\"icon\":\"/gold.png\",\"num\":\"30\"}]}}");
        ApiServer.answer("GET", "/user/top-task", 200, "{}");

        // The phone is online (a feed page asks for its first page only then).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are set on the active network, the one the connectivity check reads
        // from the manager.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The category's id f1 is handed to the page through newInstance.
        TrendTabCategory family = new TrendTabCategory();
        family.id = "f1";
        TrendFamilyFragment page = TrendFamilyFragment.Companion.newInstance(family);
        // commitNow attaches the page at once, so onPageShown can be called right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Called by hand, since no pager is there to report the page as shown.
        page.onPageShown(true);
        // 250 ms passes the 200 ms delay with 50 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the page loads 200 ms after it shows

        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Sing one song") != null);
        waitFor(root, () -> find(root, "Ann's room") != null); // the family's rooms card, with its room
        assertNotNull("the family's daily card shows under its title", find(root, "Family daily"));
        assertNotNull("and its lives card", find(root, "Family lives"));
        assertNotNull("and the family's buttons", find(root, "Family chat"));
        assertNotNull("and its members to follow", find(root, "Bea"));
        // The topics card has its own wait before it is checked as shown.
        waitFor(root, () -> findShown(root, "Summer songs") != null);
        assertNotNull("and its topics card", findShown(root, "Summer songs"));
        // Claim is the task card's task_deeplink_text from the feed answer.
        find(root, "Claim").performClick();

        // Waits until the dialog is both attached and has its view, as exchangeDialog requires.
        waitFor(root, () -> exchangeDialog(activity) != null);
        View dialog = exchangeDialog(activity).getView();
        assertNotNull("the reward dialog shows its title", find(dialog, "Rewards collected"));
        assertNotNull("and the reward", find(dialog, "30"));
        ApiServer.Received claim = ApiServer.INSTANCE.lastTo("/user/receive-award");
        // The claim body must carry the task_key sing_once.
        assertTrue("the claim names the task", claim != null && claim.getBody().contains("sing_once"));
        // Closed here so the dialog is not left open when teardown destroys the activity.
        exchangeDialog(activity).dismiss();
    }

    /**
     * Returns the first exchange dialog whose view exists, so one that is attached but not yet
     * created is skipped. Returns null when there is none.
     */
    private static FamilyTaskDialogExchangeFragment exchangeDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyTaskDialogExchangeFragment && f.getView() != null) {
                return (FamilyTaskDialogExchangeFragment) f;
            }
        }
        return null;
    }
}
