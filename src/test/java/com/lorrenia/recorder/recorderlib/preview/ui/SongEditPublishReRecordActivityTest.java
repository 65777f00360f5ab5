/*
 * Uses the same ten-line lyric as the cut page test, plus a song with id "77". The re-record page
 * is opened from the edit fragment RecorderProvider creates: the intent the button click records
 * is used to build the page. The test waits for the trimmer's lines and checks the clip's time
 * texts. It then taps Record, waits for RalviRaFragment by tag, and checks both the take handed
 * over through the JsResultCallback store and the song id in the fragment's arguments.
 */
package com.lorrenia.recorder.recorderlib.preview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.lorrenia.baserecord.model.RalviRaInfo;
import com.lorrenia.quasato.core.toolkit.JsResultCallback;
import com.lorrenia.quasato.general.bean.SMMediaBean;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.shared.view.trimmer.view.SongEidtReRecordLyricTrimmerView;
import com.lorrenia.recorder.recorderlib.RecorderProvider;
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaFragment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;
import host.Screens;

/**
 * The publish page's re-record page, opened by the take's edit page (the recorder's SongEditTileFragment, its restart
 * button) for the recording: the recording's lyric is laid out
 * with the clip to sing again (its first four lines), and Record keeps the clip in the recording's re-record info
 * and opens the recording page for the song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongEditPublishReRecordActivityTest {

    @Test
    public void recordKeepsTheClipAndOpensTheRecordingPage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File vocal = new File(dir, "vocal.m4a");
        Files.write(vocal.toPath(), "vocal".getBytes());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        File lyric = new File(dir, "song.lrc");
        StringBuilder lines = new StringBuilder();
        // Same layout as before: line i runs from 1000 + 5000·i for 4000 ms, so the first four
        // lines span 1000–20000.
        for (int i = 0; i < 10; i++) {
            String at = "\"start\":" + (1000 + i * 5000) + ",\"length\":4000";
            lines.append(i == 0 ? "" : ",").append("{" + at + ",\"line\":[{" + at + ",\"text\":\"line " + i + "\"}]}");
        }
        Files.write(lyric.toPath(), ("{\"start\":0,\"length\":60000,\"lyric\":[" + lines + "]}").getBytes());
        SongBean song = new SongBean();
        song.id = "77";
        // The song id "77" is expected to reach the recording page as its "song_id" argument.
        RalviRaInfo record = new RalviRaInfo(dir.getPath() + "/record", 2, new SMMediaBean().setSong(song));
        record.getAudioInfo().getAudioVocal().setPath(vocal.getPath());
        record.getAudioInfo().getAudioVocal().setEndTime(60000L);
        record.getLyricInfo().setLyricPath(lyric.getPath());

        host.Screens.followScreens();
        // The edit page of the take, as the recorder gives it, and its restart button.
        ActivityController<FragmentActivity> callerHost = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity caller = callerHost.get();
        Fragment edit = new RecorderProvider().createSongEditFragment(record, false);
        caller.getSupportFragmentManager().beginTransaction().add(android.R.id.content, edit).commitNow();
        // The click's activity start is only recorded on the caller; the next statement takes it.
        edit.requireView().findViewById(com.lorrenia.recorder.recorderlib.R.id.u0).performClick();
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(SongEditPublishReRecordActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the exact intent the edit page started, so the recording travels in its
        // extras.
        ActivityController<SongEditPublishReRecordActivity> host = Robolectric.buildActivity(SongEditPublishReRecordActivity.class, opened);
        try {
            SongEditPublishReRecordActivity page = host.setup().get();
            View root = page.getWindow().getDecorView();
            SongEidtReRecordLyricTrimmerView trimmer = page.findViewById(R.id.lyric_trimmer);
            Screens.waitFor(root, () -> trimmer.getLrcLines() > 0);
            assertEquals("the lines of the recording's lyric", 10, trimmer.getLrcLines());
            // The clip runs from the first line to the end of the fourth.
            assertEquals("00:01.00", ((TextView) page.findViewById(R.id.start_time_text)).getText().toString());
            assertEquals("00:20.00", ((TextView) page.findViewById(R.id.end_time_text)).getText().toString());

            page.findViewById(R.id.record_button).performClick();
            // Record adds RalviRaFragment to the page's own fragment manager, which is polled by
            // tag.
            Screens.waitFor(root, () -> page.getSupportFragmentManager().findFragmentByTag(RalviRaFragment.TAG) != null);

            // The take is read back from the process-wide JsResultCallback store under
            // "extra_capture_info", not from an intent.
            RalviRaInfo handed = (RalviRaInfo) JsResultCallback.getParcelable("extra_capture_info");
            // Only the clip's length is checked: 20000 − 1000 = 19000 ms.
            assertEquals(19000, handed.getSongReRecordInfo().getClipEndTime() - handed.getSongReRecordInfo().getClipStartTime());
            Fragment recorder = page.getSupportFragmentManager().findFragmentByTag(RalviRaFragment.TAG);
            assertTrue("the recording page opens", recorder instanceof RalviRaFragment);
            assertEquals("77", recorder.getArguments().getString("song_id"));
        } finally {
            // The finally block destroys both activities, and then the shared store is cleared,
            // even when an assertion fails.
            host.pause().stop().destroy();
            callerHost.pause().stop().destroy();
            JsResultCallback.put("extra_capture_info", null); // the hand-over store is the process's
        }
    }
}
