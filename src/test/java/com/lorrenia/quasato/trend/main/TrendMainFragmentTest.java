/*
 * Tests the main screen in the moment variant. Each test answers the API's tab-config with its own
 * tabs, opens MainActivity on the moment tab, and waits for the trend page's pager to fill. Most
 * tests go through openTab: it gives the pager one tab with a chosen key and url, marks the
 * network online, waits for that tab's page to be resumed, and then runs the looper clock past the
 * page's delayed first load. The static controller main holds the built screen so that tearDown
 * can end it, reset the variant and rebuild the main tabs.
 */
package com.lorrenia.quasato.trend.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.prefs.AppPrefs;
import appinfo.AppInfo;
import com.melodi.android.melodi.R;
import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.manager.MainTabsManager;
import com.lorrenia.quasato.trend.subpage.TrendPagerAdapter;
import host.Screens;
import server.ApiServer;

/** In the moment variant the main screen's moment tab opens the trend feed page, which loads its tabs on start; a tab's feed shows its posts' rows. */
@RunWith(RobolectricTestRunner.class)
public class TrendMainFragmentTest {

    /** The main screen the test opened: it ends with the test, so that no later test's events reach its pages. */
    private static ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // ApiServer is started for every test, so openTab and the answers below can rely on it.
        ApiServer.start();
        ApiServer.reset();
        // The variant is set before the tabs are rebuilt, so the moment tab is among the main
        // tabs. tearDown undoes both in the same order.
        AppInfo.setVariant(AppInfo.MOMENT);
        MainTabsManager.INSTANCE.reBuildMainTabs();
    }

    @After
    public void tearDown() {
        // The screen is ended and the field cleared, so the next test does not end this test's
        // screen a second time.
        if (main != null) main.pause().stop().destroy();
        main = null;
        AppInfo.setVariant("");
        MainTabsManager.INSTANCE.reBuildMainTabs();
        ApiServer.stop();
    }

    @Test
    public void trendPageLoadsItsTabsFromTheServerOnStart() throws Exception {
        // The default tab's id is not 2, the page's own default.
        ApiServer.answer("GET", "/moment/tab-config", 200,
                "{\"tabs\":[{\"id\":\"1\",\"tab_id\":\"1\",\"key\":\"follow\",\"name\":\"Friends\"},"
                        + "{\"id\":\"3\",\"tab_id\":\"3\",\"key\":\"popular\",\"name\":\"Hot now\"}],\"default_tab_id\":3}");
        // The tab extra asks the main screen to open on the moment tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "moment");
        MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
        View root = activity.getWindow().getDecorView();
        PagerAdapter tabs = null;
        // Up to 300 rounds of about 10 ms each. The pager's adapter gets its tabs only after the
        // server's tab config comes back, so the loop ends once the adapter holds the two tabs.
        for (int i = 0; i < 300 && (tabs == null || tabs.getCount() != 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager builds its pages while it is measured and laid out, so each round measures
            // and lays out the window at 1080 by 1920.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
            ViewPager pager = root.findViewById(R.id.sing_view_pager);
            tabs = pager == null ? null : pager.getAdapter();
        }

        // shows searches the whole fragment tree, since the trend page may sit in another
        // fragment's child manager.
        assertTrue("the moment tab shows the trend feed", shows(activity.getSupportFragmentManager().getFragments()));
        assertTrue("the tabs come from the server", tabs != null && tabs.getCount() == 2);
        assertEquals("Friends", tabs.getPageTitle(0).toString());
        assertEquals("Hot now", tabs.getPageTitle(1).toString());
        // default_tab_id 3 is the second tab's id, so the current item must be index 1, not the
        // page's own default of 2.
        assertEquals("the server's default tab is opened", 1, ((ViewPager) root.findViewById(R.id.sing_view_pager)).getCurrentItem());
    }

    @Test
    public void theFriendsTabAsksASignedInUserForContactsAccessAndLaterClosesTheAsk() throws Exception {
        com.lorrenia.quasato.user.model.UserModel me = new com.lorrenia.quasato.user.model.UserModel();
        me.userID = "5";
        com.lorrenia.quasato.user.UserManager.saveUser(me);
        try {
            ApiServer.answer("GET", "/moment/tab-config", 200,
                    "{\"tabs\":[{\"id\":\"1\",\"tab_id\":\"1\",\"key\":\"follow\",\"name\":\"Friends\"},"
                            + "{\"id\":\"2\",\"tab_id\":\"2\",\"key\":\"popular\",\"name\":\"Hot now\"}],\"default_tab_id\":2}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "moment");
            View root = (main = Robolectric.buildActivity(MainActivity.class, intent)).setup().get().getWindow().getDecorView();
            Screens.waitFor(root, () -> root.findViewById(R.id.sing_view_pager) != null
                    && ((ViewPager) root.findViewById(R.id.sing_view_pager)).getAdapter() != null
                    && ((ViewPager) root.findViewById(R.id.sing_view_pager)).getAdapter().getCount() == 2);
            ((ViewPager) root.findViewById(R.id.sing_view_pager)).setCurrentItem(0);
            // Index 0 is the tab keyed follow, named Friends; idling lets its page show the
            // contacts access dialog.
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue("the contacts access ask shows", ask instanceof com.lorrenia.quasato.user.guide.ContactsPermissionDialog && ask.isShowing());
            assertTrue("with what it asks for", Screens.findShown(ask.getWindow().getDecorView(), "F0 n") != null);
            ask.findViewById(com.lorrenia.quasato.user.R.id.y).performClick();
            assertTrue("Later closes it", !ask.isShowing());
            // One click of the dialog's view y must raise the per-user cancel count from 0 to 1.
            assertEquals("and counts toward the two Laters", 1, app.session.LoginAccount.INSTANCE.getContactsGuideCancelCountByUser());
        } finally {
            com.lorrenia.quasato.user.UserManager.saveUser(null);
            app.session.LoginAccount.INSTANCE.setContactsGuideCancelCountByUser(0);
            app.session.LoginAccount.INSTANCE.setContactsGuideShowTime(0L);
        }
    }

    @Test
    public void aTabOfTheServerShowsAnImagePostOfItsFeed() throws Exception {
        // openFeedTab gives the only tab the key latest and the image post's feed.
        View root = openFeedTab("latest");
        TextView text = Screens.findShown(root, "Sunset at the pier");
        assertTrue("the image post's text shows", text != null);
        // O7 is looked up from the text's parent, so it must sit in the same row as the text, and
        // its one child matches the post's single entry in images.
        ViewGroup images = ((View) text.getParent()).findViewById(R.id.O7);
        assertTrue("the image post's image shows", images.isShown() && images.getChildCount() == 1);
    }

    @Test
    public void theMomentTabShowsThePostsOfItsFeed() throws Exception {
        View root = openFeedTab("moment");
        assertTrue("the moment tab's post shows", Screens.findShown(root, "Sunset at the pier") != null);
        // IMAGE_POST has a total of 1, which the count header must show as All moments (1).
        assertTrue("the count header shows the feed's total", Screens.findShown(root, "All moments (1)") != null);
    }

    @Test
    public void theFollowTabShowsTheFollowingFeed() throws Exception {
        // The follow tab still gets /moment/feed/latest as its url; the check below reads the
        // request made to /sm/feeds/following.
        ApiServer.answer("GET", "/sm/feeds/following", 200, IMAGE_POST);
        View root = openFeedTab("follow");
        assertTrue("the followed user's post shows", Screens.findShown(root, "Sunset at the pier") != null);
        assertTrue(ApiServer.lastTo("/sm/feeds/following").getQuery().endsWith("&double_feed=true"));
    }

    @Test
    public void theFollowTabShowsARecordingPostAsARow() throws Exception {
        // The image post comes first and the recording second, so waiting for Moon River waits for
        // the recording's row in particular.
        ApiServer.answer("GET", "/sm/feeds/following", 200, "{\"items\":[" + IMAGE_ITEM + "," + RECORDING_ITEM + "]}");
        View root = openFeedTab("follow");
        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);
        TextView song = Screens.findShown(root, "Moon River");
        // The song must show in txt_song_name, not just anywhere on the screen.
        assertTrue("the recording's row shows its song", song != null && song.getId() == R.id.txt_song_name);
        assertTrue("and its author", Screens.findShown(root, "Cy") != null);
    }

    @Test
    public void theFollowTabShowsATextPostAsARow() throws Exception {
        ApiServer.answer("GET", "/sm/feeds/following", 200, "{\"items\":[" + IMAGE_ITEM + "," + TEXT_ITEM + "]}");
        View root = openFeedTab("follow");
        Screens.waitFor(root, () -> Screens.findShown(root, "Singing tonight at eight") != null);
        assertTrue("the text post's author shows", Screens.findShown(root, "Di") != null);
    }

    @Test
    public void theFollowTabsSortReloadsTheFeedInThePickedOrder() throws Exception {
        // The first answer holds the image post. Before the sort, the answer is replaced by one
        // holding only the text post, so the reload can be told apart by its text.
        ApiServer.answer("GET", "/sm/feeds/following", 200, IMAGE_POST);
        View root = openFeedTab("follow");
        Screens.waitFor(root, () -> root.findViewById(R.id.moment_sort) != null && root.findViewById(R.id.moment_sort).isShown());
        RecyclerView rows = ((TrendPagerAdapter) ((ViewPager) root.findViewById(R.id.sing_view_pager)).getAdapter())
                .fragmentAt(0).getView().findViewById(R.id.recycler_view);
        // The row count before sorting. After the reload it must be the same, so the new rows
        // replace the old ones rather than being added to them.
        int shown = rows.getAdapter().getItemCount();
        ApiServer.answer("GET", "/sm/feeds/following", 200, "{\"items\":[" + TEXT_ITEM + "]}");
        root.findViewById(R.id.moment_sort).performClick();
        View sort = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.findShown(sort, "All moments").performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        Screens.waitFor(root, () -> Screens.findShown(root, "Singing tonight at eight") != null);
        // Picking All moments must put type=0 at the start of the reloaded feed's query.
        assertTrue("the feed is asked for in the picked order", ApiServer.lastTo("/sm/feeds/following").getQuery().startsWith("type=0"));
        assertEquals("the reloaded feed takes the old rows' place", shown, rows.getAdapter().getItemCount());
    }

    @Test
    public void thePopularTabShowsItsPostsAsCards() throws Exception {
        ApiServer.answer("GET", "/moment/popular", 200, IMAGE_POST);
        // The popular tab gets an empty url, and its post still has to show from the
        // /moment/popular answer set above.
        View root = openTab("popular", "", "Sunset at the pier");
        TextView text = Screens.findShown(root, "Sunset at the pier");
        assertTrue("the post's card shows its text", text != null && text.getId() == R.id.tv_desc);
    }

    @Test
    public void thePopularTabsTagBarLoadsTheFeedOfATappedTag() throws Exception {
        // Two labels, All with id 1 and Duets with id 2, fill the tag bar. The wait is for the
        // Duets tag rather than for a post.
        ApiServer.answer("GET", "/moment/popular", 200, "{\"labels\":[{\"label_id\":1,\"label_type\":\"all\",\"label_name\":\"All\"},"
                + "{\"label_id\":2,\"label_type\":\"duet\",\"label_name\":\"Duets\"}],\"items\":[" + IMAGE_ITEM + "]}");
        View root = openTab("popular", "", "Duets");
        TextView duets = Screens.findShown(root, "Duets");
        assertEquals("the server's tags show in the tag bar", R.id.txt_hashtag, duets.getId());
        duets.performClick();
        // The tapped tag's request must carry both label_id=2 and label_type=duet, the label's
        // fields from the answer.
        Screens.waitFor(root, () -> ApiServer.lastTo("/moment/popular").getQuery().contains("label_id=2"));
        assertTrue("the tapped tag's feed is asked for", ApiServer.lastTo("/moment/popular").getQuery().contains("label_type=duet"));
    }

    @Test
    public void thePopularTabSendsTheStoredFamilyConfirmOnceAndClearsIt() throws Exception {
        // The stored value org7 must go out as channel_extra on the first popular request only.
        AppPrefs.setFamilyConfirmStr("org7");
        ApiServer.answer("GET", "/moment/popular", 200, "{\"labels\":[{\"label_id\":1,\"label_type\":\"all\",\"label_name\":\"All\"},"
                + "{\"label_id\":2,\"label_type\":\"duet\",\"label_name\":\"Duets\"}],\"items\":[" + IMAGE_ITEM + "]}");
        View root = openTab("popular", "", "Duets");
        Screens.findShown(root, "Duets").performClick();
        // popularQueries collects the popular requests in the order they came, so index 0 is the
        // first load and the label_id=2 requests are the tag's.
        Screens.waitFor(root, () -> popularQueries().stream().anyMatch(q -> q.contains("label_id=2")));
        List<String> queries = popularQueries();
        assertTrue("the first feed request carries the stored value", queries.get(0).contains("channel_extra=org7"));
        assertTrue("the tag's request no longer does", queries.stream().filter(q -> q.contains("label_id=2")).noneMatch(q -> q.contains("channel_extra")));
        // The stored value must be cleared once it has been sent.
        assertEquals("", AppPrefs.createFamilyConfirmStr());
    }

    @Test
    public void theNearbyTabListsTheUsersNearby() throws Exception {
        // One user record n1, with the stage name Dee and the distance 1.2 km, which the row must
        // show as given.
        ApiServer.answer("GET", "/sm/users/nearby", 200, "{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"n1\",\"sm_social\":{\"sm\":"
                + "{\"sm_id\":\"n1\",\"type\":\"user_records\",\"user\":{\"stage_name\":\"Dee\",\"use_location_distance\":\"1.2 km\"}}}}]}");
        View root = openTab("nearby", "", "Dee");
        assertTrue("the user nearby shows", Screens.findShown(root, "Dee") != null);
        assertTrue("with how far the user is", Screens.findShown(root, "1.2 km") != null);
    }

    @Test
    public void theExploreTabShowsTheRecordingsOfItsFeed() throws Exception {
        ApiServer.answer("GET", "/moment/explore", 200, "{\"items\":[" + IMAGE_ITEM + "," + RECORDING_ITEM + "]}");
        // The explore feed answers an image post and a recording. Only the recording's author is
        // expected, and the image post's text must not be found at all.
        View root = openTab("explore", "", "Cy");
        assertTrue("the recording's author shows", Screens.findShown(root, "Cy") != null);
        assertTrue("the image post is left out", Screens.find(root, "Sunset at the pier") == null);
    }

    @Test
    public void theSquareTabShowsTheFeedAtTheTabsPath() throws Exception {
        // The square tab's url is only the path /moment/feed/latest, with no server base in front,
        // and its post still has to show.
        View root = openTab("square", "/moment/feed/latest", "Sunset at the pier");
        assertTrue("the square's post shows", Screens.findShown(root, "Sunset at the pier") != null);
    }

    @Test
    public void theFollowTabsRecommendedPostFollowsItsAuthorAndItsMenuUnfollows() throws Exception {
        // A signed-in user with id 5 is needed to follow. The answers for following and
        // unfollowing user 8 are set before the feed, so both clicks get a reply.
        com.lorrenia.quasato.user.model.UserModel me = new com.lorrenia.quasato.user.model.UserModel();
        me.userID = "5";
        com.lorrenia.quasato.user.UserManager.saveUser(me);
        try {
            ApiServer.answer("POST", "/users/8/follow", 200, "{}");
            ApiServer.answer("POST", "/users/8/unfollow", 200, "{}");
            // A post the following feed recommends (its container's sub type), by a user not followed yet: its follow button shows.
            ApiServer.answer("GET", "/sm/feeds/following", 200, "{\"items\":[" + IMAGE_ITEM
                    .replace("{\"name\":\"Bo\"}", "{\"id\":\"8\",\"name\":\"Bo\"}")
                    .replace("\"container_id\":\"c2\"", "\"container_id\":\"c2\",\"container_sub_type\":\"pymk\"") + "]}");
            View root = openFeedTab("follow");
            View follow = root.findViewById(R.id.Es);
            assertTrue("the author's follow button shows", follow.isShown());
            follow.performClick();
            Screens.waitFor(root, () -> ApiServer.lastTo("/users/8/follow") != null);
            assertTrue("the follow reached the API", ApiServer.lastTo("/users/8/follow") != null);

            // Tapped again, the button offers Unfollow in its menu; picked, it is sent.
            follow.performClick();
            // Idling lets the menu dialog show before it is read as the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            // The Unfollow entry is found by the app's own unfollow string, so the lookup matches
            // whatever language is shown.
            TextView unfollow = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    RuntimeEnvironment.getApplication().getString(com.lorrenia.quasato.shared.resource.R.string.unfollow));
            unfollow.performClick();
            Screens.waitFor(root, () -> ApiServer.lastTo("/users/8/unfollow") != null);
            assertTrue("the unfollow reached the API", ApiServer.lastTo("/users/8/unfollow") != null);
        } finally {
            com.lorrenia.quasato.user.UserManager.saveUser(null);
        }
    }

    @Test
    public void theFamilyTabListsTheMomentsOfTheTabsFamily() throws Exception {
        // The family tab's feed is answered at /family/moment/feed/v2. The check below expects
        // family_id=3, the same number openTab gives the tab as id and tab_id.
        ApiServer.answer("GET", "/family/moment/feed/v2", 200, IMAGE_POST);
        View root = openFeedTab("family");
        assertTrue("the family's post shows", Screens.findShown(root, "Sunset at the pier") != null);
        assertEquals("family_id=3", ApiServer.lastTo("/family/info").getQuery());
    }

    @Test
    public void theMixedFlowTabShowsTheMusicSquaresCards() throws Exception {
        // The recording's sm_id p3 is replaced by 33 here. The image post must get no card.
        ApiServer.answer("GET", "/moment/feed/mixed", 200, "{\"items\":[" + IMAGE_ITEM + "," + RECORDING_ITEM.replace("\"p3\"", "\"33\"") + "]}");
        // The tab's url is built on ApiServer.start()'s result, so it points at the test's server.
        View root = openTab("mixedflow", ApiServer.start() + "/moment/feed/mixed", "Moon River");
        TextView song = Screens.findShown(root, "Moon River");
        assertEquals("the recording's card shows its song", R.id.tv_song_name, song.getId());
        assertTrue("the image post has no card", Screens.find(root, "Sunset at the pier") == null);
    }

    @Test
    public void theMusicSquaresRefusedFeedShowsTheErrorAndItsRetryLoadsTheCards() throws Exception {
        // The first load fails with 500. The answer for the same path is replaced before the
        // retry, so the retry gets the recording.
        ApiServer.answer("GET", "/moment/feed/mixed", 500, "{}");
        View root = openTab("mixedflow", ApiServer.start() + "/moment/feed/mixed", "Failed to load, please try again");
        ApiServer.answer("GET", "/moment/feed/mixed", 200, "{\"items\":[" + RECORDING_ITEM.replace("\"p3\"", "\"33\"") + "]}");
        View warning = Screens.findShown(root, "Failed to load, please try again");
        while (!(warning instanceof com.lorrenia.quasato.shared.view.WarningView)) warning = (View) warning.getParent();
        warning.findViewById(R.id.R0).performClick();
        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);
        assertTrue("the retry shows the recording's card", Screens.findShown(root, "Moon River") != null);
    }

    @Test
    public void theMusicSquaresRefusedNextPageToastsTheServersMessage() throws Exception {
        // The first page names the next page's url in callback, and that next page fails with 500
        // and an error message.
        String next = ApiServer.start() + "/moment/feed/mixed-next";
        ApiServer.answer("GET", "/moment/feed/mixed", 200, "{\"callback\":\"" + next + "\",\"items\":[" + RECORDING_ITEM.replace("\"p3\"", "\"33\"") + "]}");
        ApiServer.answer("GET", "/moment/feed/mixed-next", 500, "{\"error\":{\"code\":1,\"message\":\"The square is resting\"}}");
        View root = openTab("mixedflow", ApiServer.start() + "/moment/feed/mixed", "Moon River");
        View refresh = root.findViewById(R.id.refresh_layout);
        // A press at y 500, then a move to y 100 ten milliseconds later, drag upward across the
        // refresh layout. The wait below expects that drag to ask for the next page.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
        Screens.waitFor(root, () -> org.robolectric.shadows.ShadowToast.showedToast("The square is resting"));
        assertTrue("the next page's refusal toasts the server's message", org.robolectric.shadows.ShadowToast.showedToast("The square is resting"));
    }

    @Test
    public void theMusicSquaresSingleVoteCardShowsItsSingerAndItsVoteOpensTheGiftPanelOnceLoggedIn() throws Exception {
        // sm is the inner post cut out of RECORDING_ITEM: from its sm_id up to before the item's
        // last two closing braces, with stage_name renamed to name.
        String sm = RECORDING_ITEM.substring(RECORDING_ITEM.indexOf("{\"sm_id\""), RECORDING_ITEM.length() - 2).replace("stage_name", "name");
        // A supernova container of style single_vote, season Season 2, whose one card holds that
        // post.
        ApiServer.answer("GET", "/moment/feed/mixed", 200, "{\"items\":[{\"container_type\":\"supernova\",\"container_id\":\"c9\","
                + "\"supernova_feed_resp\":{\"style\":\"single_vote\",\"supernova_id\":\"9\",\"season\":\"Season 2\","
                + "\"card_info\":[{\"sm_infos\":[" + sm + "]}]}}]}");
        // The vote shows its panel over the screen in front.
        host.Screens.followScreens();
        // The wait is first for the season text, then for the singer Cy.
        View root = openTab("mixedflow", ApiServer.start() + "/moment/feed/mixed", "Season 2");
        Screens.waitFor(root, () -> Screens.findShown(root, "Cy") != null);
        assertEquals("the item's content page shows the singer", R.id.tv_user_name, Screens.findShown(root, "Cy").getId());
        // Earlier starts are cleared, so the next started activity is the one the Vote click
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.findShown(root, "Vote").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorrenia.quasato.user.login.LoginPageActivity", login.getComponent().getClassName());
        // A guest's Vote opens the login page with the source vote.
        assertEquals("vote", login.getStringExtra(com.lorrenia.quasato.user.LoginSource.KEY_SOURCE));
        // A logged-in user's Vote opens the gift panel for the recording.
        com.lorrenia.quasato.user.model.UserModel user = new com.lorrenia.quasato.user.model.UserModel();
        user.userID = "5";
        com.lorrenia.quasato.user.UserManager.saveUser(user);
        try {
            android.content.Context context = root.findViewById(R.id.sing_view_pager).getContext();
            while (!(context instanceof androidx.fragment.app.FragmentActivity)) context = ((android.content.ContextWrapper) context).getBaseContext();
            androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
            // The guest's login, once it succeeds, opens the panel; closed, the signed-in user's own Vote opens it again.
            Screens.waitFor(root, () -> fm.findFragmentByTag("GiftSelectorDialogFragment") != null);
            ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("GiftSelectorDialogFragment")).dismiss();
            Screens.waitFor(root, () -> Screens.findShown(root, "Vote") != null);
            Screens.findShown(root, "Vote").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the gift panel shows", fm.findFragmentByTag("GiftSelectorDialogFragment") != null);
        } finally {
            com.lorrenia.quasato.user.UserManager.saveUser(null);
        }
    }

    /** An image post, as a feed page's item. */
    private static final String IMAGE_ITEM =
            "{\"container_type\":\"sm_social\",\"container_id\":\"c2\",\"sm_social\":{\"sm\":{\"sm_id\":\"p2\",\"type\":\"image\","
                    + "\"valid\":true,\"text\":\"Sunset at the pier\",\"images\":[{\"url\":\"http://localhost/p2.jpg\",\"width\":640,\"height\":480}],"
                    + "\"user\":{\"name\":\"Bo\"}}}}";

    /** A text post, as a feed page's item. */
    private static final String TEXT_ITEM =
            "{\"container_type\":\"sm_social\",\"container_id\":\"c4\",\"sm_social\":{\"sm\":{\"sm_id\":\"p4\",\"type\":\"text\",\"valid\":true,"
                    + "\"text\":\"Singing tonight at eight\",\"user\":{\"stage_name\":\"Di\"}}}}";

    /** An audio recording's post, as a feed page's item. */
    private static final String RECORDING_ITEM =
            "{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\",\"type\":\"record\",\"valid\":true,"
                    + "\"text\":\"My first duet\",\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\"},\"song\":{\"title\":\"Moon River\"}},"
                    + "\"user\":{\"stage_name\":\"Cy\"}}}}";

    /** A feed page holding one image post, of one post in all. */
    private static final String IMAGE_POST = "{\"items\":[" + IMAGE_ITEM + "],\"total\":1}";

    /** Opens the moment variant's trend page with one tab of the server's, keyed key, whose feed holds an image post. */
    private static View openFeedTab(String key) throws Exception {
        // The tab's url is the test server's /moment/feed/latest, which openTab answers with
        // IMAGE_POST.
        return openTab(key, ApiServer.start() + "/moment/feed/latest", "Sunset at the pier");
    }

    /** Opens the moment variant's trend page with one tab of the server's, keyed key, at url (the image post's feed), until text shows. */
    private static View openTab(String key, String url, String text) throws Exception {
        // Each call sets a config with one tab, id 3, named Latest, and the latest feed's answer.
        // Tests set their own paths' answers before calling it.
        ApiServer.answer("GET", "/moment/tab-config", 200,
                "{\"tabs\":[{\"id\":\"3\",\"tab_id\":\"3\",\"key\":\"" + key + "\",\"name\":\"Latest\",\"url\":\"" + url + "\"}],\"default_tab_id\":3}");
        ApiServer.answer("GET", "/moment/feed/latest", 200, IMAGE_POST);
        // The phone is online (a feed page asks for its first page only then).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the current active network, which is the one a feed
        // page checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "moment");
        View root = (main = Robolectric.buildActivity(MainActivity.class, intent)).setup().get().getWindow().getDecorView();
        // The tab's page loads its feed 200 ms (on the looper's clock) after it is resumed, which is once the server's
        // tab config has come back: wait for that page before letting the clock run.
        Screens.waitFor(root, () -> tabPageResumed(root));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Returns only once the given text is shown, so callers can look it up at once.
        Screens.waitFor(root, () -> Screens.findShown(root, text) != null);
        return root;
    }

    /** Whether the pager holds the server's one tab and that tab's page is resumed. */
    private static boolean tabPageResumed(View root) {
        ViewPager pager = root.findViewById(R.id.sing_view_pager);
        PagerAdapter tabs = pager == null ? null : pager.getAdapter();
        // The page is taken only when the adapter is a TrendPagerAdapter with exactly one tab, so
        // a pager with a different number of tabs still counts as not ready.
        Fragment page = tabs instanceof TrendPagerAdapter && tabs.getCount() == 1 ? ((TrendPagerAdapter) tabs).fragmentAt(0) : null;
        return page != null && page.isResumed();
    }

    /** The queries of the popular feed's requests, in order. */
    private static List<String> popularQueries() {
        List<String> queries = new java.util.ArrayList<>();
        for (ApiServer.Received request : ApiServer.INSTANCE.getReceived()) {
            // String.valueOf turns a missing query into the text null instead of failing, and the
            // order of getReceived is kept.
            if (request.getPath().endsWith("/moment/popular")) queries.add(String.valueOf(request.getQuery()));
        }
        return queries;
    }

    /**
     * Recursive: true if any fragment, or any fragment in its child managers at any depth, is a
     * TrendMainFragment. An empty list gives false.
     */
    private static boolean shows(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof TrendMainFragment || shows(fragment.getChildFragmentManager().getFragments())) return true;
        }
        return false;
    }
}
