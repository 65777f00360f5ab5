/*
 * Three tests reach the billboard page the way the feed does: ActivityUtils.openRankPage starts an
 * intent, which the test captures and uses to build TrendBillboardActivity. The tab configuration
 * comes from the local API server, and the hot tab's board loads inside container e5. One test
 * follows a board's URL to its ranking and opens the rule dialog. Another checks the board
 * fragment's class. The last reselects an area tab and drives the area picker through to a result.
 * Shared state such as the selected country, the saved user and the province list is set before
 * the page opens, because the page reads it as it loads.
 */
package com.lorrenia.quasato.trend.subpage.billboard;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.session.LoginAccount;
import com.flyco.tablayout.SlidingTabLayout;

import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment;

import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import app.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The feed's "See all" opens the billboard page, which loads its tabs from the API replacement and shows the hot tab's board. */
@RunWith(RobolectricTestRunner.class)
public class TrendBillboardActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theHotTabListsTheBoardOfThePickedCountry() throws Exception {
        // start() is also used for its return value, the server's base URL, so the nested tab's
        // url points back at this server with an empty billboard_country value.
        String rank = ApiServer.start() + "/rank/week?billboard_country=";
        // One hot tab of category_type 4, holding a single week sub-tab whose url is the local
        // rank address above.
        ApiServer.answer("GET", "/home/talent/tab-config", 200,
                "{\"user_region\":\"FR\",\"tabs\":[{\"id\":2,\"key\":\"hot\",\"name\":\"Hot\",\"category_type\":4,"
                        + "\"tabs\":[{\"id\":3,\"key\":\"week\",\"name\":\"Week\",\"url\":\"" + rank + "\"}]}]}");
        // One recorded item with song and singer, plus an introduction holding the rule and prize
        // texts the dialog shows later.
        ApiServer.answer("GET", "/rank/week", 200, "{\"items\":[{\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"p9\",\"type\":\"record\","
                + "\"recording\":{\"recording\":{\"id\":\"r9\",\"media_type\":\"audio\"},\"song\":{\"title\":\"Moon River\"}},"
                + "\"user\":{\"name\":\"Cy\"}}}],\"title\":\"This week\",\"introduction\":{\"rule_title\":\"How the board ranks\","
                + "\"rule_text\":\"Plays count\",\"prize_title\":\"Prizes\",\"prize_item\":[{\"prize_text\":\"A crown\"}]}}");
        // The picked country is FR; the request check below expects it to be filled into
        // billboard_country even though the tab url leaves it empty.
        AppPrefs.INSTANCE.setSelectedCountryCode("FR");
        UserModel me = new UserModel();
        me.userID = "5";
        // A saved user with id 5; the finally block below logs it out.
        UserManager.saveUser(me);
        // The outer finally restores the login and country even if opening the page fails.
        try {
            assertTrue(ActivityUtils.openRankPage(RuntimeEnvironment.getApplication(), null, ""));
            // openRankPage only starts an intent; the test takes it from the shadow application
            // and builds the activity itself.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<TrendBillboardActivity> page = Robolectric.buildActivity(TrendBillboardActivity.class, started).setup();
            View root = page.get().getWindow().getDecorView();
            try {
                waitFor(root, () -> findShown(root, "Moon River") != null);
                assertTrue("the board's recording shows with its singer", findShown(root, "Moon River") != null && findShown(root, "Cy") != null);
                // Uses the query of the last request to /rank/week, which proves the country was
                // added when the board loaded.
                assertTrue("the board is the picked country's",
                        ApiServer.lastTo("/rank/week").getQuery().contains("billboard_country=FR"));

                // The board's rule row: its tip opens the rules with their prizes.
                View rule = (View) findShown(root, "This week").getParent();
                // The tip is looked up inside the parent of the board title's view, which is the
                // rule row.
                rule.findViewById(com.melodi.android.melodi.R.id.fk).performClick();
                // The rules open as a dialog, so its own window is searched rather than the page.
                View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                waitFor(rules, () -> findShown(rules, "A crown") != null);
                assertTrue("the rules show", findShown(rules, "How the board ranks") != null && findShown(rules, "Plays count") != null);
                assertTrue("with the prize", findShown(rules, "A crown") != null);
            } finally {
                // The page is taken through pause, stop and destroy here, because this class's
                // teardown does not end hosts.
                page.pause().stop().destroy();
            }
        } finally {
            UserManager.logout();
            // An empty code restores the preference for later tests.
            AppPrefs.INSTANCE.setSelectedCountryCode("");
        }
    }

    @Test
    public void opensAndShowsTheHotTabsBoard() throws Exception {
        // Two tabs, new and hot; only hot has category_type 4 and sub-tabs, and the test expects
        // its board to be shown.
        ApiServer.answer("GET", "/home/talent/tab-config", 200,
                "{\"user_region\":\"FR\",\"tabs\":[{\"id\":1,\"key\":\"new\",\"name\":\"New\",\"category_type\":1},"
                        + "{\"id\":2,\"key\":\"hot\",\"name\":\"Hot\",\"category_type\":4,\"tabs\":[{\"id\":3,\"key\":\"week\",\"name\":\"Week\"}]}]}");
        assertTrue("the billboard resolves", ActivityUtils.openRankPage(RuntimeEnvironment.getApplication(), null, ""));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendBillboardActivity activity = Robolectric.buildActivity(TrendBillboardActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // The fragment is attached asynchronously after the tab config arrives, so the test polls
        // the container e5.
        waitFor(root, () -> activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5) != null);

        Fragment board = activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5);
        assertNotNull("the hot tab's board is shown", board);
        // An exact class match; a subclass would fail.
        assertEquals(TrendBillboardFragment.class, board.getClass());
        assertNotNull("the tabs were asked for", ApiServer.lastTo("/home/talent/tab-config"));
    }

    @Test
    public void theAreaTabOpensTheAreaPickerAndKeepsTheAreaPicked() throws Exception {
        // The province list is stored before the page opens; the picker later lists these two
        // areas.
        LoginAccount.INSTANCE.setInProvinceList("[{\"name\":\"Lagos\",\"code\":\"LA\"},{\"name\":\"Abuja\",\"code\":\"AB\"}]");
        // The only sub-tab has key TopArea, so the first tab title is the area tab.
        ApiServer.answer("GET", "/home/talent/tab-config", 200,
                "{\"user_region\":\"NG\",\"tabs\":[{\"id\":2,\"key\":\"hot\",\"name\":\"Hot\",\"category_type\":4,"
                        + "\"tabs\":[{\"id\":3,\"key\":\"TopArea\",\"name\":\"Area\"}]}]}");
        // Its return value is not checked here; the next line still needs the intent it started.
        ActivityUtils.openRankPage(RuntimeEnvironment.getApplication(), null, "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendBillboardActivity activity = Robolectric.buildActivity(TrendBillboardActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5) != null);
        Fragment board = activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5);
        SlidingTabLayout tabs = board.getView().findViewById(com.melodi.android.melodi.R.id.stl_billboard);
        // Titles are added after the fragment is attached, so the test waits for at least one tab.
        waitFor(root, () -> tabs.getTabCount() > 0);

        // Clicking the title of the tab that is already selected is what starts the picker for a
        // result.
        tabs.getTitleView(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("reselecting the area tab opens the area picker", picker);
        // The picker is built from the captured intent, so it gets whatever extras the area tab
        // passed.
        SelectAreaActivity areas = Robolectric.buildActivity(SelectAreaActivity.class, picker.intent).setup().get();
        RecyclerView list = areas.findViewById(com.melodi.android.melodi.R.id.rec_country_list);
        // More than one child row is required before scanning, so both stored areas have had a
        // chance to bind.
        waitFor(areas.getWindow().getDecorView(), () -> list.getChildCount() > 1);
        TextView lagos = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.lorrenia.starmakerapp.R.id.pF);
            // contentEquals compares against the CharSequence from getText without converting it
            // to a String; the last match wins.
            if (name != null && "Lagos".contentEquals(name.getText())) lagos = name;
        }
        assertNotNull("the picker lists the areas kept from the tabs", lagos);
        lagos.performClick();
        // The code of the clicked area, LA for Lagos, is stored in LoginAccount.
        assertEquals("LA", LoginAccount.INSTANCE.getProvinceCode());
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        // The picker sets RESULT_OK and finishes itself after the pick.
        assertTrue(areas.isFinishing());
    }
}
