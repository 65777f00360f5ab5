package com.lorrenia.livelib.room.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;

import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bus.EventBus;
import databinding.ItemChatJoinRoomBinding;
import event.OpenProfileEvent;
import io.reactivex.disposables.Disposable;
import host.Hosts;

/**
 * A user joining a live room shows in its chat: the name with the tail lights that the live chat's
 * scene config gives (less the row's left-out kinds) and the join text; a tap on the name asks the
 * room to open the user's profile.
 * The scene config is read once a process (TailLightSceneUtils keeps it from its first look-up), so the
 * test runs in a sandbox of its own (another instrumentation config gets one, with fresh classes), the
 * setting stored before that first look-up, as a stored setting is at a start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "chattag")
public class LiveChatJoinRoomMsgHolderTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void joinRowShowsTheSceneTailLightsAndOpensTheProfile() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        activity.getSharedPreferences("user_store", Context.MODE_PRIVATE).edit()
                .putString("scene_tail_lights", "[{\"scene\":\"live_chat\",\"tail_lights\":[\"gender\",\"vip_level\",\"active_level\"]}]")
                .commit();
        FrameLayout parent = new FrameLayout(activity);
        LiveChatJoinRoomMsgHolder holder = new LiveChatJoinRoomMsgHolder(
                ItemChatJoinRoomBinding.inflate(activity.getLayoutInflater(), parent, false));

        UserInfo ann = new UserInfo(42L, "Ann");
        ann.gender = 2;
        ann.isVip = true;
        ann.vipLevel = 3;
        ann.level = 5;
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.fromUid = 42L;
        msg.userInfo = ann;
        holder.bindMessage(msg);

        ChatCommentTextView line = (ChatCommentTextView) holder.itemView.findViewById(com.lorrenia.livelib.R.id.comment_text);
        Spanned text = (Spanned) line.getText();
        assertTrue(text.toString().contains("Ann"));
        assertTrue(text.toString().endsWith(activity.getString(com.lorrenia.quasato.shared.resource.R.string.live_chat_join_room)));
        // gender and level; the row leaves the VIP level out
        assertEquals(2, text.getSpans(0, text.length(), ChatCommentTextView.UserTagSpan.class).length);

        List<OpenProfileEvent> opened = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(OpenProfileEvent.class).subscribe(opened::add);
        int name = text.toString().indexOf("Ann");
        text.getSpans(name, name + 3, ClickableSpan.class)[0].onClick(line);
        d.dispose();
        assertEquals(1, opened.size());
        assertSame(ann, opened.get(0).getUserInfo());
    }
}
