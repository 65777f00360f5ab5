package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import router.CommunityRouter;
import server.ApiServer;

/** The friends link (the share dialog's empty state opens it) lists the user's friends from the API replacement; a typed word searches them. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theFriendsLinkListsTheFriendsAndSearchesThem() throws Exception {
        ApiServer.answer("GET", "/friends/page", 200,
                "{\"items\":[{\"id\":\"7\",\"stage_name\":\"Ann\",\"is_friend\":true}],\"callback\":\"\"}");
        Context app = RuntimeEnvironment.getApplication();
        // As the share dialog's empty friends list opens it.
        DeeplinkRouter.open(app, CommunityRouter.friendsPageUrl());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the link opens the friend list", FriendListActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());

        FriendListActivity page = Robolectric.buildActivity(FriendListActivity.class, opened).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Ann") != null);
        assertNotNull("Ann is listed", findShown(root, "Ann"));

        EditText search = root.findViewById(com.melodi.android.melodi.R.id.et_search);
        search.setText("Bo");
        waitFor(root, () -> ApiServer.lastTo("/friends/page") != null
                && "key=Bo".equals(ApiServer.lastTo("/friends/page").getQuery()));
        assertEquals("key=Bo", ApiServer.lastTo("/friends/page").getQuery());
    }

    @Test
    public void aRefusedLoadShowsNoFriendsInPlaceOfTheList() throws Exception {
        // Another user than the first test's: a user's first page is kept and stands in for a refused load.
        UserModel other = new UserModel();
        other.userID = "6";
        UserManager.saveUser(other);
        ApiServer.answer("GET", "/friends/page", 500, "{\"code\":500,\"msg\":\"down\"}");
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(CommunityRouter.friendsPageUrl()))
                .setClass(RuntimeEnvironment.getApplication(), FriendListActivity.class);
        View root = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get().getWindow().getDecorView();
        String none = RuntimeEnvironment.getApplication().getString(com.melodi.android.melodi.R.string.share_to_friend_no_friend);
        waitFor(root, () -> findShown(root, none) != null);
        assertNotNull("the empty view says there are no friends", findShown(root, none));
        assertEquals(View.GONE, root.findViewById(com.melodi.android.melodi.R.id.rv_friend).getVisibility());
    }
}
