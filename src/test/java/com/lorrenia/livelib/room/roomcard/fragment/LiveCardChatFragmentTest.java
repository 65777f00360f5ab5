package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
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
        Hosts.endAll();
        RoomManager.release();
    }

    @Test
    public void aChatMessageArrivingInTheRoomShowsAsARow() throws Exception {
        LiveCardChatFragment page = LivePages.host(new LiveCardChatFragment(), "9001");

        LivePages.sendChat("9001", 42L, "Ann", "hello room");

        RecyclerView list = page.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        Screens.waitFor(list, () -> list.getChildCount() == 1);
        ChatCommentTextView row = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("Ann: hello room", row.getText().toString());
    }
}
