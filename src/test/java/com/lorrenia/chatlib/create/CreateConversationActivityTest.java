/*
 * Starts CreateConversationActivity the way its companion start does: it launches the activity
 * from a throwaway host activity and replays the captured intent. The test then waits for the
 * mutual-followers list, picks two of three people and creates. The group id g9 from the create
 * answer is matched against the chatBean extra of the ChatActivity that starts, which ties the
 * server's answer to the chat that opens.
 */
package com.lorrenia.chatlib.create;

import host.Screens;
import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.chatlib.chat.ChatActivity;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The conversation picker lists the user's mutual followers from the API replacement; two picked
 * friends make a new group at the server, and the group's chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateConversationActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void twoPickedFriendsMakeAGroupAndItsChatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three followers are offered so that the body can be checked both for the two picked ids
        // and for the one left out.
        ApiServer.answer("GET", "/chat/mutual-followers", 200,
                "[{\"id\":\"u1\",\"stage_name\":\"Ann\"},{\"id\":\"u2\",\"stage_name\":\"Bo\"},{\"id\":\"u3\",\"stage_name\":\"Cy\"}]");
        // The answer names group g9; that id must reach the opened chat's target.
        ApiServer.answer("POST", "/chat/group/create", 200,
                "{\"group_id\":\"g9\",\"group_name\":\"Ann, Bo\",\"members\":[{\"id\":\"u1\"},{\"id\":\"u2\"}]}");

        // start needs an Activity, so a bare host is set up only to capture the intent it starts,
        // and is destroyed once the intent is taken.
        ActivityController<android.app.Activity> host = Robolectric.buildActivity(android.app.Activity.class).setup();
        CreateConversationActivity.Companion.start(host.get());
        Intent start = shadowOf(host.get()).getNextStartedActivity();
        host.destroy();
        ActivityController<CreateConversationActivity> controller =
                Robolectric.buildActivity(CreateConversationActivity.class, start).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            waitFor(root, () -> find(root, "Cy") != null);
            TextView create = root.findViewById(R.id.F);
            assertEquals("Create", Screens.shownText(create));
            assertFalse("nothing picked, nothing to create", create.isEnabled());

            ((View) find(root, "Ann").getParent().getParent()).performClick();
            ((View) find(root, "Bo").getParent().getParent()).performClick();
            // Each follower's row is the grandparent of its name text; clicking the rows for Ann
            // and Bo picks u1 and u2.
            assertTrue(create.isEnabled());

            create.performClick();
            // The picker finishing marks the end of the create round trip.
            waitFor(root, () -> controller.get().isFinishing());
            String body = ApiServer.lastTo("/chat/group/create").getBody();
            assertTrue(body, body.contains("u1") && body.contains("u2") && !body.contains("u3"));
            // Other activities may be started on the application before the chat, so the queue is
            // drained until a ChatActivity intent turns up or the queue is empty.
            Intent chat = shadowOf(app).getNextStartedActivity();
            while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
                chat = shadowOf(app).getNextStartedActivity();
            }
            assertTrue("the new group's chat opens", chat != null);
            // The target must be the group from the answer, g9, typed GROUP, not a single chat
            // with one of the picked friends.
            com.lorrenia.chatlib.bean.ChatTargetProfileBean target = chat.getParcelableExtra("chatBean");
            assertEquals("g9", target.getTargetId());
            assertEquals(com.lorrenia.imsdk.entity.ChatTargetType.GROUP, target.getTargetType());
        } finally {
            // Runs even on failure so the picker is always taken down.
            controller.pause().stop().destroy();
        }
    }
}
