package com.lorrenia.quasato.trend.subpage;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The trend page's family tab, for a user in no family, shows the family square: its tabs load
 * from the API replacement, and a tab lists the families at its link.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySquareTest {

    private ActivityController<FragmentActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    /** The trend page's family tab with the square's one tab, shown once its family is listed. */
    private View openSquare(String tab, String link) throws Exception {
        ApiServer.answer("GET", "/family/square", 200, "{\"tab_lists\":[" + tab + "]}");
        ApiServer.answer("GET", link, 200,
                "{\"items\":[{\"family_id\":\"f1\",\"family_name\":\"Night Singers\",\"member_num\":3,\"max_member_num\":50}]}");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        TrendFamilyFragment page = TrendFamilyFragment.Companion.newInstance(new TrendTabCategory());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onPageShown(true);

        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Night Singers") != null);
        return root;
    }

    @Test
    public void familySquareListsFamiliesOfItsTab() throws Exception {
        View root = openSquare("{\"name\":\"Recommended\",\"url\":\"/api/family/square/recommend\"}",
                "/family/square/recommend");

        assertTrue("the square's tab is shown", find(root, "Recommended") != null);
        assertTrue("the tab lists its family", find(root, "Night Singers") != null);
    }

    /**
     * The Experience tab puts its tip row above the families (InviteAdapter, which inflated the
     * shared placeholder P0 and crashed); the tip opens the ranking's rules.
     */
    @Test
    public void experienceTabShowsItsRulesTipAboveTheFamilies() throws Exception {
        View root = openSquare(
                "{\"name\":\"Experience\",\"key\":\"Experience\",\"url\":\"/api/family/square/experience\"}",
                "/family/square/experience");

        View tip = root.findViewById(R.id.p3);
        assertNotNull("the tab's first row holds the rules tip", tip);
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue("the tip opens the rules", rules != null && rules.isShowing());
        assertNotNull(find(rules.getWindow().getDecorView(),
                root.getResources().getString(R.string.R0)));
        rules.dismiss();
    }
}
