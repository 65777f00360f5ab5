/*
 * Runs the share-to-friends page under Robolectric with signed-in user 5 and a local API that
 * lists friends 41 (Ann) and 42 (Bob). The test opens the page with a ChatShareBean and share type
 * 5, waits for Bob's row, and marks the network as having internet. It then checks Bob and presses
 * share. Reading the local chat store afterwards, Bob's single chat must hold one text message
 * containing the topic title, Ann's must be empty, and the page must be finishing. tearDown ends
 * hosted activities and logs the chat and the user out, so no user or message carries into the
 * next test.
 */
package com.lorrenia.quasato.share.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.chatlib.ChatManager;
import com.lorrenia.imsdk.entity.ChatTargetType;
import com.lorrenia.imsdk.entity.MissiveEntity;
import com.lorrenia.imsdk.entity.content.TextContentEntity;
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.Hosts;
import server.ApiServer;

/** The share-to-friends page lists the friends from the API replacement; a checked friend gets the shared topic in their chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendsActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // User id "5" matches the sender id passed first to the ChatShareBean below.
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Chat logout comes before the user logout, while the user is still saved.
        ChatManager.get().onLogout(null);
        UserManager.logout();
        ApiServer.stop();
    }

    /**
     * Tries at most 300 rounds of a 10 ms sleep plus a main-looper drain, about three seconds in
     * all. It returns quietly even if the condition never held, so the caller's next step is what
     * fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Scans only the RecyclerView's attached children, so a row scrolled out of view is not found.
     * It returns null when no child's friend-name label equals the name.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_checkable_friend_name);
            // contentEquals compares the String to the label's CharSequence, which need not be a
            // String.
            if (label != null && name.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aCheckedFriendGetsTheSharedTopicInTheirChat() throws Exception {
        // Friend ids come as strings; 42 and 41 are the chat targets checked at the end.
        ApiServer.answer("GET", "/friending/list", 200,
                "{\"items\":[{\"id\":\"41\",\"stage_name\":\"Ann\"},{\"id\":\"42\",\"stage_name\":\"Bob\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // As the topic page's share opens it (ShareToFriendsActivity.launchChatShare).
        ChatShareBean topic = new ChatShareBean("5", null, "Me", false, null, "7", "Duets", "Sing with me",
                null, true, "GO", "sm://topic/detail?id=7");
        Intent open = new Intent(app, ShareToFriendsActivity.class)
                .putExtra("key_share_chat_share_bean", topic).putExtra("share_to_friend_type", 5);
        ShareToFriendsActivity page = Hosts.keep(Robolectric.buildActivity(ShareToFriendsActivity.class, open).setup()).get();
        RecyclerView friends = page.findViewById(R.id.rv_friends);
        // The friend list loads asynchronously, so rows exist only after the response is handled
        // on the main looper.
        waitFor(() -> rowNamed(friends, "Bob") != null);

        // Online: the share is sent only then.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Builds capabilities with internet and sets them on the active network, which the page
        // checks before sending the share.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        rowNamed(friends, "Bob").performClick();
        // Draining the looper lets the check take effect before share is pressed.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.btn_share).performClick();
        ShadowLooper.idleMainLooper();

        // blockingFirst takes the first list the chat store emits for Bob's single chat.
        List<MissiveEntity> sent = ChatManager.get().loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst();
        assertEquals(1, sent.size());
        assertTrue(((TextContentEntity) sent.get(0).getContent()).getText().contains("Duets"));
        // Ann was listed but never checked, so her chat must stay empty.
        assertTrue(ChatManager.get().loadMessages(41, ChatTargetType.SINGLE, -1, 10).blockingFirst().isEmpty());
        assertTrue(page.isFinishing());
    }
}
