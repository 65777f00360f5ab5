package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity;
import com.quasato.lorrenia.capturelib.talrivia.TalriViaActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;

import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/**
 * The music picker, opened as the recording page opens it (TalriViaActivity with the capture's
 * music): its tabs and the first tab's music come from the API replacement; Use on a row downloads
 * the music and opens the trimmer with it, and the trimmed music goes back to the recording page.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmPickerFragmentTest {

    /**
     * Screens are ended before the server stops, so no page is left sending requests to a closed
     * server.
     */
    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    /** The picker as the recording page (CaptureNoBgmFragment) opens it, its first tab's row shown. */
    private static TalriViaActivity openPicker() throws Exception {
        // start() returns the server's base URL, which is embedded in the answers so every link
        // the app follows comes back here.
        String server = ApiServer.start();
        // Clears answers and requests left from an earlier test.
        ApiServer.reset();
        ApiServer.answer("GET", "/sm/bgm/tabs", 200,
                "{\"tabs\":[{\"name\":\"Hot\",\"key\":\"hot\",\"url\":\"" + server + "/bgm/tab/hot\"}]}");
        // sm_id "501" arrives as a string and comes out as the long 501 in the model handed to the
        // trimmer.
        ApiServer.answer("GET", "/bgm/tab/hot", 200, "{\"items\":[{\"recording\":{\"sm_id\":\"501\",\"duration\":95,"
                + "\"bgm_url\":\"" + server + "/media/501.m4a\"},\"song\":{\"id\":\"7\",\"title\":\"Moon River\","
                + "\"lyric_url\":\"" + server + "/media/7.lrc\"},\"user\":{\"stage_name\":\"Ann\"}}]}");
        ApiServer.answer("GET", "/media/501.m4a", 200, "moon-audio");
        ApiServer.answer("GET", "/media/7.lrc", 200, "[00:01.00]Moon river");
        // Duration 95000 ms matches the row's duration of 95 seconds, so the player can prepare
        // the tapped row's audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/media/501.m4a"), new ShadowMediaPlayer.MediaInfo(95000, 0));
        BgmSearchActivityTest.goOnline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalriViaActivity.class);
        intent.putExtra("current_bgm_id", "12");
        intent.putExtra("pick_from", "capture");
        TalriViaActivity page = Hosts.keep(Robolectric.buildActivity(TalriViaActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        // rv_list may not be inflated yet, so it is null-checked before its children are counted.
        Screens.waitFor(root, () -> root.findViewById(R.id.rv_list) != null
                && ((RecyclerView) root.findViewById(R.id.rv_list)).getChildCount() > 0);
        return page;
    }

    @Test
    public void thePickerListsATabsMusicAndAPickGoesBackThroughTheTrimmer() throws Exception {
        TalriViaActivity page = openPicker();
        View root = page.getWindow().getDecorView();

        assertNotNull("the tab is named", Screens.findShown(root, "Hot"));
        RecyclerView list = root.findViewById(R.id.rv_list);
        assertEquals("Moon River", ((TextView) list.getChildAt(0).findViewById(R.id.c3)).getText().toString());
        // The use view is tapped only after it is shown, which happens once the row has been
        // tapped.
        list.getChildAt(0).performClick();
        Screens.waitFor(root, () -> list.getChildAt(0).findViewById(R.id.a3).isShown());
        list.getChildAt(0).findViewById(R.id.a3).performClick();
        // The download dialog is shown on the child manager of the fragment tagged "bgm_main",
        // which sits inside the fragment in android.R.id.content.
        Fragment main = page.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager().findFragmentByTag("bgm_main");
        ShadowActivity shadow = shadowOf(page);
        // Each poll draws the dialog and advances the main looper by 100 ms. peek leaves the
        // request in place for the next line to take.
        BgmSearchActivityTest.drawDownloadUntil(main.getChildFragmentManager(), root,
                () -> shadow.peekNextStartedActivityForResult() != null);

        Intent trimmer = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TrimmerRecordingActivity.class.getName(), trimmer.getComponent().getClassName());
        CaptureAudioModel music = trimmer.getParcelableExtra("key_bgm_model");
        assertEquals(501L, music.getId());
        assertEquals("Moon River", music.getName());
        // The trimmer is never run; its result is handed back with the same model it was given.
        Intent trimmed = new Intent().putExtra("extra_bgm_result", music);
        // Delivers the result to the picker as if the trimmer had finished with RESULT_OK.
        shadow.receiveResult(trimmer, Activity.RESULT_OK, trimmed);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CaptureAudioModel back = shadow.getResultIntent().getParcelableExtra("extra_bgm_result");
        assertNotNull("the picked music went back", back);
        assertEquals(501L, back.getId());
        // "capture" is the pick_from extra the picker was opened with, echoed in its result.
        assertEquals("capture", shadow.getResultIntent().getStringExtra("pick_from"));
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void aRowsMoreButtonOpensTheRecordingsVideosPage() throws Exception {
        TalriViaActivity page = openPicker();
        RecyclerView list = page.getWindow().getDecorView().findViewById(R.id.rv_list);

        list.getChildAt(0).findViewById(R.id.v0).performClick();

        // The row's link (DeepLinks.getBgmVideoUrl: sm://bgm/video/?recordingId=) opens the recording's videos page.
        Intent link = shadowOf(page).getNextStartedActivity();
        // 501 is the row's sm_id, appended to the recordingId parameter.
        assertEquals("sm://bgm/video/?recordingId=501", link.getDataString());
        // Resolves through the app's manifest filters, proving some page takes the link.
        ResolveInfo target = page.getPackageManager().resolveActivity(link, 0);
        assertNotNull("a page of the app takes the link", target);
        assertEquals(BgmRecordingVideoActivity.class.getName(), target.activityInfo.name);
        // Makes the intent explicit so Robolectric builds that activity with the link's data.
        link.setClassName(page, target.activityInfo.name);
        BgmRecordingVideoActivity videos = Hosts.keep(Robolectric.buildActivity(BgmRecordingVideoActivity.class, link).setup()).get();
        // Polls until a request to /sm/bgm/sm carries record_id=501, the id taken from the link.
        Screens.waitFor(videos.getWindow().getDecorView(), () -> Requests.asked("/sm/bgm/sm", "record_id=501"));
        assertTrue("the page asks for the link's recording", Requests.asked("/sm/bgm/sm", "record_id=501"));
    }
}
