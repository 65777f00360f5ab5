package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Screens;

/**
 * The live card's container in a host activity for a room (the anchor's uid): it adds its pages, and
 * the chat page in its chat frame shows a chat message that reaches the room as a row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardContainerFragmentTest {

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void theChatPageInTheContainerShowsAMessageSentIntoTheRoom() throws Exception {
        LiveCardContainerFragment container = LivePages.host(new LiveCardContainerFragment(), "9001");

        Fragment chatPage = container.getChildFragmentManager().findFragmentById(com.lorrenia.livelib.R.id.J1);
        assertTrue(chatPage instanceof LiveCardChatFragment);
        assertTrue(container.getChildFragmentManager().findFragmentById(com.lorrenia.livelib.R.id.e2) instanceof LiveCardPkFragment);

        LivePages.sendChat("9001", 42L, "Ann", "hello room");

        ViewGroup chatFrame = container.requireView().findViewById(com.lorrenia.livelib.R.id.J1);
        RecyclerView list = chatFrame.findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        Screens.waitFor(list, () -> list.getChildCount() == 1);
        ChatCommentTextView row = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("Ann: hello room", row.getText().toString());
    }
}
