/*
 * The test puts a fan group info bean in the shared room config, so the announcement box is shown.
 * It sets the network online and records each comment or GIF sent through the callback. It then
 * checks the 60-character limit twice. First, typing 61 characters raises the toast, and an enter
 * key sends nothing. Second, a short text sent by its button reaches onSendComment with the
 * announce flag set. The host is destroyed at the end of the test itself, and the fan group bean
 * is cleared after it.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.live.model.FansGroupInfoBean;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.general.comment.bean.ChatGifBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import room.RoomManager;

/**
 * The live room's comment input with its expression panel (LiveInputExpressionDialogFragment.newInstance; nothing built
 * opens it): a fan group member's announcement over 60 characters is held with the limit's toast, a shorter one goes to
 * the room's callback as an announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveInputExpressionDialogFragmentTest {

    @After
    public void leaveTheFanGroup() {
        // The room config is shared across tests, so the bean is cleared to keep a later test from
        // seeing a fan group member.
        RoomManager.getRoomConfig().setFansGroupInfoBean(null);
    }

    @Test
    public void aFanGroupMembersAnnouncementOverSixtyIsHeldAndAShorterOneIsSent() throws Exception {
        // Any non-null bean is enough to count as a member here; its fields are left as
        // constructed.
        RoomManager.getRoomConfig().setFansGroupInfoBean(new FansGroupInfoBean());
        List<String> sent = new ArrayList<>();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Marks the active network as having internet, so a send is not refused as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        LiveInputExpressionDialogFragment input = LiveInputExpressionDialogFragment.newInstance(activity.getSupportFragmentManager());
        input.setInputDialogCallback(new LiveInputDialogCallback() {
            @Override
            public void onSendComment(boolean isAnnounce, boolean isTopComment, String content) {
                sent.add(isAnnounce + " " + isTopComment + " " + content);
            }

            @Override
            public void onSendGif(ChatGifBean gifBean, String watermarkUrl) {
                // Any GIF send is recorded as gif, so it would show up in the list checks below.
                sent.add("gif");
            }
        });
        input.showInputDialog();
        idleUntil(input::isAdded);
        View root = input.requireView();
        CheckBox announce = root.findViewById(R.id.cb_announcement);
        EditText edit = root.findViewById(R.id.live_input_edit);
        assertEquals("a fan group member may announce", View.VISIBLE, announce.getVisibility());

        announce.setChecked(true);
        // Builds 61 copies of 'a', one over the limit, by replacing each zero char of a 61-slot
        // char array.
        edit.setText(new String(new char[61]).replace('\0', 'a'));
        // The toast comes as soon as the text is set, before any send is tried.
        assertEquals("online comment announce limit", ShadowToast.getTextOfLatestToast());
        // An enter key up on the field is tried as a send; the held text must not reach the
        // callback.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue("an announcement over 60 characters is held", sent.isEmpty());

        // A ten-character text is under the limit, and the box is still checked, so the send goes
        // out as an announcement.
        edit.setText("hello room");
        root.findViewById(R.id.tv_send).performClick();
        // true false: sent as an announcement, but not as a top comment.
        assertEquals(List.of("true false hello room"), sent);
        // Destroyed, so the input's subscriptions (the GIF suggestions' debounced text) end with it.
        host.pause().stop().destroy();
    }
}
