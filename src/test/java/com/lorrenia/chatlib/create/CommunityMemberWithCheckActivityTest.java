/*
 * Drives the community member picker under Robolectric. Canned answers for the members list and
 * the create request are registered on ApiServer. The router's create-group intent is captured
 * from the application and used to build the activity, which is then used to pick one member and
 * send. ApiServer is started and reset before the test and stopped after it, so recorded requests
 * read through lastTo belong to this run.
 */
package com.lorrenia.chatlib.create;

import host.Screens;
import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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

import router.CommunityRouter;
import server.ApiServer;

/**
 * The community owner's create-group link, as the community home's create-group dialog opens it,
 * resolves to the member picker, which lists the community's members from the API replacement;
 * the picked members go to the create request and the new group's chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMemberWithCheckActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Reset after start so the test begins without answers or requests left by an earlier one.
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theCreateGroupLinkListsTheMembersAndCreatesTheGroupWithThePickedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only Bo's row is waited on and picked, so the test needs Bo listed. Ann is there so that
        // her id 301 can be checked as absent from the create body.
        ApiServer.answer("GET", "/community/chat/members", 200,
                "{\"items\":[{\"id\":\"301\",\"stage_name\":\"Ann\"},{\"id\":\"302\",\"stage_name\":\"Bo\",\"group_in\":0}]}");
        ApiServer.answer("POST", "/community/chat/create", 200, "{\"chat_group_id\":88}");

        // The community id 9 passed here comes back as community_id=9 in the members query and as
        // 9 in the create body.
        CommunityRouter.createGroupChat(app, true, 9L, null);
        // The router starts the activity on the application, so the intent is read from the
        // application's shadow rather than launched directly.
        Intent link = shadowOf(app).getNextStartedActivity();
        // resolveActivity returns null unless the manifest maps the link to an activity.
        assertNotNull("the create-group link resolves", link.resolveActivity(app.getPackageManager()));
        ActivityController<CommunityMemberWithCheckActivity> controller =
                Robolectric.buildActivity(CommunityMemberWithCheckActivity.class, link).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            // The list fills only after the members answer arrives, so the test waits for Bo's
            // text before reading anything.
            waitFor(root, () -> find(root, "Bo") != null);
            assertTrue(ApiServer.lastTo("/community/chat/members").getQuery().contains("community_id=9"));
            TextView send = root.findViewById(R.id.send_invitation_btn);
            assertTrue("nothing picked, nothing to send", !send.isEnabled());

            // The row is taken to be the direct parent of Bo's text; nesting the text deeper would
            // send the click to a different view.
            View row = (View) find(root, "Bo").getParent();
            row.performClick();
            CheckBox box = row.findViewById(R.id.community_member_checkbox);
            assertTrue(box.isChecked());
            // The label counts the picked members: one pick gives "(1)".
            assertEquals("Send invitation (1)", Screens.shownText(send));

            send.performClick();
            waitFor(root, () -> controller.get().isFinishing());
            String body = ApiServer.lastTo("/community/chat/create").getBody();
            // contains("9") is a loose match on the raw body; the strict checks are Bo's 302
            // present and Ann's 301 absent.
            assertTrue(body, body.contains("302") && !body.contains("301") && body.contains("9"));
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the activity is always taken down.
            controller.pause().stop().destroy();
        }
    }
}
