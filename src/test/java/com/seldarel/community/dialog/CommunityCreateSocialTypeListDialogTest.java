/*
 * The community type picker is reached the same way as the rules: from the link's home page to the
 * edit page, with ApiServer's reasons answer carrying a type_list of two types. The test waits
 * until the edit page holds the reasons, opens the type row's picker, taps "Rock duets" and
 * expects the picker to close and the row to show that name. typesLoaded and typesOf read the
 * page's state for the polls: one its private ruleResult field, the other its fragment manager.
 */
package com.seldarel.community.dialog;

import host.Screens;
import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melodi.android.melodi.R;
import com.seldarel.community.ui.CommunityHomeActivity;
import com.seldarel.community.ui.CommunitySocialCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import router.CommunityRouter;
import server.ApiServer;

/**
 * On the edit page that a community's editor opens from its home page, the type row lists the
 * community types the API replacement gives (CommunityCreateSocialTypeListDialog); a picked type
 * shows in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCreateSocialTypeListDialogTest {

    private ActivityController<CommunityHomeActivity> home;
    private ActivityController<CommunitySocialCreateActivity> edit;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (edit != null) {
            edit.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aPickedTypeShowsInTheTypeRow() throws Exception {
        // Unlike the rules test, this detail answer carries no kept reasons; only the editor's
        // permission is needed to reach the edit page.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"member_num\":3,"
                        + "\"community_role\":{\"role_id\":3,\"permissions\":[\"community_edit\"]}}}");
        ApiServer.answer("GET", "/community/reasons", 200,
                "{\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}],\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}],"
                        + "\"type_list\":[{\"id\":11,\"value\":\"Pop duets\"},{\"id\":12,\"value\":\"Rock duets\"}]}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(CommunityHomeActivity.class, link).setup();
        View homeRoot = home.get().getWindow().getDecorView();
        waitFor(homeRoot, () -> find(homeRoot, "Duet Club") != null);
        home.get().findViewById(R.id.txt_operate).performClick();
        edit = Robolectric.buildActivity(CommunitySocialCreateActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        CommunitySocialCreateActivity page = edit.get();
        View root = page.getWindow().getDecorView();
        // The type row opens the types only once the page holds them (the reasons' answer, read in the background).
        waitFor(root, () -> typesLoaded(page));

        // The row's inner bg_social_container is clicked, not the row itself.
        page.findViewById(R.id.social_type).findViewById(R.id.bg_social_container).performClick();
        CommunityCreateSocialTypeListDialog[] types = new CommunityCreateSocialTypeListDialog[1];
        // The poll stores the found dialog in the one-slot array and holds out until its list has
        // bound the "Rock duets" row.
        waitFor(root, () -> (types[0] = typesOf(page)) != null && types[0].getDialog() != null
                && findShown(types[0].getDialog().getWindow().getDecorView(), "Rock duets") != null);
        assertNotNull("the type row opens the types", types[0]);
        View rock = findShown(types[0].getDialog().getWindow().getDecorView(), "Rock duets");
        assertNotNull("the types from the API replacement are listed", rock);
        // Climbs from the text to the nearest ancestor with a click listener, since the listener
        // may sit on the row's container rather than on the text.
        while (!rock.hasOnClickListeners()) {
            rock = (View) rock.getParent();
        }
        rock.performClick();
        // A null from typesOf means the picker is no longer added after the pick.
        waitFor(root, () -> typesOf(page) == null);

        TextView type = page.findViewById(R.id.social_type).findViewById(R.id.social_type_name);
        assertEquals("the picked type shows in the row", "Rock duets", Screens.shownText(type));
    }

    /**
     * Reads the private ruleResult field by reflection; non-null means the reasons answer has been
     * stored on the page. A missing field is turned into an AssertionError, so a renamed field
     * fails the test with its cause rather than reading as not loaded.
     */
    private static boolean typesLoaded(CommunitySocialCreateActivity page) {
        try {
            java.lang.reflect.Field rules = CommunitySocialCreateActivity.class.getDeclaredField("ruleResult");
            rules.setAccessible(true);
            return rules.get(page) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same lookup as dialogOf in the rules test, fixed to this type: the first added match among
     * the activity's own fragments, or null.
     */
    private static CommunityCreateSocialTypeListDialog typesOf(CommunitySocialCreateActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityCreateSocialTypeListDialog && f.isAdded()) {
                return (CommunityCreateSocialTypeListDialog) f;
            }
        }
        return null;
    }
}
