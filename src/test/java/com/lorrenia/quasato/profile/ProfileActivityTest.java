package com.lorrenia.quasato.profile;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** A user's profile, opened as the app opens it, loads the user from the API replacement and shows the name. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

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
    public void aUsersProfileShowsTheUserFromTheServer() throws Exception {
        ApiServer.answer("GET", "/users/profile/7", 200,
                "{\"user\":{\"id\":\"7\",\"stage_name\":\"Nora Sings\",\"tags\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", "7");
        View root = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(root, () -> find(root, "Nora Sings") != null);
        assertNotNull("the name shows", find(root, "Nora Sings"));
    }
}
