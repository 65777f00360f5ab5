package com.lorrenia.quasato.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorrenia.quasato.general.bean.PublishRecordBean;
import com.lorrenia.quasato.publish.edit.UpdateRecordInfoActivity;
import com.lorrenia.quasato.share.model.ShareType;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.Recording;
import draft.DraftManager;
import host.Screens;
import server.ApiServer;

/**
 * After a recording's info is saved, its info page opens the share page (ShareRecordActivity) for
 * the recording's draft: it shows the recording and its targets, and a target shares the
 * recording's share info from the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordActivityTest {

    private Recording draft;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        if (draft != null) DraftManager.getInstance().delete(draft.getId());
        ApiServer.stop();
    }

    @Test
    public void savedInfoOpensTheSharePageWhichSharesTheRecording() throws Exception {
        ApiServer.answer("GET", "/recordings/r1/share", 200, "{\"recording_id\":\"r1\",\"share_title\":\"Ana sings Hello\","
                + "\"share_description\":\"Listen\",\"share_link\":\"https://melodi.example/r/r1\"}");
        draft = new Recording();
        draft.setRecordingId("r1");
        draft.setSmId("sm1");
        draft.setSongId("s1");
        draft.setSongName("Hello");
        DraftManager.getInstance().update(draft);
        PublishRecordBean bean = new PublishRecordBean();
        bean.setRecordingId("r1");
        bean.setMediaType("audio");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateRecordInfoActivity.Launcher.launch(host, false, "r1", bean);
        UpdateRecordInfoActivity info = Robolectric.buildActivity(UpdateRecordInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        info.findViewById(R.id.tv_done_activity_update_record_info).performClick();
        Screens.waitFor(info.getWindow().getDecorView(), info::isFinishing);
        // The page closing its task may open the splash too (the application's task watch).
        Intent opened = shadowOf(info).getNextStartedActivity();
        while (opened != null && !ShareRecordActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(info).getNextStartedActivity();
        }
        assertNotNull("the share page opens", opened);

        ShareRecordActivity page = Robolectric.buildActivity(ShareRecordActivity.class, opened).setup().get();
        assertTrue("the page stays for the recording's draft", !page.isFinishing());
        View whatsApp = page.findViewById(R.id.rl_share_holder).findViewWithTag(ShareType.TYPE_WHATSAPP.getTypeId());
        assertNotNull("the targets show", whatsApp);
        Screens.waitFor(page.getWindow().getDecorView(), () -> ApiServer.lastTo("/recordings/r1/share") != null);
        whatsApp.findViewById(R.id.item_rl).performClick();

        Intent sent = shadowOf(page).getNextStartedActivity();
        assertNotNull("the recording goes to WhatsApp", sent);
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://melodi.example/r/r1"));
    }
}
