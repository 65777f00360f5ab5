/*
 * Robolectric test of the language picker reached from the sing home. The test opens the home
 * container with canned home and library replies, then polls the fragments until the resumed
 * NewSingFragment shows both library tabs. Tapping the language tab must start
 * SingSelectLanguageActivity with the new-sing entry type. The test builds that page from the
 * recorded intent and taps Tamil. The pick must finish the picker, store "ta" as the primary
 * language, and cause further library requests, which are counted from the API replacement's log.
 */
package com.lorrenia.quasato.feature.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;
import com.lorrenia.quasato.newsing.NewHomeContainerActivity;
import com.lorrenia.quasato.newsing.fragment.MainSingFragment;
import com.lorrenia.quasato.sing.fragment.NewSingFragment;
import com.melodi.android.melodi.R;
import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The sing home's language tab, tapped again, opens the language picker; it lists the languages the
 * sing library gives, and a pick keeps the language and makes the sing home load again.
 */
@RunWith(RobolectricTestRunner.class)
public class SingSelectLanguageActivityTest {

    /**
     * The library has two tabs, the language tab first, with two languages. The tab count of 2 and
     * the taps by index depend on this order.
     */
    private static final String LIBRARY = "{\"tab_list\":[{\"id\":\"7\",\"key\":\"language\",\"name\":\"Language\","
            + "\"language_list\":[{\"name\":\"Hindi\",\"code\":\"hi\"},{\"name\":\"Tamil\",\"code\":\"ta\"}]},"
            + "{\"id\":\"8\",\"key\":\"hot\",\"name\":\"Hot\"}]}";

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
    public void reselectedLanguageTabOpensThePickerAndAPickReloadsTheSingHome() throws Exception {
        ApiServer.answer("GET", "/home/tab-config", 200,
                "{\"tabs\":[{\"id\":\"32\",\"key\":\"library\",\"name\":\"Songs\"}],\"default_id\":32}");
        ApiServer.answer("GET", "/library/index/v2", 200, LIBRARY);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), NewHomeContainerActivity.class);
        FragmentActivity activity = Hosts.keep(Robolectric.buildActivity(NewHomeContainerActivity.class, home).setup()).get();
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda below hand the fragment it found back to the test.
        NewSingFragment[] sing = new NewSingFragment[1];
        Screens.waitFor(root, () -> {
            sing[0] = singPage(activity);
            return sing[0] != null && sing[0].getView() != null
                    && ((SlidingTabLayout) sing[0].requireView().findViewById(R.id.vtb_pager)).getTabCount() == 2;
        });
        assertNotNull("the sing home shows the song book", sing[0]);
        SlidingTabLayout tabs = sing[0].requireView().findViewById(R.id.vtb_pager);
        assertEquals(2, tabs.getTabCount());

        // Tab 0 is the language tab, and tapping it is expected to start the picker rather than
        // only switch tabs.
        tabs.getTabView(0).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the reselected language tab opens a page", picker);
        assertEquals(SingSelectLanguageActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(SingSelectLanguageActivity.FROM_NEW_SING_ENTRY_TYPE,
                picker.getIntExtra(SingSelectLanguageActivity.KEY_SING_ENTRY_FROM, -1));

        // The count is taken before the picker page is built, so later requests can be compared
        // with it.
        int loads = loadsOfLibrary();
        SingSelectLanguageActivity page = Hosts.keep(Robolectric.buildActivity(SingSelectLanguageActivity.class, picker).setup()).get();
        View pageRoot = page.getWindow().getDecorView();
        Screens.waitFor(pageRoot, () -> Screens.findShown(pageRoot, "Tamil") != null);
        assertNotNull("the picker lists the library's languages", Screens.findShown(pageRoot, "Hindi"));
        View tamil = Screens.findShown(pageRoot, "Tamil");
        assertNotNull(tamil);

        ((View) tamil.getParent()).performClick();

        // isFinishing is true as soon as the pick calls finish, with no looper idling needed.
        assertTrue("a pick closes the picker", page.isFinishing());
        assertEquals("the picked language is kept", "ta", AppPrefs.getPrimaryLanguageCode());
        // The check needs strictly more than loads + 1, that is, at least two library requests
        // made after the count.
        Screens.waitFor(root, () -> loadsOfLibrary() > loads + 1);
        assertTrue("the sing home loads its library again", loadsOfLibrary() > loads + 1);
    }

    /**
     * Counts every library request received since setUp's reset, matching the path suffix only, so
     * query strings do not matter.
     */
    private static int loadsOfLibrary() {
        int n = 0;
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            if (r.getPath().endsWith("/library/index/v2")) n++;
        }
        return n;
    }

    /**
     * Searches the activity's fragments for a MainSingFragment that has a view, then searches its
     * child fragments for a resumed NewSingFragment. It returns null until one exists, and the
     * waitFor above keeps polling on null.
     */
    private static NewSingFragment singPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainSingFragment && f.getView() != null) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof NewSingFragment && page.isResumed()) return (NewSingFragment) page;
                }
            }
        }
        return null;
    }
}
