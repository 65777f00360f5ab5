/*
 * Drives the container activity until the sing home shows its default page and that page has asked
 * for its own tab data, then checks the pager. The tab-config answer is stubbed before the
 * activity is built, so the first request already has it. Each poll round idles the main looper,
 * forces an exact 1080x1920 measure and layout so the ViewPager can create its pages, and sleeps
 * briefly so background work can land. pageOf picks the resumed child fragment, which is how both
 * the loop and the asserts tell which tab is on screen.
 */
package com.lorrenia.quasato.newsing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.newsing.NewHomeContainerActivity;
import com.lorrenia.quasato.sing.fragment.NewSingFragment;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/** The sing home (in its own container page) loads its tabs from the API replacement and opens the server's default tab, whose song book loads its tabs there. */
@RunWith(RobolectricTestRunner.class)
public class MainSingFragmentTest {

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
    public void singHomeLoadsItsTabsAndOpensTheDefaultTab() throws Exception {
        // default_id 32 names the second tab, "Songs", so the pager is expected to open index 1.
        // Tab ids are strings, while default_id is a number.
        ApiServer.answer("GET", "/home/tab-config", 200,
                "{\"tabs\":[{\"id\":\"31\",\"key\":\"recommend\",\"name\":\"For you\"},"
                        + "{\"id\":\"32\",\"key\":\"library\",\"name\":\"Songs\"}],\"default_id\":32}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeContainerActivity.class);
        // Checks that the manifest resolves the intent to the container class itself, so the test
        // drives that activity and no other.
        assertEquals(NewHomeContainerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Robolectric's setup() takes the activity through create, start and resume before the
        // poll begins.
        FragmentActivity activity = Hosts.keep(Robolectric.buildActivity(NewHomeContainerActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        MainSingFragment sing = null;
        // At most 300 rounds of looper work plus a 10 ms sleep. The loop stops early once the
        // resumed page is a NewSingFragment and the song book's request has been recorded. If it
        // runs out, sing may still be null, and the asserts below show which step never happened.
        for (int i = 0; i < 300 && !(pageOf(sing) instanceof NewSingFragment && ApiServer.lastTo("/library/index/v2") != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Without an exact size the pager has no width to lay pages into, so the child
            // fragments would not come up.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
            // Rescans every round, because the sing home may be attached only after later looper
            // work.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainSingFragment) sing = (MainSingFragment) f;
            }
        }

        assertNotNull("the container shows the sing home", sing);
        assertNotNull("the sing home asked for its tabs", ApiServer.lastTo("/home/tab-config"));
        ViewPager pager = sing.requireView().findViewById(R.id.P);
        // Two pages, one for each tab in the stubbed config. Index 1 is the second tab, whose name
        // is "Songs".
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Songs", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("the server's default tab is opened", 1, pager.getCurrentItem());
        assertTrue("the tab shows the song book", pageOf(sing) instanceof NewSingFragment);
        assertNotNull("the song book asked for its tabs", ApiServer.lastTo("/library/index/v2"));
    }

    /**
     * Returns the first resumed child of the sing home. It returns null while the sing home is
     * missing or has no view yet, and also when no child is resumed.
     */
    private static Fragment pageOf(MainSingFragment sing) {
        if (sing == null || sing.getView() == null) return null;
        for (Fragment f : sing.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) return f;
        }
        return null;
    }
}
