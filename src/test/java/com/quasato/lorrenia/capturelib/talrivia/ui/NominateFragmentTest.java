package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import bgminteraction.BgmInteractionListener;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The capture module's music list (NominateFragment on BaseBgmRecordingFragment, made by its own
 * newInstance with a tab's link; no built page holds it): the tab's recordings are listed in the
 * module's music rows (BgmComponent); a tapped row asks for its music and shows its Use, and Use downloads the
 * row's music and lyric and hands them to the picker (BgmInteractionListener.openTrimmer).
 */
@RunWith(RobolectricTestRunner.class)
public class NominateFragmentTest {
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void useOnATabsRowDownloadsItsMusicAndHandsItToThePicker() throws Exception {
        String server = ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/bgm/nominate/hot", 200, "{\"items\":[{\"recording\":{\"sm_id\":\"501\",\"duration\":95,"
                + "\"bgm_url\":\"" + server + "/media/n501.m4a\"},\"song\":{\"id\":\"7\",\"title\":\"Moon River\","
                + "\"lyric_url\":\"" + server + "/media/n7.lrc\"},\"user\":{\"stage_name\":\"Ann\"}}]}");
        ApiServer.answer("GET", "/media/n501.m4a", 200, "moon-audio");
        ApiServer.answer("GET", "/media/n7.lrc", 200, "[00:01.00]Moon river");
        // The row's music is asked for and stays loading (the test looks at the row's Use, not at the playing row).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/media/n501.m4a"), new ShadowMediaPlayer.MediaInfo(95000, Integer.MAX_VALUE));
        BgmSearchActivityTest.goOnline();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        CaptureAudioModel[] picked = new CaptureAudioModel[1];
        BgmInteractionListener picker = new BgmInteractionListener() {
            @Override
            public void openTrimmer(CaptureAudioModel audio) {
                picked[0] = audio;
            }
        };
        NominateFragment list = NominateFragment.Factory.newInstance(server + "/bgm/nominate/hot", "hot", picker);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View root = activity.getWindow().getDecorView();
        RecyclerView rows = root.findViewById(R.id.rv_list);
        Screens.waitFor(root, () -> rows.getChildCount() > 0);

        assertEquals("Moon River", ((TextView) rows.getChildAt(0).findViewById(R.id.C3)).getText().toString());
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.B3)).getText().toString());
        rows.getChildAt(0).performClick();
        Screens.waitFor(root, () -> rows.getChildAt(0).findViewById(R.id.A3).isShown());
        rows.getChildAt(0).findViewById(R.id.A3).performClick();
        BgmSearchActivityTest.drawDownloadUntil(activity.getSupportFragmentManager(),
                DownloadBgmAudioFragment.class.getSimpleName(), root, () -> picked[0] != null);

        assertEquals(501L, picked[0].getId());
        assertEquals("Moon River", picked[0].getName());
        assertEquals("Ann", picked[0].getAuthor());
        assertEquals(95000L, picked[0].getDuration());
        assertEquals("moon-audio", new String(Files.readAllBytes(new File(picked[0].getPath()).toPath())));
        assertEquals("[00:01.00]Moon river", new String(Files.readAllBytes(new File(picked[0].getLyricPath()).toPath())));
    }
}
