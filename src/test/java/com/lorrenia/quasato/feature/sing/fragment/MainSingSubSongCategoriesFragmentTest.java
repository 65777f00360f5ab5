/*
 * Runs the home container activity until the sing fragment shows its resumed pro tab. Three
 * endpoints are answered first: the tab config names a single pro tab, the pro modules come back
 * as an empty array, and the classification list holds one group. The test then asks the pro tab
 * to open the classifications module's sub page. It waits for a category, checks that the sing
 * fragment's sub-page container holds the categories fragment, and clicks the category. The click
 * must start the category song list with that category's id.
 */
package com.lorrenia.quasato.feature.sing.fragment;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.feature.sing.activity.CategorySongListActivity;
import com.lorrenia.quasato.newsing.NewHomeContainerActivity;
import com.lorrenia.quasato.newsing.fragment.MainSingFragment;
import com.lorrenia.quasato.newsing.fragment.MainSingProFragment;
import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The sing home's sub page for the module {@code sing_rcmd_sm_classifications}: the pro tab asks for it as a
 * module's "more" does, and the sing home shows the song categories there, from the API replacement; a tapped
 * category opens its song list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSingSubSongCategoriesFragmentTest {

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
    public void theClassificationsModuleOpensTheCategoriesAsTheSingHomesSubPage() throws Exception {
        // The tab config holds a single tab, keyed pro, whose string id "33" matches the numeric
        // default_id 33.
        ApiServer.answer("GET", "/home/tab-config", 200,
                "{\"tabs\":[{\"id\":\"33\",\"key\":\"pro\",\"name\":\"Pro\"}],\"default_id\":33}");
        // An empty module list leaves the pro tab with nothing of its own to show.
        ApiServer.answer("GET", "/home/sing-pro/modules", 200, "[]");
        ApiServer.answer("GET", "/sing/classification-list", 200,
                "{\"items\":[{\"id\":2,\"name\":\"Moods\",\"type\":2,\"infos\":[{\"id\":21,\"name\":\"Rainy day\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeContainerActivity.class);
        FragmentActivity activity = Hosts.keep(Robolectric.buildActivity(NewHomeContainerActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // One-element arrays let the polling lambda store what it finds, since a Java lambda can
        // only capture effectively final locals.
        MainSingFragment[] sing = new MainSingFragment[1];
        MainSingProFragment[] pro = new MainSingProFragment[1];
        Screens.waitFor(root, () -> {
            // The fragments are searched again on every poll, because they attach some time after
            // setup.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainSingFragment) sing[0] = (MainSingFragment) f;
            }
            // Until the sing fragment has a view, its child tabs are not there to look at, so the
            // poll keeps waiting.
            if (sing[0] == null || sing[0].getView() == null) return false;
            for (Fragment f : sing[0].getChildFragmentManager().getFragments()) {
                // Only a resumed pro fragment counts, so the wait ends on the tab actually being
                // shown rather than one merely added.
                if (f instanceof MainSingProFragment && f.isResumed()) pro[0] = (MainSingProFragment) f;
            }
            return pro[0] != null;
        });
        assertNotNull("the sing home opens its pro tab", pro[0]);

        // The sub page is asked for by the module's key, with an empty second argument.
        pro[0].openSubPage("sing_rcmd_sm_classifications", "");
        Screens.waitFor(root, () -> find(root, "Rainy day") != null);

        // The sub page is looked up in the sing fragment's own child manager, by its container id,
        // not in the activity's manager.
        Fragment sub = sing[0].getChildFragmentManager().findFragmentById(com.lorrenia.starmakerapp.R.id.fake_sub_page_container);
        assertTrue("the sub page is the song categories", sub instanceof MainSingSubSongCategoriesFragment);
        assertNotNull("it asked for the categories", ApiServer.lastTo("/sing/classification-list"));
        View category = find(root, "Rainy day");
        // Climbs to the nearest clickable ancestor, since the text view with the name need not
        // take the tap itself.
        while (!category.isClickable() && category.getParent() instanceof View) {
            category = (View) category.getParent();
        }
        category.performClick();
        // Runs what the click posted on the main looper so that the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a category opens its song list", next);
        assertEquals(CategorySongListActivity.class.getName(), next.getComponent().getClassName());
        // The JSON number 21 reaches the song list as the string "21".
        assertEquals("21", next.getStringExtra("category_id"));
    }
}
