package com.lorrenia.livelib.room.roomcard.fragment;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import liveroom.RoomManager;
import server.ApiServer;

/** The live card's pages as their container adds them, and the room's messages that reach them. */
final class LivePages {
    private LivePages() {
    }

    /** A test's rooms: the API replacement runs for it, and its rooms are released after it. */
    static final class Rooms extends ExternalResource {
        @Override
        protected void before() {
            ApiServer.start();
            ApiServer.reset();
        }

        @Override
        protected void after() {
            RoomManager.release();
            ApiServer.stop();
        }
    }

    /** Adds [page] for the room of [anchorUid] (its "anchor_uid" argument) to a host activity. */
    static <F extends Fragment> F host(F page, String anchorUid) {
        Bundle args = new Bundle();
        args.putString("anchor_uid", anchorUid);
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** A chat message (type 1002) from user [uid] that reaches the room of [anchorUid]. */
    static void sendChat(String anchorUid, long uid, String name, String text) {
        RoomChatMsgBean chat = new RoomChatMsgBean();
        chat.chatType = 100;
        chat.fromUid = uid;
        chat.fromNickName = name;
        chat.userInfo = new UserInfo(uid, name);
        chat.chatContent = text;
        chat.uuid = "m1";
        Message msg = Message.obtain();
        msg.what = 1002;
        msg.obj = chat;
        RoomManager.sendMessage(anchorUid, msg);
    }
}
