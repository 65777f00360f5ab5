package com.seldarel.community.ui;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;


import com.melodi.android.melodi.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.CommunityRouter;
import server.ApiServer;

/**
 * Create on the communities page opens the create page by its link (sm://community/social/create,
 * which the manifest did not take before), and the page asks the API replacement whether the user may
 * create and for the rules to choose from.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCreateTest {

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
    public void createOpensTheCreatePageByItsLink() throws Exception {
        ApiServer.answer("GET", "/community/reasons", 200,
                "{\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}],\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}],"
                        + "\"type_list\":[{\"id\":12,\"value\":\"Rock duets\"}]}");
        ApiServer.answer("GET", "/community/create/check", 200, "{\"check_create_res\":true}");
        Application app = RuntimeEnvironment.getApplication();
        CommunityRouter.Companion.openCommunityList(app, "recommend", true);
        Activity list = Robolectric.buildActivity(UsersAggregateCommunityPage.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.iv_create).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals("Create opens the create page by its link", CommunitySocialCreateActivity.class.getName(),
                create.resolveActivity(app.getPackageManager()).getClassName());
        CommunitySocialCreateActivity page = Robolectric.buildActivity(CommunitySocialCreateActivity.class, create).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        waitFor(root, () -> ApiServer.lastTo("/community/reasons") != null && ApiServer.lastTo("/community/create/check") != null);

        assertNotNull("the create page shows the form", page.findViewById(R.id.submit_apply));
    }

}
