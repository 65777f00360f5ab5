/*
 * Builds a recording with a vocal the player reports as 60 s long and a ten-line JSON lyric. It
 * starts the cut page for a result from a plain caller and builds the page from the recorded
 * intent. The test waits until the trimmer has lines and a selection, checks the default clip,
 * then taps Done and the confirm dialog's button. Finally it reads the clip bounds from the result
 * intent.
 */
package com.lorrenia.recorder.recorderlib.preview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.lorrenia.baserecord.model.RalviRaInfo;
import com.lorrenia.quasato.core.toolkit.JsResultCallback;
import com.lorrenia.quasato.shared.view.trimmer.view.SongEditCutLycTrimmerView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;
import host.Screens;

/**
 * The publish page's cut page, opened by its own start for a recording: the recording's lyric is laid out
 * over its default clip (15 s from the first line), and Done, confirmed, hands the picked clip back.
 */
@RunWith(RobolectricTestRunner.class)
public class SongEditPublishCutActivityTest {

    @Test
    public void doneConfirmedHandsThePickedClipBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File vocal = new File(dir, "vocal.m4a");
        Files.write(vocal.toPath(), "vocal".getBytes());
        // The bytes are not real audio; ShadowMediaPlayer simply reports 60000 ms for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        File lyric = new File(dir, "song.lrc");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            String at = "\"start\":" + (1000 + i * 5000) + ",\"length\":4000";
            lines.append(i == 0 ? "" : ",").append("{" + at + ",\"line\":[{" + at + ",\"text\":\"line " + i + "\"}]}");
        }
        // The whole lyric spans 0–60000 ms, matching the vocal's reported length.
        Files.write(lyric.toPath(), ("{\"start\":0,\"length\":60000,\"lyric\":[" + lines + "]}").getBytes());
        // Built with a record path under the cache, type 2 and no media bean.
        RalviRaInfo record = new RalviRaInfo(dir.getPath() + "/record", 2, null);
        record.getAudioInfo().getAudioVocal().setPath(vocal.getPath());
        record.getAudioInfo().getAudioVocal().setEndTime(60000L);
        record.getLyricInfo().setLyricPath(lyric.getPath());

        ActivityController<Activity> callerHost = Robolectric.buildActivity(Activity.class).setup();
        Activity caller = callerHost.get();
        // The start is only recorded. The request code is checked, and the page is built from the
        // recorded intent.
        SongEditPublishCutActivity.Companion.start(caller, record, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SongEditPublishCutActivity.REQUEST_CODE, opened.requestCode);
        ActivityController<SongEditPublishCutActivity> host = Robolectric.buildActivity(SongEditPublishCutActivity.class, opened.intent);
        try {
            SongEditPublishCutActivity page = host.setup().get();
            View root = page.getWindow().getDecorView();
            SongEditCutLycTrimmerView trimmer = page.findViewById(R.id.trimmer_view);
            // Both values are polled because an end time of 0 means the clip has not been laid out
            // yet.
            Screens.waitFor(root, () -> trimmer.getLrcLines() > 0 && trimmer.getEndSelectTime() > 0);
            assertEquals("the lines of the recording's lyric", 10, trimmer.getLrcLines());
            // 15 s from the first line (1 s) ends in the gap before the fourth line, which the clip takes in.
            assertEquals(1000L, trimmer.getStartSelectTime());
            assertEquals(20000L, trimmer.getEndSelectTime());

            page.findViewById(R.id.done_button).performClick();
            // The confirm dialog comes after Done and is polled until Robolectric has recorded it.
            Screens.waitFor(root, () -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(com.lorrenia.quasato.shared.view.R.id.D).performClick(); // the confirm's positive button

            assertTrue("the page closed", page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            Intent back = shadowOf(page).getResultIntent();
            // The -1 default would show up if an extra were missing.
            assertEquals(1000L, back.getLongExtra(SongEditPublishCutActivity.KEY_CLIP_START, -1));
            assertEquals(20000L, back.getLongExtra(SongEditPublishCutActivity.KEY_CLIP_END, -1));
        } finally {
            // The finally block destroys both activities even when an assertion fails.
            host.pause().stop().destroy();
            callerHost.pause().stop().destroy();
            JsResultCallback.put("extra_capture_info", null); // the hand-over store is the process's
        }
    }
}
