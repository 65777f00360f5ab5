/*
 * The path to the custom rule editor is walked from the community link: CommunityRouter's intent
 * builds CommunityHomeActivity, its txt_operate starts CommunitySocialCreateActivity, and each
 * later screen is reached by clicks and polled with Screens.waitFor. ApiServer answers the detail
 * and reasons requests, and the reasons' "Write your own" entry with id -2 is the one tapped.
 * Dialogs are fetched from the edit page's fragment manager with dialogOf. The check is that the
 * typed rule shows on the page next to the loaded "Be kind".
 */
package com.seldarel.community.dialog;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * On the edit page that a community's editor opens from its home page, the rules sheet's custom
 * entry opens the custom rule editor (CommunityCreateSocialCustomRuleDialog); a rule typed there
 * and confirmed joins the page's rules to keep.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCreateSocialCustomRuleDialogTest {

    private ActivityController<CommunityHomeActivity> home;
    private ActivityController<CommunitySocialCreateActivity> edit;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * The edit page is torn down before the home page that started it.
     */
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
    public void aTypedCustomRuleJoinsTheRulesToKeep() throws Exception {
        // The role carries community_edit; the test then expects txt_operate to start the edit
        // page, so the button must act for an editor.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"member_num\":3,"
                        + "\"community_role\":{\"role_id\":3,\"permissions\":[\"community_edit\"]},"
                        + "\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}]}}");
        ApiServer.answer("GET", "/community/reasons", 200,
                "{\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"},{\"id\":-2,\"value\":\"Write your own\"}],"
                        + "\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}]}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        // openCommunity starts an activity on the application; the test takes that intent and
        // builds the home page from it by hand.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(CommunityHomeActivity.class, link).setup();
        View homeRoot = home.get().getWindow().getDecorView();
        waitFor(homeRoot, () -> find(homeRoot, "Duet Club") != null);
        home.get().findViewById(R.id.txt_operate).performClick();
        edit = Robolectric.buildActivity(CommunitySocialCreateActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        CommunitySocialCreateActivity page = edit.get();
        View root = page.getWindow().getDecorView();
        // Waits for both the reasons request and the kept "Be kind" rule, so the sheet opened next
        // has the reasons list to show.
        waitFor(root, () -> ApiServer.lastTo("/community/reasons") != null && find(root, "Be kind") != null);

        page.findViewById(R.id.promote_add_container).performClick();
        // One-slot arrays let the waitFor lambdas store the dialog they found, since a lambda
        // cannot assign a local variable.
        CommunityCreateSocialRuleListDialog[] sheet = new CommunityCreateSocialRuleListDialog[1];
        // The sheet counts as ready only when its dialog shows the "Write your own" text; the
        // click that follows goes to that text's parent view, the row, not to the text itself.
        waitFor(root, () -> (sheet[0] = dialogOf(page, CommunityCreateSocialRuleListDialog.class)) != null
                && findShown(sheet[0].getDialog().getWindow().getDecorView(), "Write your own") != null);
        ((View) findShown(sheet[0].getDialog().getWindow().getDecorView(), "Write your own").getParent()).performClick();

        CommunityCreateSocialCustomRuleDialog[] editor = new CommunityCreateSocialCustomRuleDialog[1];
        waitFor(root, () -> (editor[0] = dialogOf(page, CommunityCreateSocialCustomRuleDialog.class)) != null
                && editor[0].getDialog() != null);
        assertNotNull("the custom entry opens the rule editor", editor[0]);
        View editorRoot = editor[0].getDialog().getWindow().getDecorView();
        ((EditText) editorRoot.findViewById(R.id.custom_edit)).setText("Sing in tune");
        View confirm = editorRoot.findViewById(R.id.btn_confirm);
        // "Sing in tune" is 12 characters; the test expects that length to enable confirm.
        assertTrue("a rule long enough may be confirmed", confirm.isEnabled());
        confirm.performClick();
        waitFor(root, () -> find(root, "Sing in tune") != null);

        assertNotNull("the typed rule joins the rules to keep", findShown(root, "Sing in tune"));
        assertNotNull(findShown(root, "Be kind"));
    }

    /**
     * Returns the first added fragment of the given type among the page's own fragments, or null;
     * it does not look into child fragment managers, so it finds only dialogs shown on the
     * activity's manager.
     */
    private static <T extends Fragment> T dialogOf(CommunitySocialCreateActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
