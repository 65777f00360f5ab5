/*
 * Builds the member list in memory as ChatUserBean objects and hands it to
 * ChatRemoveMemberActivity.Launcher.startRemoveMember, so the page shows these members without a
 * members request. Only the leave request for group g7 is answered by ApiServer. The test picks Bo
 * through the checkbox in Bo's row, confirms on the page and then in the dialog, and waits for the
 * page to finish.
 */
package com.lorrenia.chatlib.group.edit;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean;
import com.melodi.android.melodi.R;

import java.util.ArrayList;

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
 * A group's remove-members page, started as the group's detail page starts it with the group's
 * members: the picked member is confirmed in the dialog, sent to the group's leave request, and the
 * page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRemoveMemberActivityTest {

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
    public void aPickedMemberIsConfirmedAndTakenOutOfTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing a member goes through the group's leave request, keyed by the group id g7 given
        // to the launcher.
        ApiServer.answer("POST", "/chat/group/g7/leave", 200, "[\"u2\"]");
        // Only id and stageName are set; rows are found by stage name and the body is checked by
        // id.
        ArrayList<ChatUserBean> members = new ArrayList<>();
        ChatUserBean ann = new ChatUserBean();
        ann.id = "u1";
        ann.stageName = "Ann";
        members.add(ann);
        ChatUserBean bo = new ChatUserBean();
        bo.id = "u2";
        bo.stageName = "Bo";
        members.add(bo);

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChatRemoveMemberActivity.Launcher.startRemoveMember(host.get(), "g7", members, false);
        // The launcher starts on the host, so the intent is read from the host's shadow and
        // replayed.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<ChatRemoveMemberActivity> controller =
                Robolectric.buildActivity(ChatRemoveMemberActivity.class, started).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            waitFor(root, () -> find(root, "Bo") != null);
            View confirm = root.findViewById(R.id.g8);
            assertFalse("nothing picked yet", confirm.isEnabled());

            // Bo's row is the grandparent of his name text; the checkbox is looked up inside that
            // row so Ann's stays unpicked.
            View row = (View) find(root, "Bo").getParent().getParent();
            ((CheckBox) row.findViewById(R.id.M0)).performClick();
            // Waiting, rather than asserting, lets the pick reach the confirm view before it is
            // clicked.
            waitFor(root, confirm::isEnabled);
            confirm.performClick();
            waitFor(root, () -> ShadowDialog.getLatestDialog() != null);
            Dialog ask = ShadowDialog.getLatestDialog();
            // The dialog's confirming view is located by its shown text.
            View sure = find(ask.getWindow().getDecorView(), "d");
            sure.performClick();

            waitFor(root, () -> controller.get().isFinishing());
            ApiServer.Received sent = ApiServer.lastTo("/chat/group/g7/leave");
            assertEquals("POST", sent.getMethod());
            // Only the picked id u2 may be in the body; u1 was listed but not picked.
            assertTrue(sent.getBody(), sent.getBody().contains("u2") && !sent.getBody().contains("u1"));
        } finally {
            // Page first, then host, even when an assertion fails.
            controller.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }
}
