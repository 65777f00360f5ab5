/*
 * Drives the live room end to end under Robolectric: each test opens the room through a live
 * card's tap and then feeds chat messages into it. A message is either handed straight to the room
 * manager through sendToRoom or sent through the LivePages chat helper. The test then checks which
 * child fragment the mode page shows after a click, a long press or a span tap. openRoom must run
 * first in each test, because it stores the room controller that close tears down and that the
 * avatar test reads for started activities. Dialogs and rows appear only after the main looper
 * runs, so every check first waits with waitFor until its condition holds. close resets the chat
 * interaction switch, the signed-in user and the live config, which are process-wide.
 */
package com.lorrenia.livelib.room.roomcard.fragment;

import host.Screens;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.bean.ChatGuideNotifyMsg;
import com.lorrenia.livelib.bean.RoomChatMsgBean;
import com.lorrenia.livelib.newroom.audience.fragment.LiveRoomAudienceFragment;
import com.lorrenia.livelib.newroom.common.fragment.LiveExpressionGifOptDialog;
import com.lorrenia.livelib.room.LiveRoomActivity;
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment;
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg;
import com.lorrenia.quasato.general.comment.bean.ChatGifBean;
import com.lorrenia.quasato.online.dialog.HalfWebDialog;
import com.lorrenia.quasato.online.dialog.TranslateMsgDialog;
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;
import com.lorrenia.chatlib.halfchat.HalfChatFragment;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bus.EventBus;
import io.reactivex.disposables.Disposable;
import live.event.AtUserEvent;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * A live card's tap opens its room by the live link (sm://playlive, naming the room's id): the live
 * room shows the viewer's mode page for the card's anchor with the room's pages; a guide row in the
 * room's chat whose link is tapped opens the half web page over the room, a user's name in the chat
 * the user's card, whose message opens the half chat with the user and whose avatar the user's page, and (chat interaction on) a tap on
 * another user's line its translation; a long
 * press on a GIF in the chat opens the GIF's options, whose mention names the GIF's sender to the
 * room's input.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    /**
     * JUnit applies this rule around each test, so it is public and final as JUnit requires.
     */
    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    /**
     * openRoom sets this and close takes it down; it stays null when a test fails before the room
     * opens.
     */
    private ActivityController<LiveRoomActivity> room;

    @After
    public void close() {
        // Covers a test that failed before openRoom assigned the controller.
        if (room != null) {
            // Walks the rest of the lifecycle in order, so the room's fragments are released
            // before the next test builds a new room.
            room.pause().stop().destroy();
        }
        // Removes the switch that the translation test turns on; commit writes synchronously, so
        // the next test reads the default.
        chatInteraction().edit().remove("chat_interaction_enabled").commit();
        // Drops the user saved by the half chat test, so no later test starts signed in.
        UserManager.logout();
        liveconfig.LiveConfig.updateLive(null);
    }

    /** The app's settings store, where the chat interaction switch is kept. */
    private static SharedPreferences chatInteraction() {
        // Returns the same private preferences file on each call, so the edits here and the room's
        // reads go to one store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    @Test
    public void theCardOpensItsRoomWhereALinkOpensTheHalfWebPageAndANameTheUserCard() throws Exception {
        Fragment page = openRoom();

        // A guide notification whose body carries text and a deep link; the dialog's argument is
        // checked against that link.
        ChatGuideNotifyMsg guide = new ChatGuideNotifyMsg();
        guide.setMsgBody(new BaseChatStyleMsg.MsgBody());
        guide.getMsgBody().setMsgContent("Join the weekend event");
        guide.getMsgBody().setDeeplink("https://melodi.test/event");
        RoomChatMsgBean chat = new RoomChatMsgBean();
        chat.chatType = 100;
        chat.uuid = "g1";
        chat.fromUid = 10L;
        chat.msgNotifyData = guide;
        // sendToRoom returns only once the list has one child, so getChildAt(0) is the guide row.
        RecyclerView list = sendToRoom(page, chat);
        // The whole row is clicked, not a span, to follow the guide's link.
        list.getChildAt(0).performClick();
        // The dialog is added through a fragment transaction and shows up only after the looper
        // runs, so waitFor polls on the list until it is registered.
        waitFor(list, () -> page.getChildFragmentManager().findFragmentByTag("LiveHalfWebPage") instanceof HalfWebDialog);
        Fragment web = page.getChildFragmentManager().findFragmentByTag("LiveHalfWebPage");
        assertTrue(web instanceof HalfWebDialog);
        // The deep link must arrive unchanged as the dialog's argument.
        assertEquals("https://melodi.test/event", web.requireArguments().getString("live_half_web_params"));

        // A second message from sender 42 to anchor 9001 grows the list to two rows, so the new
        // row is at index 1.
        LivePages.sendChat("9001", 42L, "Bob", "hi Ann");
        waitFor(list, () -> list.getChildCount() == 2);
        // The row's text view holds the line as a Spanned whose sender name is a clickable span.
        ChatCommentTextView line = list.getChildAt(1).findViewById(com.lorrenia.livelib.R.id.c6);
        Spanned text = (Spanned) line.getText();
        // indexOf finds where the three-letter name starts, and the span over those three
        // characters is invoked directly with the line view.
        int name = text.toString().indexOf("Bob");
        text.getSpans(name, name + 3, ClickableSpan.class)[0].onClick(line);
        waitFor(list, () -> page.getChildFragmentManager().findFragmentByTag("LiveUserInfoDialog") instanceof LiveUserInfoDialogFragment);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("LiveUserInfoDialog") instanceof LiveUserInfoDialogFragment);
    }

    @Test
    public void withChatInteractionOnATapOnAnotherUsersLineOpensItsTranslation() throws Exception {
        // Set before openRoom, so the switch is on from the room's start; close removes it.
        chatInteraction().edit().putBoolean("chat_interaction_enabled", true).commit();
        Fragment page = openRoom();
        LivePages.sendChat("9001", 42L, "Bob", "hola Ann");
        RecyclerView list = page.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        // Only this message reaches the list, so its row is at index 0.
        waitFor(list, () -> list.getChildCount() == 1);
        ChatCommentTextView line = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        Spanned text = (Spanned) line.getText();
        // The span over the first word's four characters is the one that opens the translation.
        int content = text.toString().indexOf("hola");
        text.getSpans(content, content + 4, ClickableSpan.class)[0].onClick(line);
        waitFor(list, () -> page.getChildFragmentManager().findFragmentByTag("TranslateMsgDialog") instanceof TranslateMsgDialog);
        Fragment shown = page.getChildFragmentManager().findFragmentByTag("TranslateMsgDialog");
        assertTrue("the line's translation opens over the room", shown instanceof TranslateMsgDialog);
        TranslateMsgDialog translation = (TranslateMsgDialog) shown;
        // The dialog receives the sender's name and the whole message, not only the tapped word.
        assertEquals("Bob", translation.requireArguments().getString("username"));
        assertEquals("hola Ann", translation.requireArguments().getString("msg"));
        // Dismissed with state loss allowed, so removing it cannot throw once the activity has
        // saved its state.
        translation.dismissAllowingStateLoss();
    }

    @Test
    public void aLongPressOnAChatGifOpensItsOptionsWhoseMentionNamesTheSender() throws Exception {
        Fragment page = openRoom();
        ChatGifBean gif = new ChatGifBean();
        gif.setTenorId("tenor-7");
        RoomChatMsgBean chat = new RoomChatMsgBean();
        chat.chatType = 101;
        chat.uuid = "g2";
        chat.fromUid = 42L;
        // The sender's id and name are set in userInfo; the mention event is checked against them.
        chat.userInfo = new UserInfo(42L, "Ann");
        chat.gifInfo = new MessageGifBean();
        chat.gifInfo.setChatGifBean(gif);
        RecyclerView list = sendToRoom(page, chat);

        // The long press goes to the GIF image inside the row, not to the row itself.
        list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.iv_msg).performLongClick();
        waitFor(list, () -> page.getChildFragmentManager().findFragmentByTag("ExpressionGifOptDialog") instanceof LiveExpressionGifOptDialog);
        LiveExpressionGifOptDialog options = (LiveExpressionGifOptDialog) page.getChildFragmentManager().findFragmentByTag("ExpressionGifOptDialog");
        List<AtUserEvent> mentioned = new ArrayList<>();
        // Subscribes only after the options exist and disposes right after the click, so only the
        // event fired by this click is collected.
        Disposable d = EventBus.getDefault().toObservable(AtUserEvent.class).subscribe(mentioned::add);
        options.requireBinding().btnAtUser.performClick();
        d.dispose();
        // Exactly one event shows that the click posts once.
        assertEquals(1, mentioned.size());
        assertEquals(42L, mentioned.get(0).getUid());
        assertEquals("Ann", mentioned.get(0).getNickName());
    }

    /** Bob's chat line in the room, and his user card opened by a tap on his name in it. */
    private static LiveUserInfoDialogFragment openBobsCard(Fragment page) throws Exception {
        // Same steps as the name tap in the first test, but into an empty chat, so the sent line
        // is at index 0.
        LivePages.sendChat("9001", 42L, "Bob", "hi Ann");
        RecyclerView list = page.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        waitFor(list, () -> list.getChildCount() == 1);
        ChatCommentTextView line = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        Spanned text = (Spanned) line.getText();
        int name = text.toString().indexOf("Bob");
        text.getSpans(name, name + 3, ClickableSpan.class)[0].onClick(line);
        waitFor(list, () -> page.getChildFragmentManager().findFragmentByTag("LiveUserInfoDialog") instanceof LiveUserInfoDialogFragment);
        // Returns the card once the dialog is registered under its tag.
        return (LiveUserInfoDialogFragment) page.getChildFragmentManager().findFragmentByTag("LiveUserInfoDialog");
    }

    @Test
    public void theUserCardsMessageOpensTheHalfChatWithTheUser() throws Exception {
        // The viewer is saved with an id of its own, so the half chat can be shown to be with the
        // card's user and not with the viewer.
        UserModel me = new UserModel();
        me.userID = "31415926";
        UserManager.saveUser(me);
        // The card request is answered before the room opens, so the card loads user 42 with this
        // signature.
        ApiServer.answer("GET", "/live-go-service-v1/room/user-card", 200,
                "{\"user\":{\"id\":\"42\",\"stage_name\":\"Bob\",\"signature\":\"Singing tonight\"}}");
        Fragment page = openRoom();
        LiveUserInfoDialogFragment card = openBobsCard(page);
        // The card is a dialog, so its views live in the dialog window's decor view and not in the
        // room's tree; the waits and lookups use that view.
        View cardView = card.getDialog().getWindow().getDecorView();
        // The signature arrives with the card request after the card is shown, so the test waits
        // for the text before asserting.
        waitFor(cardView, () -> "Singing tonight".contentEquals(card.mTxtSign.getText()));
        assertEquals("the card shows the user the room's card request gives", "Singing tonight", Screens.shownText(card.mTxtSign));

        cardView.findViewById(com.lorrenia.livelib.R.id.K).performClick();
        waitFor(page.requireView(), () -> page.getChildFragmentManager().findFragmentByTag("LiveHalfChatFragment") instanceof HalfChatFragment);
        assertTrue("the card's message opens the room's half chat",
                page.getChildFragmentManager().findFragmentByTag("LiveHalfChatFragment") instanceof HalfChatFragment);
        HalfChatFragment chat = (HalfChatFragment) page.getChildFragmentManager().findFragmentByTag("LiveHalfChatFragment");
        // The half chat receives its user as a parcelable UserModel under this argument key.
        UserModel with = chat.requireArguments().getParcelable("sm_user_info");
        assertEquals("the half chat is with the card's user", "42", with.userID);
        // Both dialogs are dismissed before close destroys the room.
        chat.dismissAllowingStateLoss();
        card.dismissAllowingStateLoss();
    }

    @Test
    public void theUserCardsAvatarOpensTheUsersPage() throws Exception {
        Fragment page = openRoom();
        LiveUserInfoDialogFragment card = openBobsCard(page);

        card.mUserAvatar.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the card's taps (butterknife's debouncer) come on again a frame later
        // The avatar starts an activity from the room, so the room activity's shadow records the
        // intent instead of launching it.
        Intent profile = shadowOf(room.get()).getNextStartedActivity();
        assertTrue("the card's avatar opens a page", profile != null);
        // The intent's data uses the sm scheme with the profileinfo host and carries the card
        // user's id as userId.
        assertEquals("sm", profile.getData().getScheme());
        assertEquals("profileinfo", profile.getData().getHost());
        assertEquals("42", profile.getData().getQueryParameter("userId"));
        // Resolving the intent through the package manager shows that the manifest maps this link
        // to the profile activity.
        assertEquals("com.lorrenia.quasato.profile.ProfileActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(profile, 0).activityInfo.name);
        card.dismissAllowingStateLoss();
    }

    /** Ann's live card (anchor 9001, room 77) plays her room; a tap on it opens the room by its link: the mode page it shows. */
    private Fragment openRoom() {
        // The card for the live from annsLive is hosted in a bare FragmentActivity, and commitNow
        // attaches it synchronously, so requireView works on the next lines.
        LiveCardFragment card = LiveCardFragment.Companion.newInstance(LivePages.annsLive(), "liveflow", "live_feed", 3);
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // onResumeLive is called by hand before the tap, because no feed calls it here.
        card.onResumeLive();
        // The tap goes to the view that intercepts clicks over the card.
        card.requireView().findViewById(com.lorrenia.livelib.R.id.v_click_intercept).performClick();
        // The card opens the room by an intent, which the feed activity's shadow records.
        Intent link = shadowOf(feed).getNextStartedActivity();
        // That same intent builds the room, so the room is opened exactly by the card's link; the
        // controller is kept for close.
        room = Robolectric.buildActivity(LiveRoomActivity.class, link).setup();
        // The mode page is the fragment the room adds under this tag; it must be the audience page
        // for anchor 9001.
        Fragment page = room.get().getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        assertTrue(page instanceof LiveRoomAudienceFragment);
        assertEquals("9001", page.requireArguments().getString("anchor_uid"));
        return page;
    }

    /** A chat message that reaches the room; the room's chat list, once it shows the row. */
    private static RecyclerView sendToRoom(Fragment page, RoomChatMsgBean chat) throws InterruptedException {
        Message msg = Message.obtain();
        // The chat bean rides as the message's obj and goes to anchor 9001, the room that openRoom
        // opened.
        msg.what = 1002;
        msg.obj = chat;
        RoomManager.sendMessage("9001", msg);
        RecyclerView list = page.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        // Waits for exactly one row, so the caller's message must be the first in the room's chat.
        waitFor(list, () -> list.getChildCount() == 1);
        return list;
    }
}
