/*
 * Starts the container with a tab config whose default is the pro tab and waits until that tab's
 * list holds one row per module. It then clicks the Duets row's more button and waits for a sub
 * page and its request. All three answers are stubbed before the activity is built: the tab
 * config, the module list and the collab module's callback path. waitFor is the shared poll:
 * looper idle, exact 1080x1920 measure and layout, and a 10 ms sleep, for at most 300 rounds. It
 * returns quietly if the condition never holds, so the asserts after it report the failure.
 */
package com.lorrenia.quasato.newsing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lorrenia.quasato.newsing.NewHomeContainerActivity;
import com.melodi.android.melodi.R;
import server.ApiServer;

/**
 * The sing home's pro tab (the tab config's "pro" tab) lists its modules from the API replacement;
 * a module's "more" opens the module's full list as the sing home's sub page, which loads it from
 * the module's callback link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSingProFragmentTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy. It stays null if the
     * test failed before building the activity.
     */
    private ActivityController<NewHomeContainerActivity> controller;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Idles once more so work posted while the activity is destroyed runs before the server
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
        ApiServer.stop();
    }

    @Test
    public void proTabListsItsModulesAndMoreOpensTheModulesSubPage() throws Exception {
        // default_id 33 is the second tab, the pro one, so that tab is expected to open first.
        ApiServer.answer("GET", "/home/tab-config", 200,
                "{\"tabs\":[{\"id\":\"32\",\"key\":\"library\",\"name\":\"Songs\"},"
                        + "{\"id\":\"33\",\"key\":\"pro\",\"name\":\"Pro\"}],\"default_id\":33}");
        // Two modules, so the list should hold two rows. Only the collab module carries a
        // callback, and that is the path stubbed next.
        ApiServer.answer("GET", "/home/sing-pro/modules", 200, "["
                + "{\"module_key\":\"sing_rcmd_module_pro_master\",\"name\":\"Masters\",\"row_num\":2,"
                + "\"song_list\":[{\"id\":\"s1\",\"title\":\"Song one\"},{\"id\":\"s2\",\"title\":\"Song two\"},{\"id\":\"s3\",\"title\":\"Song three\"}]},"
                + "{\"module_key\":\"sing_rcmd_module_pro_collab\",\"name\":\"Duets\",\"callback\":\"/sing-pro/collab/more\","
                + "\"records\":[{\"recording\":{\"id\":\"r1\",\"sm_id\":\"t1\"},\"song\":{\"id\":\"s4\",\"title\":\"Duet one\"}}]}]");
        // An empty records list is enough, because the test only checks that the sub page asks for
        // this path.
        ApiServer.answer("GET", "/sing-pro/collab/more", 200, "{\"name\":\"Duets\",\"records\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeContainerActivity.class);
        controller = Robolectric.buildActivity(NewHomeContainerActivity.class, intent).setup();
        FragmentActivity activity = controller.get();

        // One-element arrays because a lambda can capture only effectively final locals. The wait
        // condition writes the fragments it finds into them.
        MainSingFragment[] sing = new MainSingFragment[1];
        MainSingProFragment[] pro = new MainSingProFragment[1];
        waitFor(activity, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainSingFragment) sing[0] = (MainSingFragment) f;
            }
            // Until the sing home has a view, there are no pages to look at yet.
            if (sing[0] == null || sing[0].getView() == null) return false;
            for (Fragment f : sing[0].getChildFragmentManager().getFragments()) {
                // Only a resumed MainSingProFragment counts, so a pro page that exists but is not
                // in view is skipped.
                if (f instanceof MainSingProFragment && f.isResumed()) pro[0] = (MainSingProFragment) f;
            }
            // Waits for both module rows, since rowTitled below searches only the rows attached to
            // the list.
            return pro[0] != null && list(pro[0]).getAdapter().getItemCount() == 2;
        });

        assertNotNull("the server's default tab, the pro tab, opens", pro[0]);
        assertNotNull("the pro tab asked for its modules", ApiServer.lastTo("/home/sing-pro/modules"));
        RecyclerView list = list(pro[0]);
        assertEquals("one row per module", 2, list.getAdapter().getItemCount());

        // Returns null if the Duets row is not among the list's attached children.
        View duets = rowTitled(list, "Duets");
        assertNotNull("the collab module shows under its title", duets);
        duets.findViewById(R.id.more_button).performClick();
        // Second wait: a fragment sits in the sub page container and the callback path has been
        // requested.
        waitFor(activity, () -> subPage(sing[0]) != null && ApiServer.lastTo("/sing-pro/collab/more") != null);

        assertTrue("more opens the module's list as the sing home's sub page", subPage(sing[0]) instanceof MainSingProSubFragment);
        assertNotNull("the sub page loads the module from its callback link", ApiServer.lastTo("/sing-pro/collab/more"));
    }

    private static RecyclerView list(MainSingProFragment pro) {
        return pro.requireView().findViewById(R.id.recycler_view);
    }

    /**
     * Returns the first attached row whose title view shows exactly the given text, or null.
     * contentEquals compares against the CharSequence directly.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) return row;
        }
        return null;
    }

    /**
     * Looks up the sub page by its container id in the sing home's child fragment manager. It is
     * null until more has placed a fragment there.
     */
    private static Fragment subPage(MainSingFragment sing) {
        return sing.getChildFragmentManager().findFragmentById(com.lorrenia.starmakerapp.R.id.fake_sub_page_container);
    }

    private static void waitFor(FragmentActivity activity, BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The condition is checked before each round, so a condition that already holds returns
        // without idling.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }
}
