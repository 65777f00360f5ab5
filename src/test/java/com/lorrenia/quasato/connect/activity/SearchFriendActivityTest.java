/*
 * Drives the friend search page through Robolectric against the local API server. One test
 * searches for a typed name and follows a found user; the other follows a recommended user before
 * any search. setUp starts and resets the server, saves a user with id 41 and answers
 * recommendations with an empty list, which the second test answers again with one friend. open
 * reaches the page through its companion's start method, builds the page from the intent that call
 * started and returns the page's decor view. Follows are checked by waiting until the server has
 * received the POST and then reading its body.
 */
package com.lorrenia.quasato.connect.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import server.ApiServer;

/**
 * The friend search page: before a search it lists the people recommended, whose follow button follows one; a name
 * searched there lists the users found, and a row's follow button follows one.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    /**
     * Robolectric's application for this test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.start();
        // reset follows start so each test registers its own answers onto the server's reset
        // state.
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "41";
        UserManager.saveUser(me);
        ApiServer.answer("GET", "/friends/recommend", 200, "{\"friends\":[]}");
    }

    @After
    public void tearDown() {
        // Ends the kept activities first, then logs the user out and stops the server.
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    /** Opens the page as its own starter does, from a page of the app. */
    private View open() {
        // A plain Activity serves as the page to start from, since start needs an activity to
        // launch from.
        Activity from = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        SearchFriendActivity.Companion.start(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        // The page is built from the captured intent, so it gets the extras start put on it.
        return Hosts.keep(Robolectric.buildActivity(SearchFriendActivity.class, opened).setup()).get().getWindow().getDecorView();
    }

    @Test
    public void aSearchedNameListsTheUsersFoundAndTheirFollowButtonFollows() throws Exception {
        // Two users whose names both begin with the typed text; only user 62's follow is answered.
        ApiServer.answer("GET", "/search/users-new", 200,
                "{\"users\":[{\"id\":\"61\",\"name\":\"Nora\",\"is_following\":false},"
                        + "{\"id\":\"62\",\"name\":\"Norah\",\"is_following\":false}]}");
        ApiServer.answer("POST", "/users/62/follow", 200, "{}");

        View root = open();
        EditText field = root.findViewById(com.melodi.android.melodi.R.id.et_search);
        field.setText("Nor");
        // Sending the search action to the field runs the search as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Waiting for the second name means both rows are bound before the asserts look for them.
        waitFor(root, () -> findShown(root, "Norah") != null);
        assertNotNull("the first user found is listed", findShown(root, "Nora"));
        assertNotNull("the second user found is listed", findShown(root, "Norah"));
        // The search request's query must carry the typed text as keyword=Nor.
        assertTrue("the typed name was searched", ApiServer.lastTo("/search/users-new").getQuery().contains("keyword=Nor"));

        View row = findShown(root, "Norah");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(com.melodi.android.melodi.R.id.follow_btn).performClick();
        waitFor(root, () -> ApiServer.lastTo("/users/62/follow") != null);
        assertNotNull("the follow went to the server", ApiServer.lastTo("/users/62/follow"));
        assertTrue("it was sent as the friend search's follow",
                ApiServer.lastTo("/users/62/follow").getBody().contains("event=search_findfriends_follow_click"));
    }

    @Test
    public void beforeASearchThePeopleRecommendedAreListedAndTheirFollowButtonFollows() throws Exception {
        // Answered again here with one friend, user 71, whose follow is answered below.
        ApiServer.answer("GET", "/friends/recommend", 200,
                "{\"friends\":[{\"id\":\"71\",\"stage_name\":\"Quinn\",\"is_follow\":false}]}");
        ApiServer.answer("POST", "/users/71/follow", 200, "{}");

        View root = open();
        waitFor(root, () -> findShown(root, "Quinn") != null);
        // The recommendations must be asked for with source=search_findfriends.
        assertTrue("the search's recommendations were asked for",
                ApiServer.lastTo("/friends/recommend").getQuery().contains("source=search_findfriends"));

        View row = findShown(root, "Quinn");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The recommendation row's follow button is found by the id J in the user module's
        // resources, not by follow_btn as in a search row.
        row.findViewById(com.lorrenia.quasato.user.R.id.J).performClick();
        waitFor(root, () -> ApiServer.lastTo("/users/71/follow") != null);
        assertTrue("it was sent as the friend search's follow",
                ApiServer.lastTo("/users/71/follow").getBody().contains("event=search_findfriends_follow_click"));
    }
}
