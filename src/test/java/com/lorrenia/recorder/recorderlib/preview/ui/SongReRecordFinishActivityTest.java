/*
 * Runs the re-record flow from start to finish under Robolectric. It builds a recording with a
 * 60-second vocal, a ten-line lyric and ten sentence scores of 50, then opens the re-record page
 * from a plain host activity and presses record until the recording fragment is attached. It then
 * does the recording page's part by hand: it writes a 19-second take, gives four lines a score of
 * 90 and starts the finish page. The nested shadow replaces the native merge, so Confirm produces
 * a real file whose path, the dropped take and the recomputed score are checked on the edit page's
 * intent.
 */
package com.lorrenia.recorder.recorderlib.preview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import com.lorrenia.baserecord.model.RalviRaInfo;
import com.lorrenia.quasato.audio.SMAudioFileMergeProcessor;
import com.lorrenia.quasato.audio.parms.IProcessCallback;
import com.lorrenia.quasato.audio.parms.SMSourceParam;
import com.lorrenia.quasato.core.toolkit.JsResultCallback;
import com.lorrenia.quasato.general.bean.SMMediaBean;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaFragment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;
import host.Screens;

/**
 * A part re-recorded from the re-record page: once the recording page has the new take, the finish page plays it
 * (its length on the play bar) and Confirm merges it into the recording's vocal, takes the new lines' scores into the
 * recording's score, and opens the edit page for the recording, closing the re-record page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SongReRecordFinishActivityTest.Merger.class)
public class SongReRecordFinishActivityTest {

    /** The audio engine's merge (native): the merged vocal is the original's copy, and the merge ends well. */
    @Implements(SMAudioFileMergeProcessor.class)
    public static class Merger {
        /**
         * The lrcSource handed to native_init; native_start copies the file at its path to the
         * output.
         */
        private SMSourceParam origin;
        /**
         * The outputPath from native_init, used by native_start as the copy's destination.
         */
        private String output;
        /**
         * Stored by native_setProcessCallback and called by native_start without a null check, so
         * it must be set before the merge starts.
         */
        private IProcessCallback callback;

        /**
         * An empty static initializer keeps the real class's static setup from running while this
         * shadow is in place.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Keeps only the vocal source and the output path and returns 0. The accompaniment source
         * and every rate and channel argument are ignored.
         */
        @Implementation
        protected int native_init(SMSourceParam lrcSource, SMSourceParam accSource, String outputPath, int aupSmpRate,
                                  int aupChannelCount, int extraSmpRate, int extraChannelCount) {
            origin = lrcSource;
            output = outputPath;
            return 0;
        }

        @Implementation
        protected int native_setProcessCallback(IProcessCallback callback) {
            this.callback = callback;
            return 0;
        }

        /**
         * Creates the output's parent directories first, because Files.copy does not create them.
         * Without REPLACE_EXISTING the copy throws if the output already exists. onFinish(0) runs
         * on the calling thread, so the merge has ended before native_start returns.
         */
        @Implementation
        protected int native_start() throws Exception {
            new File(output).getParentFile().mkdirs();
            Files.copy(new File(origin.path).toPath(), new File(output).toPath());
            callback.onFinish(0);
            return 0;
        }
    }

    @Test
    public void confirmMergesTheNewTakeAndOpensTheEditPage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File vocal = new File(dir, "vocal.m4a");
        // The shadowed player never reads these bytes; the vocal's length comes only from the
        // MediaInfo registered next.
        Files.write(vocal.toPath(), "vocal".getBytes());
        // MediaInfo(60000, 0) gives a 60000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        File lyric = new File(dir, "song.lrc");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            String at = "\"start\":" + (1000 + i * 5000) + ",\"length\":4000";
            // The comma is left off before the first element, so the array stays valid JSON.
            lines.append(i == 0 ? "" : ",").append("{" + at + ",\"line\":[{" + at + ",\"text\":\"line " + i + "\"}]}");
        }
        // Wraps the ten lines in a lyric that spans 0 to 60000 ms, the same length as the vocal.
        Files.write(lyric.toPath(), ("{\"start\":0,\"length\":60000,\"lyric\":[" + lines + "]}").getBytes());
        SongBean song = new SongBean();
        song.id = "77";
        RalviRaInfo record = new RalviRaInfo(dir.getPath() + "/record", 2, new SMMediaBean().setSong(song));
        record.getAudioInfo().getAudioVocal().setPath(vocal.getPath());
        record.getAudioInfo().getAudioVocal().setEndTime(60000L);
        record.getLyricInfo().setLyricPath(lyric.getPath());
        // With scoring on, a maximum of 1000 and ten sentences at 50, the recording scores 500
        // before the re-record.
        record.getScoreModel().setNeedScore(true);
        record.getScoreModel().setMaxScore(1000);
        record.getScoreModel().setSentenceScore(new SparseArray<>());
        for (int i = 0; i < 10; i++) record.getScoreModel().getSentenceScore().put(i, 50);

        Screens.followScreens();
        ActivityController<Activity> callerHost = Robolectric.buildActivity(Activity.class).setup();
        // The page is started through its companion's start, so the test builds it from the intent
        // that start really sends.
        SongEditPublishReRecordActivity.Companion.start(callerHost.get(), record);
        ActivityController<SongEditPublishReRecordActivity> reRecordHost =
                Robolectric.buildActivity(SongEditPublishReRecordActivity.class, shadowOf(callerHost.get()).getNextStartedActivity());
        ActivityController<SongReRecordFinishActivity> finishHost = null;
        try {
            SongEditPublishReRecordActivity reRecord = reRecordHost.setup().get();
            View reRecordRoot = reRecord.getWindow().getDecorView();
            // The record button is pressed only after end_time_text has some text.
            Screens.waitFor(reRecordRoot, () -> !((TextView) reRecord.findViewById(R.id.end_time_text)).getText().toString().isEmpty());
            reRecord.findViewById(R.id.record_button).performClick();
            // The next steps go on only once RalviRaFragment is attached under its TAG.
            Screens.waitFor(reRecordRoot, () -> reRecord.getSupportFragmentManager().findFragmentByTag(RalviRaFragment.TAG) != null);

            // The recording page (its engine is not rebuilt) sings the clip, its first four lines, at 90 each, and opens
            // the finish page with the new take.
            RalviRaInfo handed = (RalviRaInfo) JsResultCallback.getParcelable("extra_capture_info");
            // The handed info gets its lyric reloaded from the same file before the finish page
            // sees it.
            handed.getLyricInfo().setInfo(LyricInfo.fromFile(lyric.getPath()));
            // The take is written at the path the handed info already names, after its directory
            // is created.
            File take = new File(handed.getSongReRecordInfo().getAudioVocalReRecord().getPath());
            take.getParentFile().mkdirs();
            Files.write(take.toPath(), "take".getBytes());
            // 19000 ms is the length the finish page must show as 00:19.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(19000, 0));
            handed.getSongReRecordInfo().getScoreModel().setSentenceScore(new SparseArray<>());
            // Only sentences 0 to 3 get a score, and each is 90.
            for (int i = 0; i < 4; i++) handed.getSongReRecordInfo().getScoreModel().getSentenceScore().put(i, 90);
            // The path is read now because after Confirm the re-record info is null (checked
            // below), so it cannot be read from the edited info.
            String merged = handed.getSongReRecordInfo().getMergeOutputPath();
            SongReRecordFinishActivity.Companion.start(reRecord, handed);

            finishHost = Robolectric.buildActivity(SongReRecordFinishActivity.class, shadowOf(reRecord).getNextStartedActivity());
            SongReRecordFinishActivity finish = finishHost.setup().get();
            View root = finish.getWindow().getDecorView();
            TextView total = finish.findViewById(R.id.tv_total_time);
            // The total time may still be empty right after setup, so the test waits for any text
            // before it compares.
            Screens.waitFor(root, () -> total.getText().length() > 0);
            assertEquals("the take's length", "00:19", Screens.shownText(total));

            // Confirm runs the shadowed merge; the test then waits until the finish page is
            // finishing.
            finish.findViewById(R.id.btn_confirm).performClick();
            Screens.waitFor(root, finish::isFinishing);
            Intent edit = shadowOf(finish).getNextStartedActivity();
            assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
            // The default of 0 makes a missing from extra fail the check.
            assertEquals(2, edit.getIntExtra("from", 0));
            RalviRaInfo edited = edit.getParcelableExtra("extra_capture_info");
            assertEquals("the vocal is the merged one", merged, edited.getAudioInfo().getAudioVocal().getPath());
            assertTrue(new File(merged).exists());
            assertFalse("the take is dropped once merged", take.exists());
            assertNull(edited.getSongReRecordInfo());
            // The total is 4 × 90 + 6 × 50 = 360 + 300 = 660 out of a maximum of 1000.
            assertEquals("four lines at 90 and six at 50", 660, edited.getScoreModel().getScore());
            assertEquals("66% is a B", 2, edited.getScoreModel().getGrade());
            assertTrue("the re-record page closes", reRecord.isFinishing());
        } finally {
            // Hosts are torn down in the reverse of the order they were built; the finish host is
            // torn down only if the test got far enough to build it.
            if (finishHost != null) finishHost.pause().stop().destroy();
            reRecordHost.pause().stop().destroy();
            callerHost.pause().stop().destroy();
            JsResultCallback.put("extra_capture_info", null); // the hand-over store is the process's
            // The second key is cleared as well, so no info carries over into later tests in the
            // same process.
            JsResultCallback.put("key_song_record_info", null);
        }
    }
}
