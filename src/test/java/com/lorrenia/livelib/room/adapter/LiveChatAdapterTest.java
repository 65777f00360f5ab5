/*
 * Uses the chat adapter without a RecyclerView. For each added message, the test calls
 * onCreateViewHolder with that position's view type and then onBindViewHolder, and reads the bound
 * line as a Spanned. A tap on a name is simulated by calling onClick on the ClickableSpan over the
 * name's characters. Around each tap, a subscription to OpenProfileEvent on the app's bus records
 * what was posted and is disposed right after. The game notify test then adds an empty notify at
 * position 1 and checks that its row is hidden.
 */
package com.lorrenia.livelib.room.adapter;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.livelib.room.holder.LiveGameCommonNotifyHolder;
import com.lorrenia.quasato.online.feature.gamecommon.bean.ButtonBean;
import com.lorrenia.quasato.online.feature.gamecommon.bean.GameCommonNotify;
import com.lorrenia.quasato.online.feature.gamecommon.bean.NotifyReplaceInfo;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bus.EventBus;
import event.OpenProfileEvent;
import io.reactivex.disposables.Disposable;
import host.Hosts;

/**
 * The live chat's rows as the chat adapter creates and binds them. A user's message shows the name
 * and the text in its bubble; a tap on the name asks the room to open the profile from that message.
 * A game's notify shows the user's name and the texts in order, and its button; a notify with
 * nothing to say hides its row.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatAdapterTest {

    @After
    public void endScreens() {
        // Ends the activities kept through Hosts.keep.
        Hosts.endAll();
    }

    @Test
    public void gameNotifyRowShowsItsPartsAndButton() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // Gives inflation a real parent; the bound item view is added to it afterwards.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        LiveChatAdapter adapter = new LiveChatAdapter();

        // The assertSame below needs this exact object to come back in the profile event.
        UserInfo ann = new UserInfo(42L, "Ann");
        NotifyReplaceInfo name = new NotifyReplaceInfo();
        name.setType(NotifyReplaceInfo.TYPE_USER_NAME);
        name.setUserInfo(ann);
        // The text starts with a space, so the joined parts read "Ann won the lucky wheel".
        NotifyReplaceInfo won = new NotifyReplaceInfo();
        won.setType(NotifyReplaceInfo.TYPE_TEXT);
        won.setText(" won the lucky wheel");
        GameCommonNotify notify = new GameCommonNotify();
        notify.setList(Arrays.asList(name, won));
        // Label Play, a text colour, a two-colour list, a link, and null for the last argument.
        notify.setButton(new ButtonBean("Play", "#FFFFFF", new ArrayList<>(Arrays.asList("#FF5722", "#FF9800")), "sm://game/wheel", null));
        RoomChatMsgBean msg = new RoomChatMsgBean();
        // A message of chat type 600 that carries a notify gets a LiveGameCommonNotifyHolder, as
        // asserted below.
        msg.chatType = 600;
        msg.gameCommonNotify = notify;
        adapter.addMessage(msg);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertTrue(holder instanceof LiveGameCommonNotifyHolder);
        adapter.onBindViewHolder(holder, 0);
        parent.addView(holder.itemView);

        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        TextView line = holder.itemView.findViewById(com.lorrenia.livelib.R.id.tv_game_common_notify);
        Spanned text = (Spanned) line.getText();
        // The check is endsWith, not equals, so the line may hold text before the parts.
        assertTrue(text.toString().endsWith("Ann won the lucky wheel"));
        TextView button = holder.itemView.findViewById(com.lorrenia.livelib.R.id.tv_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Play", Screens.shownText(button));

        List<OpenProfileEvent> opened = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(OpenProfileEvent.class).subscribe(opened::add);
        // The spans over "Ann", from its index to three characters later, hold the name's
        // ClickableSpan first.
        int at = text.toString().indexOf("Ann");
        text.getSpans(at, at + 3, ClickableSpan.class)[0].onClick(line);
        // Disposed before the asserts, so the subscription doesn't stay on the shared bus.
        d.dispose();
        assertEquals(1, opened.size());
        assertSame(ann, opened.get(0).getUserInfo());

        RoomChatMsgBean empty = new RoomChatMsgBean();
        empty.chatType = 600;
        // A notify with no parts and no button.
        empty.gameCommonNotify = new GameCommonNotify();
        adapter.addMessage(empty);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(second, 1);
        // The row is hidden as GONE rather than shown empty.
        assertEquals(View.GONE, second.itemView.getVisibility());
    }

    @Test
    public void aUsersMessageShowsInItsBubbleAndItsNameOpensTheProfile() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        LiveChatAdapter adapter = new LiveChatAdapter();
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.chatType = 100;
        msg.userInfo = new UserInfo(42L, "Ann");
        msg.chatContent = "hello room";
        // The uuid is what the profile event carries back, checked at the end.
        msg.uuid = "msg-1";
        adapter.addMessage(msg);

        // This parent is never attached; it only serves inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        ChatCommentTextView line = holder.itemView.findViewById(com.lorrenia.livelib.R.id.c6);
        Spanned text = (Spanned) line.getText();
        // The line is the name, a colon and a space, then the content, so "Ann" spans characters 0
        // to 3.
        assertEquals("Ann: hello room", text.toString());

        List<OpenProfileEvent> opened = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(OpenProfileEvent.class).subscribe(opened::add);
        text.getSpans(0, 3, ClickableSpan.class)[0].onClick(line);
        d.dispose();
        assertEquals(1, opened.size());
        // The profile event names the message by its uuid, not by the user.
        assertEquals("msg-1", opened.get(0).getUuid());
    }
}
