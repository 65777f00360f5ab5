/*
 * Opens the add-songs page for playlist 99 directly from an intent, follows its friends tab into
 * the page of all friend recordings, and adds one. The feed answer has one friend and one followed
 * recording, so the tab's adapter holds four items: a title, its recording, the second title, and
 * its recording. Tapping the first title starts PlayListAddSongFriendActivity, which lists the two
 * recordings from the friend feed answer. The second, "Fix You", is added, so the add_record body
 * must carry 99 and its sm_id "s3".
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Screens;
import playlistpager.PlayListAddSongSubFragment;
import server.ApiServer;

/**
 * The add-songs page's friends tab lists the friends' and followed users' recordings under their
 * titles; a title opens all of that kind (the friends page), where Add adds one to the playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListAddSongFriendActivityTest {

    /**
     * A template for one feed item. String.format fills in the recording id, the sm_id and the
     * song title, in that order; for example ("r1", "s1", "Yellow").
     */
    private static final String TWEET = "{\"sm\":{\"recording\":{\"recording\":{\"id\":\"%s\",\"sm_id\":\"%s\"},\"song\":{\"title\":\"%s\"}}}}";

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aFriendsTitleOpensAllItsRecordingsAndAddsOne() throws Exception {
        // items_friend and items_follow hold one item each: "Yellow" and "Clocks".
        ApiServer.answer("GET", "/playlist/records/feed", 200, "{\"items_friend\":[" + String.format(TWEET, "r1", "s1", "Yellow")
                + "],\"items_follow\":[" + String.format(TWEET, "r2", "s2", "Clocks") + "]}");
        // The friend feed repeats "Yellow" and adds "Fix You" with sm_id "s3", so its second row
        // is a recording the tab did not show.
        ApiServer.answer("GET", "/playlist/records/feed/friend", 200, "{\"items\":[" + String.format(TWEET, "r1", "s1", "Yellow")
                + "," + String.format(TWEET, "r3", "s3", "Fix You") + "]}");
        ApiServer.answer("POST", "/playlist/add_record", 200, "{\"playlist_id\":99}");
        // Opened directly, with the playlist id under "play_list_id" as the detail page passes it.
        Intent addSong = new Intent(RuntimeEnvironment.getApplication(), PlayListAddSongActivity.class).putExtra("play_list_id", 99L);
        ActivityController<PlayListAddSongActivity> addPage = Robolectric.buildActivity(PlayListAddSongActivity.class, addSong).setup();
        PlayListAddSongActivity page = addPage.get();
        View root = page.getWindow().getDecorView();

        // The friends tab (the pager keeps it beside the first): a title, its recording, the second title, its recording.
        RecyclerView[] friends = new RecyclerView[1];
        // The friends tab is told apart from the other PlayListAddSongSubFragment instances by its
        // "type" argument. Its root view is used as the RecyclerView, and it counts as ready once
        // the adapter reports four items.
        Screens.waitFor(root, () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlayListAddSongSubFragment && f.getArguments().getInt("type") == PlayListAddSongSubFragment.TYPE_FRIEND
                        && f.getView() != null) {
                    friends[0] = (RecyclerView) f.getView();
                }
            }
            return friends[0] != null && friends[0].getAdapter().getItemCount() == 4;
        });
        // Measuring and laying out at 1080 by 1920 px binds the rows. In this layout, positions 0
        // and 2 are the title views.
        friends[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        friends[0].layout(0, 0, 1080, 1920);
        TextView title = (TextView) friends[0].getChildAt(0);
        assertEquals("Friends", Screens.shownText(title));
        assertEquals("Following", ((TextView) friends[0].getChildAt(2)).getText().toString());

        // Clicking the first title, "Friends", is expected to open the page listing all friend
        // recordings.
        title.performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayListAddSongFriendActivity.class.getName(), all.getComponent().getClassName());
        ActivityController<PlayListAddSongFriendActivity> allPage = Robolectric.buildActivity(PlayListAddSongFriendActivity.class, all).setup();
        View allRoot = allPage.get().getWindow().getDecorView();
        RecyclerView[] list = new RecyclerView[1];
        // The list is the first child of fl_list and counts as ready at two rows.
        Screens.waitFor(allRoot, () -> {
            list[0] = (RecyclerView) ((android.view.ViewGroup) allPage.get().findViewById(R.id.fl_list)).getChildAt(0);
            return list[0] != null && list[0].getChildCount() == 2;
        });
        assertTrue(ApiServer.lastTo("/playlist/records/feed/friend").getQuery().contains("playlist_id=99"));
        // Row 1 is "Fix You", the recording that only the friend feed has.
        View row = list[0].getChildAt(1);
        assertEquals("Fix You", ((TextView) row.findViewById(R.id.yJ)).getText().toString());

        row.findViewById(R.id.Bn).performClick();
        Screens.waitFor(allRoot, () -> ApiServer.lastTo("/playlist/add_record") != null);
        ApiServer.Received added = ApiServer.lastTo("/playlist/add_record");
        assertNotNull("the recording was added to the playlist", added);
        assertTrue(added.getBody(), added.getBody().contains("\"playlist_id\":99"));
        assertTrue(added.getBody(), added.getBody().contains("s3"));
        // The pages are destroyed in the reverse of the order they were opened.
        allPage.pause().stop().destroy();
        addPage.pause().stop().destroy();
    }
}
