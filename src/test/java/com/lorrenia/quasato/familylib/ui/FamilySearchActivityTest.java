/*
 * Opens the family search through its link, types a name, triggers the keyboard's search action
 * and waits for the found family's row. It then checks the request's keyword and the home intent
 * that a tap on the row starts. The family id from the answer, f7, has to reach that intent's
 * link. The controller field lets teardown close the page before the server stops.
 */
package com.lorrenia.quasato.familylib.ui;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.home.FamilyHomeNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * The family search (sm://family/search): a name typed and searched lists the families the API
 * replacement finds for it, and a found family opens its home.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySearchActivityTest {

    /**
     * Held in a field so teardown can close the page if it was built.
     */
    private ActivityController<FamilySearchActivity> controller;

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

    @Test
    public void aSearchedNameListsTheFamiliesAndOneOpensItsHome() throws Exception {
        // One found family with id f7. That id is what the home intent must carry.
        ApiServer.answer("GET", "/family/search", 200,
                "{\"items\":[{\"family_id\":\"f7\",\"family_name\":\"Night Singers\",\"member_num\":3,\"max_member_num\":50}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The router leaves the started intent on the application's shadow, which the next line
        // builds the page from.
        DeeplinkRouter.openUrl(app, "sm://family/search");
        controller = Robolectric.buildActivity(FamilySearchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();

        EditText box = root.findViewById(R.id.U0);
        box.setText("Night");
        // The search is set off by the keyboard's search action rather than by the typing itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(root, () -> findShown(root, "Night Singers") != null);
        // The typed text goes into the request as the keyword parameter.
        assertTrue(ApiServer.lastTo("/family/search").getQuery().contains("keyword=Night"));

        // Walks up from the family's name to the RecyclerView's child that takes the tap.
        View row = findShown(root, "Night Singers");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("the family opens its home", home);
        // The intent is resolved through the package manager, since it opens the home by a link.
        assertEquals(FamilyHomeNewActivity.class.getName(), home.resolveActivity(app.getPackageManager()).getClassName());
        // The found family's id f7 reaches the home's link as id=f7.
        assertTrue(home.getDataString().contains("id=f7"));
    }
}
