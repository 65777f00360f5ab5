/*
 * Each test signs in a user, registers canned friends replies and opens the list. Most tests open
 * it through DeeplinkRouter with CommunityRouter.friendsPageUrl, so the link's routing is checked
 * too. The tests cover listing and search, the Message button into ChatActivity, a 500 reply, and
 * the empty list's button into FindFriendActivity. Started activities are read from the shadow of
 * whichever context started them and kept through Hosts, and teardown then logs out and stops the
 * server.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.chatlib.chat.ChatActivity;
import com.lorrenia.common.view.NoContentView;
import com.lorrenia.quasato.connect.activity.FindFriendActivity;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import host.Requests;
import host.Screens;
import router.CommunityRouter;
import server.ApiServer;

/** The friends link (the share dialog's empty state opens it) lists the user's friends from the API replacement; a typed word searches them; a friend's Message opens the chat with them; with none, its button opens the find-friend page. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // User 5 is the default; two tests sign in again as another id before any request is made.
        signIn("5");
    }

    /**
     * Saving a UserModel with only its id set is the whole sign-in these tests use.
     */
    private static void signIn(String id) {
        UserModel me = new UserModel();
        me.userID = id;
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theFriendsLinkListsTheFriendsAndSearchesThem() throws Exception {
        // The reply holds one friend, Ann, with id 7; the callback field is present but left
        // empty.
        ApiServer.answer("GET", "/friends/page", 200,
                "{\"items\":[{\"id\":\"7\",\"stage_name\":\"Ann\",\"is_friend\":true}],\"callback\":\"\"}");
        Context app = RuntimeEnvironment.getApplication();
        // As the share dialog's empty friends list opens it.
        DeeplinkRouter.open(app, CommunityRouter.friendsPageUrl());
        // The router was given the application context, so the started intent is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks which activity the link maps to, rather
        // than trusting a class set on the intent.
        assertEquals("the link opens the friend list", FriendListActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());

        FriendListActivity page = Hosts.keep(Robolectric.buildActivity(FriendListActivity.class, opened).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Ann") != null);
        assertNotNull("Ann is listed", findShown(root, "Ann"));

        EditText search = root.findViewById(com.melodi.android.melodi.R.id.et_search);
        // Setting text on et_search is what sends the search. The request is detected by its
        // key=Bo query rather than by anything shown on screen.
        search.setText("Bo");
        waitFor(root, () -> Requests.asked("/friends/page", "key=Bo"));
        assertTrue("the typed name is searched", Requests.asked("/friends/page", "key=Bo"));
    }

    @Test
    public void aFriendsMessageButtonOpensTheChatWithThatFriend() throws Exception {
        ApiServer.answer("GET", "/friends/page", 200,
                "{\"items\":[{\"id\":\"42\",\"stage_name\":\"Ann\",\"is_friend\":true}],\"callback\":\"\"}");
        // The chat's user request uses the friend id 42 from the list reply, and its stage_name is
        // the title expected below.
        ApiServer.answer("GET", "/chat/user/42", 200, "{\"id\":\"42\",\"stage_name\":\"Ann\"}");
        Context app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.open(app, CommunityRouter.friendsPageUrl());
        FriendListActivity list = Hosts.keep(Robolectric.buildActivity(FriendListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        View root = list.getWindow().getDecorView();
        String message = app.getString(com.melodi.android.melodi.R.string.message);
        waitFor(root, () -> findShown(root, message) != null);
        // The Message label comes from the string resource, and the first shown match is the only
        // friend's button.
        findShown(root, message).performClick();

        // ChatActivity is started by the list activity, so its intent comes from the list's
        // shadow, not from the application's.
        ChatActivity chat = Hosts.keep(Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup()).get();
        TextView title = chat.findViewById(com.lorrenia.chatlib.R.id.chat_title_name);
        waitFor(chat.getWindow().getDecorView(), () -> "Ann".equals(Screens.shownText(title)));
        assertEquals("the chat is the friend's", "Ann", Screens.shownText(title));
    }

    @Test
    public void aRefusedLoadShowsNoFriendsInPlaceOfTheList() throws Exception {
        // Another user than the first test's: a user's first page is kept and stands in for a refused load.
        signIn("6");
        ApiServer.answer("GET", "/friends/page", 500, "{\"code\":500,\"msg\":\"down\"}");
        // The intent is built by hand from the same link, with the class set, because this test
        // does not recheck routing.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(CommunityRouter.friendsPageUrl()))
                .setClass(RuntimeEnvironment.getApplication(), FriendListActivity.class);
        View root = Hosts.keep(Robolectric.buildActivity(FriendListActivity.class, intent).setup()).get().getWindow().getDecorView();
        String none = RuntimeEnvironment.getApplication().getString(com.melodi.android.melodi.R.string.share_to_friend_no_friend);
        waitFor(root, () -> findShown(root, none) != null);
        assertNotNull("the empty view says there are no friends", findShown(root, none));
        // The refused load hides rv_friend as well as showing the no-friends text.
        assertEquals(View.GONE, root.findViewById(com.melodi.android.melodi.R.id.rv_friend).getVisibility());
    }

    @Test
    public void withNoFriendsItsButtonOpensFindFriendsWhichListsTheRecommendedPeople() throws Exception {
        // User 9 gets its own empty first page, separate from users 5 and 6.
        signIn("9");
        ApiServer.answer("GET", "/friends/page", 200, "{\"items\":[],\"callback\":\"\"}");
        ApiServer.answer("GET", "/friends/recommend", 200,
                "{\"friends\":[{\"id\":\"21\",\"stage_name\":\"Cleo\",\"is_follow\":false}]}");
        Context app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.open(app, CommunityRouter.friendsPageUrl());
        Intent friends = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FriendListActivity list = Hosts.keep(Robolectric.buildActivity(FriendListActivity.class, friends).setup()).get();
        View listRoot = list.getWindow().getDecorView();
        // With no friends, the no-content view's button carries the title_activity_find_friend
        // text, which the wait uses to tell that the empty state is up.
        String button = app.getString(com.melodi.android.melodi.R.string.title_activity_find_friend);
        waitFor(listRoot, () -> findShown(listRoot, button) != null);
        View findButton = ((NoContentView) listRoot.findViewById(com.melodi.android.melodi.R.id.view_no_content)).getRefreshButton();
        // Sends a down event and an up event that share one down time, 50 ms apart, at point
        // (1,1). The press therefore goes through the button's touch handling rather than
        // performClick.
        long now = SystemClock.uptimeMillis();
        findButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        findButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("the button's link opens the find-friend page", FindFriendActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());
        View root = Hosts.keep(Robolectric.buildActivity(FindFriendActivity.class, opened).setup()).get().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Cleo") != null);
        // Later pages are empty, so the page stops asking.
        ApiServer.answer("GET", "/friends/recommend", 200, "{\"friends\":[]}");
        assertNotNull("the recommended user is listed", findShown(root, "Cleo"));
        assertNotNull("under the people title", findShown(root, app.getString(com.melodi.android.melodi.R.string.people_you_like)));
        // The last recommend request must carry source=findfriends in its query.
        assertTrue(ApiServer.lastTo("/friends/recommend").getQuery().contains("source=findfriends"));
    }
}
