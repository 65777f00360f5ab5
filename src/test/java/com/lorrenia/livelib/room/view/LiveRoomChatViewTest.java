package com.lorrenia.livelib.room.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import binding.LiveCardChatBinding;
import host.Hosts;
import host.Screens;

/**
 * The live card's chat view (LiveRoomChatView, as the card's chat page inflates it): a room
 * message handed to it shows as a row of the chat list, after the rows it already holds. While the
 * user reads older rows, new messages wait behind the new-messages hint until it is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatViewTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    private static RoomChatMsgBean message(long uid, String name, String text) {
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.chatType = 100;
        msg.fromUid = uid;
        msg.userInfo = new UserInfo(uid, name);
        msg.chatContent = text;
        msg.uuid = name + "-" + text;
        return msg;
    }

    @Test
    public void whileReadingOlderRowsNewMessagesWaitForTheHint() throws Exception {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        LiveRoomChatView chat = LiveCardChatBinding.inflate(activity.getLayoutInflater(), content, true).chatView;
        RecyclerView list = chat.findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        View hint = chat.findViewById(com.lorrenia.livelib.R.id.D9);
        // messages arrive one by one, each laid out at the end of the list
        for (int i = 0; i < 60; i++) {
            chat.addMessage(message(7L, "Bo", "line " + i));
            int last = i;
            Screens.waitFor(content, () -> list.findViewHolderForAdapterPosition(last) != null);
        }
        assertEquals(View.GONE, hint.getVisibility());

        // the user touches the list (beside its rows' texts) and goes back to the first rows
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 2f, 10f, 0));
        list.scrollToPosition(0);
        Screens.waitFor(content, () -> list.findViewHolderForAdapterPosition(0) != null);
        chat.addMessage(message(42L, "Ann", "new one"));

        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(60, list.getAdapter().getItemCount());

        hint.performClick();
        Screens.waitFor(content, () -> list.findViewHolderForAdapterPosition(60) != null);
        assertEquals(61, list.getAdapter().getItemCount());
        assertEquals(View.GONE, hint.getVisibility());
        ChatCommentTextView last = list.findViewHolderForAdapterPosition(60).itemView.findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("Ann: new one", Screens.shownText(last));
    }
}
