/*
 * Searches a typed word from the search page's keyboard action and checks what the result's all
 * tab lists, against canned search/union answers. searchFor opens SearchActivity, fills the search
 * box and fires IME_ACTION_SEARCH. Each test then polls the decor view until allTab finds a
 * SearchAllFragment with a view that shows the expected texts; allTab walks nested fragment
 * managers depth-first. The first test also checks the request's query, and that see-all moves the
 * result pager to index 2. That pager is found by walking SearchResultFragment's view tree. The
 * second test adds a password_infos entry and waits for its banner's title and text.
 */
package com.lorrenia.quasato.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * A word typed on the search page and searched from the keyboard: the page asks the API
 * replacement's search over every kind (search/union) for it, and the result's all tab lists the
 * songs, singers and users it found, a section each; the songs section's "see all" opens the songs tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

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
    public void aTypedSearchListsTheResultsFoundInTheAllTab() throws Exception {
        // order_list names the three sections in order, and each kind has exactly one entry, so
        // each section has one text to look for.
        ApiServer.answer("GET", "/search/union", 200,
                "{\"songs\":[{\"id\":\"s1\",\"title\":\"Duet of Rain\",\"artist\":\"Mira\"}],"
                        + "\"artists\":[{\"name\":\"Duet Band\",\"is_artist\":true}],\"users\":[{\"id\":\"u1\",\"name\":\"Duet Lover\"}],"
                        + "\"order_list\":[\"songs\",\"artists\",\"users\"]}");

        SearchActivity page = searchFor("duet");
        View root = page.getWindow().getDecorView();

        // All three names are awaited together because the sections may fill at different moments;
        // checking after only one appears could race the others.
        Screens.waitFor(root, () -> {
            View all = allTab(page.getSupportFragmentManager());
            return all != null && Screens.find(all, "Duet of Rain") != null && Screens.find(all, "Duet Band") != null
                    && Screens.find(all, "Duet Lover") != null;
        });
        View all = allTab(page.getSupportFragmentManager());
        assertNotNull("the all tab shows", all);
        assertNotNull("the song found is listed", Screens.find(all, "Duet of Rain"));
        assertNotNull("the singer found is listed", Screens.find(all, "Duet Band"));
        assertNotNull("the user found is listed", Screens.find(all, "Duet Lover"));
        // lastTo gives the latest request to that path, or null if the page never asked.
        ApiServer.Received asked = ApiServer.lastTo("/search/union");
        assertNotNull("the search went to the API replacement", asked);
        // contains rather than equals, because the query may carry other parameters besides the
        // keyword; the query itself is the failure message, so a mismatch prints it.
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=duet"));

        // Songs lead order_list, so the see-all found in the all tab is expected to be the songs
        // section's.
        Screens.find(all, page.getString(R.string.see_all)).performClick();
        ViewPager tabs = pager(page.getSupportFragmentManager());
        assertNotNull("the result's tabs show", tabs);
        // The test takes pager index 2 to be the songs tab, so the click must have moved the
        // result pager there.
        assertEquals("the songs tab opens", 2, tabs.getCurrentItem());
    }

    @Test
    public void aSearchPasswordFoundShowsItsBannerInTheAllTab() throws Exception {
        // Only songs are in order_list here; the one password_infos entry supplies the banner's
        // title, text and deeplink.
        ApiServer.answer("GET", "/search/union", 200,
                "{\"songs\":[{\"id\":\"s1\",\"title\":\"Duet of Rain\",\"artist\":\"Mira\"}],\"order_list\":[\"songs\"],"
                        + "\"password_infos\":[{\"title\":\"Summer Duet Week\",\"desc_info\":\"Sing a duet, win a badge\","
                        + "\"deeplink\":\"sm://home\"}]}");

        SearchActivity page = searchFor("duet");
        View root = page.getWindow().getDecorView();

        // The banner's row, its pager (view_search_password_info) and its page (SearchPasswordBannerItemView,
        // which inflated the short placeholder P0) held none of the views their code looks up.
        Screens.waitFor(root, () -> {
            // Only the banner's title is awaited, since it is the last part to show; the song and
            // the banner text are asserted after.
            View all = allTab(page.getSupportFragmentManager());
            return all != null && Screens.find(all, "Summer Duet Week") != null;
        });
        View all = allTab(page.getSupportFragmentManager());
        assertNotNull("the all tab shows", all);
        assertNotNull("the song found is listed", Screens.find(all, "Duet of Rain"));
        assertNotNull("the password's banner shows its title", Screens.find(all, "Summer Duet Week"));
        assertNotNull("and its text", Screens.find(all, "Sing a duet, win a badge"));
    }

    /** The result's tab pager (in SearchResultFragment). */
    private static ViewPager pager(FragmentManager manager) {
        // Only a SearchResultFragment that already has a view is searched; one without a view
        // falls through to its child manager, and null lets callers poll again.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SearchResultFragment && fragment.getView() != null) {
                return find(fragment.getView());
            }
            ViewPager child = pager(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Pre-order walk of the view tree: returns the view itself if it is a ViewPager, else the
     * first one found under it in child order, else null.
     */
    private static ViewPager find(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The all tab's list (SearchAllFragment, as the result's pager makes it). */
    private static View allTab(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // A SearchAllFragment whose view is not made yet is skipped rather than returned as
            // null, so the caller's wait keeps polling.
            if (fragment instanceof SearchAllFragment && fragment.getView() != null) {
                return fragment.getView();
            }
            View child = allTab(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Opens the search page and searches for [keyword] as typed in its box. */
    private static SearchActivity searchFor(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 1);
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, intent).setup()).get();
        // The page must be set up before this lookup, since the box is found through the window's
        // decor view.
        EditText box = page.getWindow().getDecorView().findViewById(R.id.searchView);
        box.setText(keyword);
        // Fires the box's editor action directly, as a keyboard's search key would, with no key
        // events. The results come later, so callers must wait for them.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }
}
