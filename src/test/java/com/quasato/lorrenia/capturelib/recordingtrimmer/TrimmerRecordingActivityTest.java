/*
 * Writes an audio file and a generated lyric file into the app cache, then opens the trimmer with
 * a CaptureAudioModel pointing at both. It waits for the trimmer view to parse the lyric, presses
 * the button with id M2, and checks the model handed back. The returned start and end are compared
 * with the trimmer view's own selected times rather than fixed numbers.
 */
package com.quasato.lorrenia.capturelib.recordingtrimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;

/**
 * The recording trimmer, opened as the music picker opens it with a downloaded music and its lyric:
 * the lyric's lines are laid out to pick from, and Next hands the music back with the picked lines'
 * start and end.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimmerRecordingActivityTest {

    /**
     * Ends every screen registered through Hosts.keep during the test.
     */
    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void nextHandsTheMusicBackWithThePickedLines() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File audio = new File(dir, "501.m4a");
        // The content is a short text, enough for the file to exist with a size; nothing here
        // checks that it plays.
        Files.write(audio.toPath(), "moon-audio".getBytes());
        File lyric = new File(dir, "7.lrc");
        // The app's lyric file: its lines with their start and length, and their words.
        StringBuilder lyricLines = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            String at = "\"start\":" + (1000 + i * 5000) + ",\"length\":4000";
            // Each entry repeats its timing for its single word, and only entries after the first
            // are preceded by a comma, so the array stays valid JSON.
            lyricLines.append(i == 0 ? "" : ",").append("{" + at + ",\"line\":[{" + at + ",\"text\":\"line " + i + "\"}]}");
        }
        Files.write(lyric.toPath(), ("{\"lyric\":[" + lyricLines + "]}").getBytes());
        CaptureAudioModel music = new CaptureAudioModel(audio.getPath());
        music.setId(501L);
        music.setDuration(95000L);
        music.setLyricPath(lyric.getPath());
        // As BgmPickerFragment.openTrimmer opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerRecordingActivity.class)
                .putExtra("key_bgm_model", music).putExtra("open_capture_page", false);
        // Hosts.keep hands the controller back, so get() yields the running page, which endScreens
        // later closes.
        TrimmerRecordingActivity page = Hosts.keep(Robolectric.buildActivity(TrimmerRecordingActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        LrcTrimmerView lines = page.findViewById(R.id.u1);
        // The count stays 0 until the lyric is parsed, so the test waits before reading it.
        Screens.waitFor(root, () -> lines.getLrcLines() > 0);
        // One parsed line per loop iteration.
        assertEquals(7, lines.getLrcLines());

        page.findViewById(R.id.M2).performClick();

        // Checked with no wait after the click, so finishing and the result must both happen
        // within the click itself.
        assertTrue("the trimmer closed", page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CaptureAudioModel back = shadowOf(page).getResultIntent().getParcelableExtra("extra_bgm_result");
        assertEquals(501L, back.getId());
        // The selection is read back from the same view after the click, whatever default range it
        // chose.
        assertEquals(lines.getStartSelectTime(), back.getStartTime());
        assertEquals(lines.getEndSelectTime(), back.getEndTime());
        // 5000 ms is the shortest range accepted here.
        assertTrue("a range of 5 to 60 seconds", back.getEndTime() - back.getStartTime() >= 5000L);
    }
}
