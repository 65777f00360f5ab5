/*
 * Seeds ApiServer with a people search answer and a follow answer, saves the search config, and
 * opens SearchActivity with from=2. It types a word and fires the search action, then waits for
 * the found user's row. Within that row it checks the signature, the "ID: " short id and the
 * Follow label. It taps Follow through touch dispatch, waits for the FOLLOWING label, then clicks
 * the row and reads the started intent's userId. rowOf climbs from a found text to its list row;
 * tap sends a down and up touch pair at one instant.
 */
package com.lorrenia.quasato.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.util.SearchConfigHelper;
import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The search page's people tab (a sing page's search whose config names users) lists the people the
 * API replacement finds in the first commit's people rows: name, signature and short id; Follow
 * follows the user there and the row shows them followed; a tap on the row opens the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserAdapterTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aFoundUserIsShownFollowedAndOpened() throws Exception {
        ApiServer.answer("GET", "/search/users-new", 200,
                "{\"users\":[{\"id\":\"u7\",\"name\":\"Duet Lover\",\"sid\":\"123\",\"signature\":\"I sing duets\"}]}");
        // The follow path carries the id "u7" from the search answer, so a follow of any other id
        // finds no recorded request here.
        ApiServer.answer("POST", "/api/v17/users/u7/follow", 200, "{}");
        // Saved before the page is built, so the config is in place when the activity is set up.
        SearchConfigHelper.INSTANCE.saveSearchConfigs(Collections.singletonMap("sing", "user"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 2);
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.searchView);
        box.setText("duet");
        // Fires the keyboard's search action on the box, as pressing the search key does; setting
        // the text only fills the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(root, () -> Screens.find(root, "Duet Lover") != null);
        // The typed word must reach the people search as its keyword query parameter.
        assertTrue("the word searched went to the people search", ApiServer.lastTo("/search/users-new").getQuery().contains("keyword=duet"));

        View row = rowOf(Screens.find(root, "Duet Lover"));
        assertEquals("I sing duets", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // The answer's sid "123" shows with an "ID: " prefix.
        assertEquals("ID: 123", ((TextView) row.findViewById(R.id.tv_sid)).getText().toString());
        TextView follow = row.findViewById(R.id.btn_follow);
        assertEquals(page.getString(R.string.FOLLOW), Screens.shownText(follow));

        // Goes through touch dispatch rather than performClick, so the button gets the same
        // down/up sequence a finger gives.
        tap(follow);
        // Polls until a FOLLOWING label shows anywhere on the page; the next lines pin it to the
        // request and to the row.
        Screens.waitFor(root, () -> Screens.find(root, page.getString(R.string.FOLLOWING)) != null);
        assertNotNull("the follow went to the API replacement", ApiServer.lastTo("/api/v17/users/u7/follow"));
        // The row is looked up again instead of reusing the earlier view, so a row rebound after
        // the follow is still the one checked.
        assertNotNull("the row shows the user followed", Screens.find(rowOf(Screens.find(root, "Duet Lover")), page.getString(R.string.FOLLOWING)));

        rowOf(Screens.find(root, "Duet Lover")).performClick();
        // Returns null if the click started nothing, which the next assertion reports.
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertNotNull("the tap opens the user's profile", profile);
        assertEquals("the profile is the found user's", "u7", profile.getStringExtra("userId"));
    }

    /**
     * Precondition: the view lies inside a RecyclerView; the row is the ancestor whose parent is
     * the list.
     */
    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static void tap(View view) {
        // Both events use the same down time and event time, at point (1, 1) near the view's
        // top-left corner, with no meta keys held.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
