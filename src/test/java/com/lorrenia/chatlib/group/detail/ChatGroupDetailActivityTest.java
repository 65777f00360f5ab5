/*
 * Opens the group detail page through DeeplinkRouter from a host activity and checks that the
 * manifest resolves the started intent to ChatGroupDetailActivity. It then builds the page from
 * that same intent. The user saved in setup, id 7, is the member whose leave is expected, while
 * the group's owner is user 9, so the page is seen by a member who does not own the group.
 * Teardown undoes setup in reverse: the chat manager is logged out, then the user, then the server
 * is stopped.
 */
package com.lorrenia.chatlib.group.detail;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.chatlib.ChatManager;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * A group's detail page, opened by its link (sm://chat/group/detail, ChatRouter's route, resolved through the
 * manifest): the group loads from the API replacement with its name and member cards; a member's Leave, confirmed,
 * takes the user out of the group at the server and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupDetailActivityTest {

    @Before
    public void start() {
        ApiServer.start();
        ApiServer.reset();
        // Id 7 matches the member with id 7 in the group answer, making the current user a member
        // rather than the owner, who is 9.
        UserModel me = new UserModel();
        me.userID = "7";
        me.stageName = "Me";
        UserManager.saveUser(me);
        // The chat manager is started only after the user is saved; onLogout in teardown pairs
        // with it.
        ChatManager.getInstance().startReconnect();
    }

    @After
    public void stop() {
        ChatManager.getInstance().onLogout(null);
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aMemberSeesTheGroupAndLeavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.answer("GET", "/chat/group/77", 200, "{\"group_id\":\"77\",\"group_name\":\"Singers\","
                + "\"group_type\":0,\"owner_user_id\":\"9\",\"member_count\":2,\"max_member_count\":100,"
                + "\"members\":[{\"id\":\"9\",\"im_id\":\"9\",\"stage_name\":\"Bo\"},{\"id\":\"7\",\"im_id\":\"7\",\"stage_name\":\"Me\"}]}");
        // The leave answer lists the removed id, 7.
        ApiServer.answer("POST", "/chat/group/77/leave", 200, "[\"7\"]");

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // open returns true when the link is handled; the route only starts an intent, which is
        // then read from the host's shadow.
        assertTrue(DeeplinkRouter.open(host.get(), "sm://chat/group/detail?group_id=77"));
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ChatGroupDetailActivity.class.getName(),
                started.resolveActivity(app.getPackageManager()).getClassName());
        ActivityController<ChatGroupDetailActivity> controller =
                Robolectric.buildActivity(ChatGroupDetailActivity.class, started).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            waitFor(root, () -> find(root, "Singers") != null);
            RecyclerView members = root.findViewById(R.id.j6);
            // The adapter reaches three items for the two members in the answer; the title alone
            // does not mean the member list is bound, so the count is waited on as well.
            waitFor(root, () -> members.getAdapter().getItemCount() == 3);
            // Measured and laid out by hand so the list creates its rows as child views; without
            // this, find would see no cards.
            members.measure(0, 0);
            members.layout(0, 0, 1000, 1000);
            assertNotNull("the members' cards", find(members, "Bo"));

            // This click opens a confirmation dialog; the leave is sent only after the dialog is
            // confirmed.
            root.findViewById(R.id.x8).performClick();
            waitFor(root, () -> ShadowDialog.getLatestDialog() != null);
            Dialog ask = ShadowDialog.getLatestDialog();
            // The dialog's confirming view is located by its shown text.
            find(ask.getWindow().getDecorView(), "d").performClick();

            waitFor(root, () -> controller.get().isFinishing());
            ApiServer.Received sent = ApiServer.lastTo("/chat/group/77/leave");
            assertEquals("POST", sent.getMethod());
            // The body must carry the current user's id as a quoted string.
            assertTrue(sent.getBody(), sent.getBody().contains("\"7\""));
        } finally {
            // The page goes down first, then its host, even when an assertion fails.
            controller.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }
}
