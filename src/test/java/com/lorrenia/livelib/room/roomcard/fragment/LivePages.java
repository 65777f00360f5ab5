package com.lorrenia.livelib.room.roomcard.fragment;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.general.bean.FeedLiveCardModel;
import com.lorrenia.quasato.general.bean.LiveUserModel;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import org.junit.rules.ExternalResource;

import host.Hosts;
import liveroom.RoomManager;
import server.ApiServer;

/** The live card's pages as their container adds them, and the room's messages that reach them. */
public final class LivePages {
    private LivePages() {
    }

    /** A test's rooms: the API replacement runs for it, and its rooms are released after it. */
    public static final class Rooms extends ExternalResource {
        @Override
        protected void before() {
            ApiServer.start();
            ApiServer.reset();
        }

        @Override
        protected void after() {
            Hosts.endAll();
            RoomManager.release();
            ApiServer.stop();
        }
    }

    /** The feed's live card model of anchor Ann (uid 9001): room 77, live 500. */
    public static FeedLiveCardModel annsLive() {
        LiveUserModel anchor = new LiveUserModel();
        anchor.uid = "9001";
        anchor.nick = "Ann";
        FeedLiveCardModel live = new FeedLiveCardModel();
        live.creator = anchor;
        live.live_id = 500L;
        live.roomId = 77L;
        return live;
    }

    /** Adds [page] for the room of [anchorUid] (its "anchor_uid" argument) to a host activity. */
    static <F extends Fragment> F host(F page, String anchorUid) {
        Bundle args = new Bundle();
        args.putString("anchor_uid", anchorUid);
        page.setArguments(args);
        FragmentActivity activity = Hosts.start();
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
