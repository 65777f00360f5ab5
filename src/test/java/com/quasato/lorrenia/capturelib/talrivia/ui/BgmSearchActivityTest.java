package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The music search page, opened as the music pickers open it: a word searched from the keyboard is
 * sent to the API replacement and the recordings found are listed with their song and singer; Use
 * on a row downloads its music and hands it back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmSearchActivityTest {
    private BgmSearchActivity page;
    private RecyclerView list;
    private View root;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    /** Opens the page and searches "moon" from the keyboard, until the first row is listed. */
    private void searchMoon(String recording) throws Exception {
        ApiServer.answer("GET", "/search/bgm", 200, "{\"items\":[{\"recording\":" + recording
                + ",\"song\":{\"id\":\"7\",\"title\":\"Moon River\",\"lyric_url\":\"" + ApiServer.start()
                + "/media/7.lrc\"},\"user\":{\"stage_name\":\"Ann\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgmSearchActivity.class);
        page = Hosts.keep(Robolectric.buildActivity(BgmSearchActivity.class, intent).setup()).get();
        EditText box = page.findViewById(R.id.W1);
        list = page.findViewById(R.id.rv_list);
        root = page.getWindow().getDecorView();
        box.setText("moon");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(root, () -> list.getChildCount() > 0);
    }

    /** The phone is online (a row's preview and its Use need the network). */
    public static void goOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    /**
     * The download dialog's progress ring hands the result on once it has drawn its end: draws the
     * dialog's window (shown by the list on the given manager) as the screen would, while the clock
     * runs, until done.
     */
    static void drawDownloadUntil(FragmentManager manager, View root, BooleanSupplier done) throws Exception {
        drawDownloadUntil(manager, DownloadBgmAudioFragment.class.getName(), root, done);
    }

    /** The same for the download dialog shown under the given tag (the capture pages' dialogs). */
    public static void drawDownloadUntil(FragmentManager manager, String tag, View root, BooleanSupplier done) throws Exception {
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        Screens.waitFor(root, () -> {
            DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
            if (dialog != null && dialog.getDialog() != null) {
                dialog.getDialog().getWindow().getDecorView().draw(screen);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    @Test
    public void aSearchedWordListsTheMusicFound() throws Exception {
        searchMoon("{\"sm_id\":\"s1\",\"duration\":95}");

        ApiServer.Received asked = ApiServer.lastTo("/search/bgm");
        assertNotNull("the music was searched", asked);
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=moon"));
        View row = list.getChildAt(0);
        assertEquals("Moon River", ((TextView) row.findViewById(R.id.c3)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.b3)).getText().toString());
    }

    @Test
    public void useOnARowDownloadsItsMusicAndHandsItBack() throws Exception {
        String audio = ApiServer.start() + "/media/501.m4a";
        ApiServer.answer("GET", "/media/501.m4a", 200, "moon-audio");
        ApiServer.answer("GET", "/media/7.lrc", 200, "[00:01.00]Moon river");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(95000, 0));
        goOnline();
        searchMoon("{\"sm_id\":\"501\",\"duration\":95,\"bgm_url\":\"" + audio + "\"}");

        list.getChildAt(0).performClick();
        Screens.waitFor(root, () -> list.getChildAt(0).findViewById(R.id.a3).isShown());
        assertTrue("the tapped row shows its Use", list.getChildAt(0).findViewById(R.id.a3).isShown());
        list.getChildAt(0).findViewById(R.id.a3).performClick();
        drawDownloadUntil(page.getSupportFragmentManager(), root, page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CaptureAudioModel music = shadowOf(page).getResultIntent().getParcelableExtra("extra_bgm_result");
        assertNotNull("the music came back", music);
        assertEquals(501L, music.getId());
        assertEquals("Moon River", music.getName());
        assertEquals("moon-audio", new String(Files.readAllBytes(new File(music.getPath()).toPath())));
        assertEquals("[00:01.00]Moon river", new String(Files.readAllBytes(new File(music.getLyricPath()).toPath())));
    }
}
