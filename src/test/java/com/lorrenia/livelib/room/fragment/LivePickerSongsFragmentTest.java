/*
 * Runs the live room's song picker in a bare Hosts activity, with ApiServer answering the user's
 * past songs as empty, a library index with one Hot tab, and that tab's song list. The first test
 * checks which pager page opens and the index request's query, then clicks the row's R.id.y child
 * and expects the song in SongHelper's queue. The second watches the list adapter's item changes,
 * clicks the row's R.id.v child and picks a mode in the dialog that opens. It then expects exactly
 * one change, carrying the update_sing_btn payload, at position 0.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bq0.SongHelper;
import com.lorrenia.quasato.user.UserStore;
import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/**
 * The live room's song picker (newInstance: no built page opens it) with no past songs opens its recommend tab, whose songs can be
 * requested, or added to the queue in a picked mode, which redraws the song's row.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePickerSongsFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /**
     * Uid 5 matches the /users/5/songs path answered in each test.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void withNoPastSongsTheRecommendTabListsTheLibrarysSongsAndOneIsRequested() throws Exception {
        ApiServer.answer("GET", "/users/5/songs", 200, "{\"song_list\":[]}");
        ApiServer.answer("GET", "/library/index", 200,
                "[{\"container_type\":\"tab_list\",\"tab_list\":[{\"name\":\"Hot\",\"key\":\"hot\",\"url\":\"library/hot\"}]}]");
        ApiServer.answer("GET", "/library/hot", 200,
                "{\"container_type\":\"song_list\",\"song_list\":[{\"id\":\"rec-s1\",\"title\":\"Yellow Moon\"}]}");
        FragmentActivity activity = Hosts.start();
        LivePickerSongsFragment picker = LivePickerSongsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        View root = picker.requireView();

        // The tabs load asynchronously, so the test waits until the song title is shown before
        // reading the pager.
        waitFor(root, () -> findShown(root, "Yellow Moon") != null);
        ViewPager pager = root.findViewById(com.lorrenia.livelib.R.id.view_pager);
        // Page index 2 is the recommend tab; reordering the pager's pages means changing this
        // number.
        assertEquals("an empty past songs tab moves to the recommend tab", 2, pager.getCurrentItem());
        // The whole query string must equal source=live, so any added parameter fails this check.
        assertEquals("source=live", ApiServer.lastTo("/library/index").getQuery());

        // Three parents above the title text is the row that holds the clicked R.id.y child.
        View row = (View) find(root, "Yellow Moon").getParent().getParent().getParent();
        ClickThrottle.reset();
        row.findViewById(R.id.y).performClick();
        assertTrue("the song is in the room's queue", SongHelper.isSongOrdered("rec-s1"));
        activity.finish();
    }

    @Test
    public void aSongAddedInAPickedModeRedrawsItsRowOnTheRecommendTab() throws Exception {
        // Pins the value behind setRetryCount2 to 0 before the picker is built, so the test starts
        // from a known stored value.
        UserStore.setRetryCount2(0);
        ApiServer.answer("GET", "/users/5/songs", 200, "{\"song_list\":[]}");
        ApiServer.answer("GET", "/library/index", 200,
                "[{\"container_type\":\"tab_list\",\"tab_list\":[{\"name\":\"Hot\",\"key\":\"hot\",\"url\":\"library/hot\"}]}]");
        ApiServer.answer("GET", "/library/hot", 200,
                "{\"container_type\":\"song_list\",\"song_list\":[{\"id\":\"rec-s2\",\"title\":\"Blue Hour\"}]}");
        FragmentActivity activity = Hosts.start();
        LivePickerSongsFragment picker = LivePickerSongsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        View root = picker.requireView();
        waitFor(root, () -> findShown(root, "Blue Hour") != null);
        View row = rowOf(find(root, "Blue Hour"));
        // The row's direct parent is the recycler view whose adapter the observer below watches.
        RecyclerView list = (RecyclerView) row.getParent();
        List<Object> redrawn = new ArrayList<>();
        // Only the payload form of onItemRangeChanged is overridden, and each call is recorded as
        // position:payload. A change with no payload would be recorded as 0:null, so the expected
        // single entry pins both the position and the payload.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                redrawn.add(positionStart + ":" + payload);
            }
        });

        ClickThrottle.reset();
        row.findViewById(R.id.v).performClick();
        // findFragment returns the fragment whose view holds the list, a page inside the picker.
        // The mode dialog is added to that page's child manager, not to the picker's.
        Fragment page = FragmentManager.findFragment(list);
        waitFor(root, () -> page.getChildFragmentManager().findFragmentByTag("LiveChooseSingChangeModeFragmentDialog") != null);
        DialogFragment modes = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("LiveChooseSingChangeModeFragmentDialog");
        ClickThrottle.reset();
        // The mode is found by the shared string Cz, and rowOf climbs from that text to the
        // dialog's list row that takes the click.
        rowOf(find(modes.requireView(), modes.getString(com.lorrenia.quasato.shared.resource.R.string.Cz))).performClick();
        // The redraw comes after the add completes, so the test waits for the first recorded
        // change before checking the queue and the payload list.
        waitFor(root, () -> !redrawn.isEmpty());
        assertTrue("the song is in the room's queue", SongHelper.isSongOrdered("rec-s2"));
        assertEquals("the added song's row redraws its sing button", List.of("0:update_sing_btn"), redrawn);
        activity.finish();
    }

    /** The list row that holds [view]. */
    private static View rowOf(View view) {
        // Climbs one parent at a time until the parent is a RecyclerView. The view passed in must
        // lie inside one, or the climb reaches a parent that is not a View and the cast throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
