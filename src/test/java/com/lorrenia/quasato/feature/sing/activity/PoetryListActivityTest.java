package com.lorrenia.quasato.feature.sing.activity;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The poetry page (PoetryListActivity, from the manifest): its first tab lists the poems that the API replacement
 * gives (sm/poetry/songs).
 */
@RunWith(RobolectricTestRunner.class)
public class PoetryListActivityTest {

    private ActivityController<PoetryListActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void closePage() {
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void listsThePoems() throws Exception {
        ApiServer.answer("GET", "/sm/poetry/songs", 200,
                "{\"song_list\":[{\"id\":\"p1\",\"title\":\"Quiet Night\",\"artist\":\"Li Bai\"}],\"callback\":\"\"}");
        page = Robolectric.buildActivity(PoetryListActivity.class).setup();
        View root = page.get().getWindow().getDecorView();

        waitFor(root, () -> find(root, "Quiet Night") != null);
        assertNotNull("the poem shows on the poems tab", find(root, "Quiet Night"));
    }
}
