/*
 * Opens MainActivity on its party tab, then searches the fragment tree for visible fragments. It
 * checks that the party fragment, its square page and the square's tab pager are built from the
 * stubbed tab config, and that the search icon launches SearchActivity with its extras. Activities
 * are built through Hosts.keep, and tearDown calls Hosts.endAll before it stops ApiServer.
 */
package com.lorrenia.quasato.feature.party.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.PartyTabsAdapter;
import com.lorrenia.ktvlib.square.PartySquareFeedFragment;
import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.activity.SearchActivity;
import host.Hosts;
import pager.HomePartyTabPagerAdapter;
import server.ApiServer;

/** The main screen's party tab shows its pages (the KTV square first, whose tabs come from the API replacement, each a room feed); its search icon opens the search page by its link. */
@RunWith(RobolectricTestRunner.class)
public class HomePartyTabFragmentTest {
    /**
     * Path suffixes: CONFIG is stubbed with an answer, while FEED is only looked for among the
     * recorded requests by feedAskedFor.
     */
    private static final String CONFIG = "/live-go-service-v1/feed/get-tab-config";
    private static final String FEED = "/live-go-service-v1/feed/get-party-square-feed";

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
    public void partyTabShowsTheSquareWithTheServersTabs() throws Exception {
        // default_tab "hot" is the second entry, so a selected index of 1 shows that the server's
        // default is honoured.
        ApiServer.answer("GET", CONFIG, 200, "{\"dm_error\":0,\"data\":{\"default_tab\":\"hot\",\"tab_info\":["
                + "{\"tab_key\":\"recommend\",\"name\":\"Recommend\"},{\"tab_key\":\"hot\",\"name\":\"Hot\"}]}}");
        MainActivity activity = openPartyTab();
        View root = activity.getWindow().getDecorView();
        HomePartyTabFragment party = null;
        HomePartyTabSquareFragment square = null;
        // Runs at most 500 rounds and stops early once the square exists, its pager has an adapter
        // and the hot feed has been requested; if the limit runs out, the assertions below report
        // what is missing.
        for (int i = 0; i < 500 && (square == null || square.getBinding().viewPager.getAdapter() == null
                || !feedAskedFor("tab_key=hot")); i++) {
            // Each round runs posted main-thread work, then measures and lays the window out at
            // 1080×1920 so the pagers have a size to create their pages in.
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // The pause gives network threads time to answer between rounds.
            Thread.sleep(10);
            // Searched again every round, because find returns only fragments whose isVisible is
            // already true.
            party = find(activity.getSupportFragmentManager().getFragments(), HomePartyTabFragment.class);
            square = find(activity.getSupportFragmentManager().getFragments(), HomePartyTabSquareFragment.class);
        }

        assertNotNull("the party tab is shown", party);
        // tabPage is the party fragment's outer pager; only its page count is checked here.
        PartyTabsAdapter pages = (PartyTabsAdapter) party.getBinding().tabPage.getAdapter();
        assertEquals(2, pages.getCount());
        assertNotNull("the party tab's first page is the KTV square", square);

        ViewPager squarePager = square.getBinding().viewPager;
        HomePartyTabPagerAdapter tabs = (HomePartyTabPagerAdapter) squarePager.getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("Recommend", tabs.getPageTitle(0).toString());
        assertEquals("Hot", tabs.getPageTitle(1).toString());
        assertEquals("the server's default tab is picked", 1, squarePager.getCurrentItem());
        assertTrue("the picked tab's feed asked for its rooms", feedAskedFor("tab_key=hot"));
        // Looked up among the square's child fragments, where its pager adds the feed pages.
        PartySquareFeedFragment feed = find(square.getChildFragmentManager().getFragments(), PartySquareFeedFragment.class);
        assertNotNull("the square's tab shows its room feed", feed);
    }

    @Test
    public void searchIconOpensTheSearchPage() throws Exception {
        MainActivity activity = openPartyTab();
        HomePartyTabFragment party = null;
        // Only the party fragment is needed here, so the loop just idles the looper, with no
        // forced layout and a lower limit of 300 rounds.
        for (int i = 0; i < 300 && party == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            party = find(activity.getSupportFragmentManager().getFragments(), HomePartyTabFragment.class);
        }
        assertNotNull("the party tab is shown", party);

        party.getBinding().searchSwitcherIcon.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the search link was opened", search);
        ResolveInfo page = activity.getPackageManager().resolveActivity(search, 0);
        assertEquals(SearchActivity.class.getName(), page.activityInfo.name);
        // getIntExtra falls back to 0, so a missing "from" extra fails this check instead of
        // passing unnoticed.
        assertEquals(24, search.getIntExtra("from", 0));
        assertEquals("party", search.getStringExtra("search_source"));

        // setClassName pins the resolved class, so the activity is built from an intent with an
        // explicit component.
        SearchActivity opened = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, search.setClassName(activity, page.activityInfo.name))
                .setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The search fragment is found by its "SearchFragment" tag once the main looper has idled.
        assertNotNull("the search page shows its search", opened.getSupportFragmentManager().findFragmentByTag("SearchFragment"));
    }

    private static MainActivity openPartyTab() {
        // The "tab" extra set to "party" picks the tab MainActivity shows at launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "party");
        return Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
    }

    private static boolean feedAskedFor(String param) {
        // Requests without a query are skipped before contains is called on it.
        return ApiServer.INSTANCE.getReceived().stream()
                .anyMatch(r -> r.getPath().endsWith(FEED) && r.getQuery() != null && r.getQuery().contains(param));
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // Depth-first: a visible fragment of the type wins before its children are searched,
            // while invisible ones are passed over and only their children are searched.
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }
}
