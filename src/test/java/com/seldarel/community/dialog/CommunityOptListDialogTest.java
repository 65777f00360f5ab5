/*
 * Signs in a user with id 77 before each test, so the post, whose canned author id is also 77,
 * counts as that user's own. Teardown logs out, takes the page down and stops the API replacement.
 * The test opens the post page through the router's link and finds the options sheet among the
 * activity's fragments. From the shown Delete text it climbs to the view holding the click
 * listener, then confirms in the follow-up dialog taken from ShadowDialog. Finally it checks the
 * sent delete request and that the page is finishing.
 */
package com.seldarel.community.dialog;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorrenia.quasato.shared.resource.R;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.seldarel.community.ui.CommunityPostDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import router.CommunityRouter;
import server.ApiServer;

/**
 * A post's author deletes it from the post page (opened by its link): More opens the post's
 * options (CommunityOptListDialog), Delete asks first, and the confirmed delete goes to the API
 * replacement and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityOptListDialogTest {

    private ActivityController<CommunityPostDetailActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        // userID matches the author id in the canned post; this is what should give Delete and no
        // Report in the options.
        UserModel me = new UserModel();
        me.userID = "77";
        UserManager.saveUser(me);
    }

    @After
    public void stopServer() {
        // Undoes the saveUser from setup before the page and server are taken down.
        UserManager.logout();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void theAuthorDeletesThePostFromItsPage() throws Exception {
        // sm_id is a string here; the delete body is later checked only for the text 501.
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"text\":\"We sang it live\","
                        + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}}");
        ApiServer.answer("POST", "/sm/delete", 200, "{}");
        CommunityRouter.openPostDetail(RuntimeEnvironment.getApplication(), "501");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup();
        CommunityPostDetailActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "We sang it live") != null);

        page.findViewById(com.melodi.android.melodi.R.id.post_title_more).performClick();
        CommunityOptListDialog[] options = new CommunityOptListDialog[1];
        // The label is read from the shared resources rather than written out, so the lookup
        // follows whatever text the resource holds.
        String delete = page.getString(R.string.mf);
        waitFor(root, () -> (options[0] = optionsOf(page)) != null && options[0].getDialog() != null
                && findShown(options[0].getDialog().getWindow().getDecorView(), delete) != null);
        assertNotNull("More opens the post's options", options[0]);
        View sheet = options[0].getDialog().getWindow().getDecorView();
        // find, not findShown: the report label must be absent from the sheet, not merely hidden.
        assertNull("the author is offered no report", find(sheet, page.getString(R.string.sV)));
        View deleteOption = findShown(sheet, delete);
        // The text view need not be clickable; the loop walks up parents until one carries a click
        // listener, and climbing past the decor view would end in a ClassCastException.
        while (!deleteOption.hasOnClickListeners()) {
            deleteOption = (View) deleteOption.getParent();
        }
        deleteOption.performClick();

        // The confirm prompt is a plain Dialog, so it is taken as ShadowDialog's latest; requiring
        // it to differ from the sheet's dialog rules out reading the sheet again.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("Delete asks first", ask != null && ask.isShowing() && ask != options[0].getDialog());
        View askRoot = ask.getWindow().getDecorView();
        // The same label is looked up twice: once inside the wait, then again to reach its
        // clickable ancestor.
        waitFor(askRoot, () -> findShown(askRoot, page.getString(R.string.el)) != null);
        View confirm = findShown(askRoot, page.getString(R.string.el));
        while (!confirm.hasOnClickListeners()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        // Finishing is the only wait condition; the request is read afterwards without waiting, so
        // it must already be recorded by then.
        waitFor(root, page::isFinishing);

        ApiServer.Received deleted = ApiServer.lastTo("/sm/delete");
        assertNotNull("the delete is sent", deleted);
        assertTrue(deleted.getBody(), deleted.getBody().contains("sm_id") && deleted.getBody().contains("501"));
        assertTrue("the deleted post's page closes", page.isFinishing());
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first added options sheet,
     * or null once it is dismissed.
     */
    private static CommunityOptListDialog optionsOf(CommunityPostDetailActivity page) {
        for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityOptListDialog && fragment.isAdded()) {
                return (CommunityOptListDialog) fragment;
            }
        }
        return null;
    }
}
