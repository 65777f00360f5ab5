/*
 * Drives the report-a-chat flow end to end under Robolectric. Messages are put into the shared
 * ChatManager store, a report page is started through ReportHelper, and the message picker is
 * built from the intent that page starts for a result. The picker's result goes back to the report
 * page, and the body that page submits is read from ApiServer. The other two tests start the
 * picker through chat.ChatShareSender.share and read its result intent directly, checking which
 * rows are ticked and which message server ids come back. Each test registers its answers after
 * the server is started and reset.
 */
package com.lorrenia.chatlib.chat;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.lorrenia.chatlib.ChatManager;
import com.lorrenia.imsdk.entity.ChatTargetType;
import com.lorrenia.imsdk.entity.MessageDirection;
import com.lorrenia.imsdk.entity.MissiveEntity;
import com.lorrenia.imsdk.entity.UserEntity;
import com.lorrenia.imsdk.entity.content.AudioContentEntity;
import com.lorrenia.imsdk.entity.content.TextContentEntity;
import com.lorrenia.chatlib.entity.InviteSoulmateEntity;
import com.lorrenia.quasato.reported.NewReportActivity;
import com.lorrenia.quasato.reported.ReportHelper;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * Reporting a private chat: the report page's chat messages row opens the message picker on the
 * chat, which lists the chat's messages from the chat's store; the one picked comes back to the
 * report page and goes with the report to the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageSelectActivityTest {

    @Before
    public void startServer() {
        // Start comes before reset, so reset runs on the started server before any test registers
        // its own answers.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServerAndStore() {
        // Kept pages end first, while the server still runs. ChatManager is reached through
        // getInstance, so the teardown ends with onLogout on that same instance after each test
        // has received messages into it.
        Hosts.endAll();
        ApiServer.stop();
        ChatManager.getInstance().onLogout(null);
    }

    @Test
    public void aMessagePickedFromTheChatGoesWithTheReport() throws Exception {
        // The one reason, Scam with id 9, carries a module_msg entry titled Chat messages. The
        // test waits for that title to show once Scam is tapped.
        ApiServer.answer("GET", "/report/reasons", 200,
                "{\"items\":[{\"id\":9,\"reason\":\"Scam\",\"config_extra\":"
                        + "[{\"key\":\"module_msg\",\"title\":\"Chat messages\",\"enble\":2}]}]}");
        ChatManager store = ChatManager.getInstance();
        // Two messages go into the single chat with target 77: 101 received from Mia and 102 sent
        // by user 5. Only 101 is picked below, so the final body check expects its text and id and
        // not the text of 102.
        store.receive(new MissiveEntity(101, 0, 77, ChatTargetType.SINGLE, 77, MessageDirection.RECV,
                new UserEntity(77, "Mia", null), "text", new TextContentEntity("send me your password")), 0);
        store.receive(new MissiveEntity(102, 0, 77, ChatTargetType.SINGLE, 77, MessageDirection.SEND,
                new UserEntity(5, "me", null), "text", new TextContentEntity("no way")), 0);

        // A bare Activity plays the chat that opens the report. ReportHelper.report starts the
        // report page from it, and that page is built from the intent the shadow recorded as next
        // started.
        Activity chat = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ReportHelper.report(chat, 4, "77", 0, false, null, null, null);
        NewReportActivity report = Hosts.keep(Robolectric.buildActivity(NewReportActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup()).get();
        View root = report.getWindow().getDecorView();
        // Waits for Scam to show, then taps the parent of its text, the reason's row, rather than
        // the text view itself.
        waitFor(root, () -> findShown(root, "Scam") != null);
        ((View) findShown(root, "Scam").getParent()).performClick();
        waitFor(root, () -> findShown(root, "Chat messages") != null);
        View submit = root.findViewById(R.id.btn_submit);
        // This check runs before any pick: submit must be disabled while no message is attached.
        assertTrue("a chat report needs a picked message", !submit.isEnabled());

        root.findViewById(R.id.layout_msg).performClick();
        // The messages row starts the picker for a result with request code 10000. The
        // resolveActivity check proves the intent matches an activity declared in the manifest,
        // not just a class name.
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(10000, asked.requestCode);
        assertNotNull("the picker resolves from the manifest",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(asked.intent, 0));
        // The picker is built from that exact intent, so it receives whatever the report page put
        // on it.
        ChatMessageSelectActivity picker = Hosts.keep(Robolectric.buildActivity(ChatMessageSelectActivity.class,
                asked.intent).setup()).get();
        View list = picker.getWindow().getDecorView();
        waitFor(list, () -> findShown(list, "send me your password") != null);
        // The sent message 102 must be listed beside the received 101, not only the other person's
        // messages.
        assertNotNull("the user's own message is listed too", findShown(list, "no way"));

        // The message text's parent is its row, and the check box is looked up inside that row so
        // the tick lands on message 101.
        View row = (View) findShown(list, "send me your password").getParent();
        row.findViewById(com.lorrenia.chatlib.R.id.select_message_check).performClick();
        // After the click on E, the picker must be finishing with RESULT_OK, which the next two
        // asserts check.
        list.findViewById(com.lorrenia.chatlib.R.id.E).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The result crosses to the report page as Android hands it over: written to a parcel and read back.
        Parcel parcel = Parcel.obtain();
        shadowOf(picker).getResultIntent().writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read past what
        // writeToParcel wrote.
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The result is delivered against the same intent the picker was started with, so the
        // report page matches it to its request.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // One ticked message gives a count of 1, and with it submit turns on.
        assertEquals("1 items", ((TextView) root.findViewById(R.id.tv_item_count)).getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submit opens a confirmation dialog first. The report goes out only after its Txt confirm
        // text is tapped, and the wait on isFinishing gives the request time to reach the server.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View dialogRoot = confirm.getWindow().getDecorView();
        findShown(dialogRoot, "Txt confirm").performClick();
        waitFor(root, report::isFinishing);

        // The last /newreport request must carry the picked message's text and "msgServerId":101,
        // and must not carry "no way" from message 102.
        String body = ApiServer.lastTo("/newreport").getBody();
        assertTrue("the picked message goes with the report", body.contains("send me your password"));
        assertTrue(body.contains("\"msgServerId\":101"));
        assertTrue("the message not picked stays out", !body.contains("no way"));
    }

    @Test
    public void messagesPickedBeforeComeBackTicked() throws Exception {
        // Chat 78 gets two texts (201 and 202), a voice message 203, and soulmate invites both
        // sent (204) and received (205). Each kind must come out as a row with its own check box.
        ChatManager.getInstance().receive(new MissiveEntity(201, 0, 78, ChatTargetType.SINGLE, 78,
                MessageDirection.RECV, new UserEntity(78, "Leo", null), "text", new TextContentEntity("first")), 0);
        ChatManager.getInstance().receive(new MissiveEntity(202, 0, 78, ChatTargetType.SINGLE, 78,
                MessageDirection.RECV, new UserEntity(78, "Leo", null), "text", new TextContentEntity("second")), 0);
        ChatManager.getInstance().receive(new MissiveEntity(203, 0, 78, ChatTargetType.SINGLE, 78, MessageDirection.RECV,
                new UserEntity(78, "Leo", null), "audio", new AudioContentEntity("http://127.0.0.1:1/v.m4a", null, 10, 7)), 0);
        InviteSoulmateEntity invite = new InviteSoulmateEntity();
        invite.setAcceptUserName("Leo");
        invite.setInviteDesc("You invited Leo");
        ChatManager.getInstance().receive(new MissiveEntity(204, 0, 78, ChatTargetType.SINGLE, 78, MessageDirection.SEND,
                new UserEntity(5, "me", null), "invite_soulmate", invite), 0);
        InviteSoulmateEntity invited = new InviteSoulmateEntity();
        invited.setAcceptUserName("me");
        invited.setInviteDesc("Leo invites you");
        ChatManager.getInstance().receive(new MissiveEntity(205, 0, 78, ChatTargetType.SINGLE, 78, MessageDirection.RECV,
                new UserEntity(78, "Leo", null), "invite_soulmate", invited), 0);

        Activity report = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // share starts the picker for a result on chat 78 with "202" given as already picked. The
        // picker is built from that result intent.
        chat.ChatShareSender.share(report, "78", false, java.util.Collections.singletonList("202"));
        ChatMessageSelectActivity picker = Hosts.keep(Robolectric.buildActivity(ChatMessageSelectActivity.class,
                shadowOf(report).getNextStartedActivityForResult().intent).setup()).get();
        View list = picker.getWindow().getDecorView();
        waitFor(list, () -> findShown(list, "second") != null);
        // Both check boxes are found through the parent of each text, so "second" (202) must be
        // checked and "first" (201) not.
        View ticked = ((View) findShown(list, "second").getParent()).findViewById(com.lorrenia.chatlib.R.id.select_message_check);
        View unticked = ((View) findShown(list, "first").getParent()).findViewById(com.lorrenia.chatlib.R.id.select_message_check);
        assertTrue("the message picked before is ticked again", ((android.widget.CheckBox) ticked).isChecked());
        assertTrue(!((android.widget.CheckBox) unticked).isChecked());
        // Leo's voice message (its time) and the soulmate invites both ways are listed in their rows, each to pick.
        for (String shown : new String[] {"0:07", "You invited Leo", "Leo invites you"}) {
            // In these rows the shown text sits deeper than one parent. The loop climbs to the
            // first ancestor holding a q0 view, and that view is read as the row's CheckBox.
            View row = findShown(list, shown);
            while (row.findViewById(com.lorrenia.chatlib.R.id.q0) == null) row = (View) row.getParent();
            assertTrue(shown, !((android.widget.CheckBox) row.findViewById(com.lorrenia.chatlib.R.id.q0)).isChecked());
        }

        // Nothing new is ticked before E, so the result list under select_history_result_key holds
        // only the preset id: size 1, server id 202.
        list.findViewById(com.lorrenia.chatlib.R.id.E).performClick();
        java.util.ArrayList<com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean> picked =
                shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_history_result_key");
        assertEquals(1, picked.size());
        assertEquals(202L, picked.get(0).getMsgServerId());
    }

    @Test
    public void aReceivedGiftIsListedInItsRowToPick() throws Exception {
        // One gift, message 301 from Ivy, whose row shows Rose. It is the only message in chat 79.
        ChatManager.getInstance().receive(new MissiveEntity(301, 0, 79, ChatTargetType.SINGLE, 79, MessageDirection.RECV,
                new UserEntity(79, "Ivy", null), "gift", new com.lorrenia.chatlib.entity.ChatGiftEntity(5, "me", 7, 0, "Rose",
                null, 2, 10, null, null, null)), 0);

        Activity report = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // An empty list means nothing comes in pre-picked, so whatever the result holds comes from
        // the tick below.
        chat.ChatShareSender.share(report, "79", false, java.util.Collections.emptyList());
        ChatMessageSelectActivity picker = Hosts.keep(Robolectric.buildActivity(ChatMessageSelectActivity.class,
                shadowOf(report).getNextStartedActivityForResult().intent).setup()).get();
        View list = picker.getWindow().getDecorView();
        waitFor(list, () -> findShown(list, "Rose") != null);
        View row = findShown(list, "Rose");
        while (row.findViewById(com.lorrenia.chatlib.R.id.q0) == null) row = (View) row.getParent();
        // Ticking q0 in the gift's row and then clicking E must put the gift's server id 301 first
        // in the result list.
        row.findViewById(com.lorrenia.chatlib.R.id.q0).performClick();
        list.findViewById(com.lorrenia.chatlib.R.id.E).performClick();
        java.util.ArrayList<com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean> picked =
                shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_history_result_key");
        assertEquals("the gift, ticked in its row, is picked", 301L, picked.get(0).getMsgServerId());
    }
}
