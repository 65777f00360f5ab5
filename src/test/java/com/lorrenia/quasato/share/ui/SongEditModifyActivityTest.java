/*
 * Opens SongEditModifyActivity the way its companion start does. start is called from a host
 * activity, and the intent it fires is taken from the host's shadow to build the page, so the
 * recording arrives as the page's extras. The editor must show the old description. After new text
 * and a tap on save, the test waits for the page to finish. It then checks the PATCH body sent for
 * r7 and that exactly one RecordingCoverChangeEvent went out on the EventBus.
 */
package com.lorrenia.quasato.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.shared.models.event.RecordingCoverChangeEvent;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import host.Screens;
import io.reactivex.disposables.Disposable;
import server.ApiServer;

/**
 * The song edit page (as its own start opens it, with the recording): a new description saved is
 * sent to the server as the recording's edit, the edit kept is posted to the app, and the page
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SongEditModifyActivityTest {

    /**
     * Starts the local API server and resets it, so answers and recorded requests from earlier
     * tests do not carry over.
     */
    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void aSavedDescriptionIsSentAndThePageCloses() throws Exception {
        // Registered before the page is built, so the answer is ready when save sends the PATCH.
        ApiServer.answer("PATCH", "/recordings/r7", 200, "{\"text\":\"Night song\"}");
        RecordingBean recording = new RecordingBean();
        recording.id = "r7";
        recording.recording_desc = "Old words";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SongEditModifyActivity.Companion.start(host, recording);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<SongEditModifyActivity> controller = Robolectric.buildActivity(SongEditModifyActivity.class, opened).setup();
        SongEditModifyActivity page = controller.get();
        EditText editor = page.findViewById(R.id.desc_editor);
        assertEquals("Old words", Screens.shownText(editor));

        List<RecordingCoverChangeEvent> posted = new ArrayList<>();
        // Subscribed just before save so the event posted while saving is caught, and disposed
        // once the page finishes so later posts are not counted.
        Disposable watch = EventBus.getInstance().toObservable(RecordingCoverChangeEvent.class).subscribe(posted::add);
        editor.setText("Night song");
        page.findViewById(R.id.tv_save).performClick();
        // Polls on the page's decor view until isFinishing is true, because the page closes only
        // after the save completes.
        Screens.waitFor(page.getWindow().getDecorView(), page::isFinishing);
        watch.dispose();
        String body = ApiServer.lastTo("/recordings/r7").getBody();
        // The whole body doubles as the assertion message, so a failing run shows exactly what was
        // sent.
        assertTrue(body, body.contains("\"description\":\"Night song\"") && body.contains("\"photo_id\":\"\""));
        assertEquals(1, posted.size());
        // This page is not kept through Hosts, so its lifecycle is ended here by hand.
        controller.pause().stop().destroy();
    }
}
