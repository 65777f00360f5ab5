/*
 * Adds GroupLoopListFragment to a plain activity, gives it two group templates whose package URLs
 * point at the API replacement, and checks the shown name, place and count. A click on ll_shoot
 * must fetch the shown template's zip, unpack it and pass a CaptureGroupModel to the listener;
 * only onTemplateDownloaded records anything. The served zip comes from
 * DownloadPropFragmentTest.asciiZip and holds one template.json entry.
 */
package com.quasato.lorrenia.capturelib.group.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean;
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel;
import com.quasato.lorrenia.capturelib.capture.ui.DownloadPropFragmentTest;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The capture page's group template list, shown as the page shows it for the server's group templates
 * (GroupLoopListFragment.setTemplates): the current template's name and place, and Shoot, which downloads and
 * unpacks the template's package and hands it to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLoopListFragmentTest {
    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even when the test
     * fails midway.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * Builds a template whose package URL is /group/tpl<id>.zip on the API replacement, so
     * template(7, ...) matches the answer set in the test; version 1 is checked again on the model
     * handed on.
     */
    private static GroupTplBean template(long id, String name) {
        GroupTplBean bean = new GroupTplBean();
        bean.setTplId(id);
        bean.setTplName(name);
        bean.setTplVersion("1");
        bean.setTplFileLUrl(ApiServer.start() + "/group/tpl" + id + ".zip");
        return bean;
    }

    @Test
    public void shootDownloadsTheShownTemplateAndHandsItToThePage() throws Exception {
        // Only template 7's zip is served, so Shoot must act on the template shown first.
        ApiServer.answer("GET", "/group/tpl7.zip", 200, DownloadPropFragmentTest.asciiZip("template.json"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        CaptureGroupModel[] handedOn = new CaptureGroupModel[1];
        GroupLoopListFragment list = GroupLoopListFragment.Companion.newInstance();
        list.setListener(new GroupLoopListFragment.GroupLoopListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onCreateTemplateClick() {
            }

            @Override
            public void onTemplateDownloaded(CaptureGroupModel groupModel) {
                handedOn[0] = groupModel;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setTemplates(Arrays.asList(template(7, "Duet"), template(8, "Trio")));
        View root = activity.getWindow().getDecorView();
        // The wait ends once the first template's name has been bound into the view.
        Screens.waitFor(root, () -> Screens.find(root, "Duet") != null);

        assertNotNull("the current template's name shows", Screens.find(root, "Duet"));
        // With two templates and the first one shown, the place reads 1 and the count /2.
        assertNotNull("its place", Screens.find(root, "1"));
        assertNotNull("the count", Screens.find(root, "/2"));

        root.findViewById(R.id.ll_shoot).performClick();
        Screens.waitFor(root, () -> handedOn[0] != null);

        assertNotNull("the template's package was asked for", ApiServer.lastTo("/group/tpl7.zip"));
        assertNotNull("the page got the template", handedOn[0]);
        assertEquals(7L, handedOn[0].getId());
        assertEquals("1", handedOn[0].getVersion());
        // The model must point at the folder the zip was unpacked into, which holds its one entry.
        assertTrue("unpacked into its folder", new File(handedOn[0].getTemplateDirPath(), "template.json").isFile());
    }
}
