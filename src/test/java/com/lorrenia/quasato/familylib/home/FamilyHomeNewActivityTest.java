package com.lorrenia.quasato.familylib.home;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * A family's home link, as the family square opens it, resolves to the family home page, which
 * loads that family's home from the API replacement and shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeNewActivityTest {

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
    public void loadsTheFamilysHome() throws Exception {
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12},\"buttons\":[],\"tab_list\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(DeeplinkRouter.openUrl(app, "sm://family/home/?id=77"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FamilyHomeNewActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        FamilyHomeNewActivity activity = Robolectric.buildActivity(FamilyHomeNewActivity.class, intent)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && find(root, "Night Singers") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received request = ApiServer.lastTo("/family/home-v2");
        assertNotNull(request);
        assertTrue(request.getQuery(), request.getQuery().contains("family_id=77"));
        assertNotNull("the family's name is shown", find(root, "Night Singers"));
    }
}
