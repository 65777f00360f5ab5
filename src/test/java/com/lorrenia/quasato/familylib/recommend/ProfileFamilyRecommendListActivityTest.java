/*
 * Drives the recommend list and its invite page end to end in Robolectric against a local API
 * replacement. The test registers canned answers first, then launches the list page, picks the
 * started intent off the caller's shadow and builds the page from it, and polls the view tree
 * until the loaded row appears. The invite page is built the same way from the intent the list
 * page starts. Afterwards the list page's root is checked again for the ignored row. Pages built
 * through Hosts.keep are ended by Hosts.endAll in teardown, before the server stops.
 */
package com.lorrenia.quasato.familylib.recommend;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/**
 * The users recommended for the family's invitation (ProfileFamilyRecommendListActivity.launch) load from the API;
 * Invite opens the invite page for the user, which sends the typed invite and closes; Ignore sends the user's id and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFamilyRecommendListActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Reset runs after start and before the test registers its answers.
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // The kept pages are ended while the server still runs.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theListShowsTheUsersAndIgnoreDropsOne() throws Exception {
        // One recommended user with id 501. The family_type of 1 here is what the invite_type
        // check below depends on.
        ApiServer.answer("GET", "/family/recommend/users", 200,
                "{\"family_type\":1,\"users\":[{\"user\":{\"id\":\"501\",\"name\":\"Ama\"},\"reason\":\"Sings like you\"}]}");
        Activity caller = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // Launch only records the intent on the caller's shadow, because Robolectric starts no
        // activity by itself. The next line builds the page from that intent.
        ProfileFamilyRecommendListActivity.launch(caller);
        ProfileFamilyRecommendListActivity activity = Hosts.keep(Robolectric.buildActivity(
                ProfileFamilyRecommendListActivity.class, shadowOf(caller).getNextStartedActivity()).setup()).get();
        View root = activity.getWindow().getDecorView();
        // The users load asynchronously, so the row is polled for rather than read at once.
        waitFor(root, () -> findShown(root, "Ama") != null);
        assertNotNull("the reason", findShown(root, "Sings like you"));

        findShown(root, "Invite").performClick();
        // This is the intent the list page started for the tapped row's Invite button.
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileFamilyRecommendInviteActivity.class.getName(), invite.getComponent().getClassName());
        // The user travels to the invite page as a parcelable extra under INTENT_KEY_USER.
        ProfileRecommendUser user = invite.getParcelableExtra(ProfileFamilyRecommendInviteActivity.INTENT_KEY_USER);
        assertEquals("501", user.getUser().userID);
        // A family_type of 1 in the answer gives invite_type 2. The default 0 would show if the
        // extra were absent.
        assertEquals("a family of type 1 invites from source 2", 2, invite.getIntExtra("invite_type", 0));
        // Built from the captured intent, so the invite page receives the same user extra.
        ProfileFamilyRecommendInviteActivity invitePage =
                Hosts.keep(Robolectric.buildActivity(ProfileFamilyRecommendInviteActivity.class, invite).setup()).get();
        ((EditText) invitePage.findViewById(com.melodi.android.melodi.R.id.et_content)).setText("Join us");
        invitePage.findViewById(com.melodi.android.melodi.R.id.tv_send).performClick();
        View inviteRoot = invitePage.getWindow().getDecorView();
        // the page closes 200 ms after the invite is sent: the wait lets the looper's clock run on
        waitFor(inviteRoot, () -> {
            // Each poll moves the main looper's clock on by 10 ms, so the delayed close fires
            // after about 20 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return invitePage.isFinishing();
        });
        assertTrue("the sent invite closes the page", invitePage.isFinishing());
        // lastTo gives the latest request to the path. The typed text must be in its body.
        assertTrue(ApiServer.lastTo("/family/invite").getBody().contains("Join us"));

        // Back on the list page, whose view tree is still live because only the invite page
        // finished.
        findShown(root, "Ignore").performClick();
        // The row must leave the list, so Ignore has to remove it and not just send the request.
        waitFor(root, () -> findShown(root, "Ama") == null);
        // The ignored user's id 501 goes in the request body.
        assertTrue(ApiServer.lastTo("/family/recommend/users/ignore").getBody().contains("501"));
    }
}
