/*
 * Checks the recording's cover page. A plain host launches the page for a recording that has a
 * cover image. The test builds the page from the captured for-result intent, taps Done, waits for
 * the page to finish, and then reads the result it set.
 */
package com.lorrenia.quasato.publish.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorrenia.quasato.general.bean.PublishRecordBean;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Screens;

/** The recording's cover page: opened for a recording, Done hands its cover back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class RecordCoverActivityTest {

    @After
    public void endScreens() {
        // Ends every host and page kept by the test, so no activity carries over into the next
        // test.
        Hosts.endAll();
    }

    @Test
    public void doneHandsTheRecordingsCoverBack() throws Exception {
        PublishRecordBean bean = new PublishRecordBean();
        bean.setRecordingId("r1");
        bean.setCoverImage("https://covers.example/r1.jpg");
        Activity host = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        RecordCoverActivity.Launcher.launch(host, bean);
        // The launcher starts the page for a result, so its intent is read from the for-result
        // queue, not from getNextStartedActivity.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        RecordCoverActivity page = Hosts.keep(Robolectric.buildActivity(RecordCoverActivity.class, opened).setup()).get();

        page.findViewById(R.id.btn_next).performClick();
        // The result is read only once the page is finishing, after Done has set it.
        Screens.waitFor(page.getWindow().getDecorView(), page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // No new cover is picked, so the cover handed back is the bean's own image.
        assertEquals("https://covers.example/r1.jpg", shadowOf(page).getResultIntent().getStringExtra("cover_path"));
    }
}
