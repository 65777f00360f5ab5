package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import liveroom.RoomManager;

/**
 * The live card's chat page, as the card's container adds it (with the anchor's uid): a chat
 * message that reaches the room (RoomManager.sendMessage, type 1002) goes through the room's chat
 * logic and shows as a row of the page's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardChatFragmentTest {

    @After
    public void tearDown() {
        RoomManager.release();
    }

    @Test
    public void aChatMessageArrivingInTheRoomShowsAsARow() throws Exception {
        LiveCardChatFragment page = new LiveCardChatFragment();
        Bundle args = new Bundle();
        args.putString("anchor_uid", "9001");
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        RoomChatMsgBean chat = new RoomChatMsgBean();
        chat.chatType = 100;
        chat.fromUid = 42L;
        chat.fromNickName = "Ann";
        chat.userInfo = new UserInfo(42L, "Ann");
        chat.chatContent = "hello room";
        chat.uuid = "m1";
        Message msg = Message.obtain();
        msg.what = 1002;
        msg.obj = chat;
        RoomManager.sendMessage("9001", msg);

        RecyclerView list = page.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        Screens.waitFor(list, () -> list.getChildCount() == 1);
        ChatCommentTextView row = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("Ann: hello room", row.getText().toString());
    }
}
