/*
 * Drives the song player page under Robolectric and checks what each of its buttons does, using
 * the one-song playlist that setUp puts into PlayingHelper. Every test opens the page the same
 * way: it calls PlayerHelper.openPlayer, takes the intent that call started, and builds the
 * activity from it. After each click the test idles the main looper, so work the page posted has
 * run before any view is read. Answers for the playlist calls are registered on the ApiServer
 * before the page opens, and effects on the network are checked against the requests that server
 * received.
 */
package com.lorrenia.quasato.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.player.AudioPlayerController;
import com.lorrenia.quasato.player.PlayerHelper;
import com.lorrenia.quasato.player.QuasaToPlayerService;
import com.lorrenia.quasato.player.fragment.SongPlayerAudioEffectFragment;
import com.lorrenia.quasato.playerold.view.SongPlayerAudioEffectView;
import app.session.LoginAccount;
import yr0.AtUserModel;
import com.lorrenia.quasato.playmanager.PlayManagerActivity;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playlist.MediaSourceEntity;
import playlist.PlayingHelper;
import host.Screens;
import server.ApiServer;

/**
 * The player page opens for the playing song, shows its title and singer, and its like reaches the API replacement; its
 * list button opens the play manager, whose recordings tab lists the playing song; its favourite button offers the
 * user's own playlists (not the covers list), and a tapped one gets the playing song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPlayerActivityTest {

    /**
     * The Recordings object attached to the playing media. The like test polls its recording's
     * isLike flag, so this must be the same instance that is handed to the MediaSourceEntity in
     * setUp.
     */
    private Recordings recordings;

    @Before
    public void setUp() {
        ApiServer.start();
        // Resetting right after starting clears the answers and received requests left by earlier
        // tests, so lastTo only sees this test's requests.
        ApiServer.reset();
        recordings = new Recordings();
        recordings.recording = new RecordingBean();
        recordings.user = new UserModel();
        recordings.user.stageName = "The Singer";
        // Index 0 makes "rec1" the current media. Its title "First song" and the stage name "The
        // Singer" are the texts the page is expected to show.
        PlayingHelper.INSTANCE.setPlaylist(Collections.singletonList(
                new MediaSourceEntity("rec1", "http://localhost/media/1.m4a", "First song", null, recordings)), 0, "list");
        // Saves a user before any page opens, so each test starts with a saved user; tearDown logs
        // out again.
        UserManager.saveUser(new UserModel());
    }

    @After
    public void tearDown() {
        // The controller is a singleton shared by all tests, and the play test leaves it playing,
        // so it is released before the next test.
        AudioPlayerController.getInstance().release();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void thePlayerShowsThePlayingSongAndLikesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerHelper.openPlayer(app, "test");
        // openPlayer only records a started intent on the shadowed application. The test takes
        // that intent and resolves it through the package manager to confirm it targets
        // SongPlayerActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SongPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        SongPlayerActivity activity = Robolectric.buildActivity(SongPlayerActivity.class, open).setup().get();
        // Runs the work the page posted during setup; only after this are the title and singer
        // texts read.
        ShadowLooper.idleMainLooper();
        assertEquals("First song", ((TextView) activity.findViewById(R.id.song_player_song_name)).getText().toString());
        assertEquals("The Singer", ((TextView) activity.findViewById(R.id.song_player_singer_name)).getText().toString());

        // Its play button plays the song through the player service.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/media/1.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info registered above gives the song's URL a 3000 ms duration with no
        // preparation delay, so ShadowMediaPlayer can prepare it. Mapping the service's component
        // to the binder of a freshly created QuasaToPlayerService lets the page's bindService
        // connect inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasaToPlayerService.class),
                Robolectric.buildService(QuasaToPlayerService.class).create().get().onBind(new Intent()));
        activity.findViewById(R.id.song_player_start).performClick();
        ShadowLooper.idleMainLooper();
        // The check reads the AudioPlayerController singleton, not any view on the page.
        assertTrue("the play button plays the song", AudioPlayerController.getInstance().isPlaying());

        activity.findViewById(R.id.song_player_praise).performClick();
        // The like completes off the main thread. The loop sleeps 10 ms and idles the looper up to
        // 200 times, about 2 s, until the shared recording shows isLike. If time runs out, the
        // assertion below fails rather than the test hanging.
        for (int i = 0; i < 200 && !recordings.recording.isLike; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(recordings.recording.isLike);
        // The request recorded for /likes/rec1 must be a POST, and its path must end with the
        // recording id set in setUp.
        ApiServer.Received like = ApiServer.lastTo("/likes/rec1");
        assertEquals("POST", like.getMethod());
        assertTrue(like.getPath(), like.getPath().endsWith("/likes/rec1"));
    }

    @Test
    public void theEffectButtonOpensTheEffectsAndAPickedOneIsPutOnThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerHelper.openPlayer(app, "test");
        // Same opening as the first test, but the controller is kept so the page can be taken
        // through to destroy at the end.
        ActivityController<SongPlayerActivity> page = Robolectric.buildActivity(SongPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SongPlayerActivity player = page.get();
        ShadowLooper.idleMainLooper();

        player.findViewById(R.id.song_player_audio_effect).performClick();
        ShadowLooper.idleMainLooper();
        SongPlayerAudioEffectFragment panel = null;
        // Finds the effects panel by type among the page's support fragments; it only counts as
        // open if it has a dialog.
        for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongPlayerAudioEffectFragment) panel = (SongPlayerAudioEffectFragment) f;
        }
        assertTrue("the effect button opens the effects", panel != null && panel.getDialog() != null);
        RecyclerView effects = ((SongPlayerAudioEffectView) panel.getDialog().getWindow().getDecorView()
                .findViewById(R.id.song_player_audio_effect_view)).recyclerView;
        // Measuring and laying out the list at 1080 by 400 px makes the RecyclerView bind its
        // rows. Without this step, getChildAt would find no child to click.
        effects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        effects.layout(0, 0, 1080, 400);
        assertEquals(4, effects.getAdapter().getItemCount());

        // Clicks the row at index 2. The test expects effect type 2 both in LoginAccount and on
        // AtUserModel, so for this row the position and the effect value match.
        effects.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the picked effect is kept", 2, LoginAccount.INSTANCE.getSongPlayerAudioEffectType());
        assertEquals("and put on the player", 2, AtUserModel.getInstance().getAudioEffect());
        // The effect button's selected state is how the page marks that an effect is on.
        assertTrue("the effect button shows an effect on", player.findViewById(R.id.song_player_audio_effect).isSelected());
        page.pause().stop().destroy();
    }

    @Test
    public void theListButtonOpensThePlayManagerWithThePlayingSong() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerHelper.openPlayer(app, "test");
        SongPlayerActivity player = Robolectric.buildActivity(SongPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        player.findViewById(R.id.btn_player_list).performClick();
        // The list button's intent is started from the player, so it is read from the player's
        // shadow rather than the application's.
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayManagerActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivityController<PlayManagerActivity> managerPage = Robolectric.buildActivity(PlayManagerActivity.class, open).setup();
        PlayManagerActivity manager = managerPage.get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = manager.findViewById(R.id.view_pager);
        assertEquals("Recordings", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Playlist", pager.getAdapter().getPageTitle(1).toString());
        // Switches to tab 0 without smooth scrolling, then idles so its page is attached before
        // the children are searched.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // ViewPager does not keep its children in page order. The loop therefore starts from child
        // 0 and picks whichever child contains a JL view.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.JL) != null) {
                page = pager.getChildAt(i);
            }
        }
        assertEquals("First song", ((TextView) page.findViewById(R.id.JL)).getText().toString());
        managerPage.pause().stop().destroy();
    }

    @Test
    public void theFavouriteButtonAddsThePlayingSongToAPickedPlaylist() throws Exception {
        // Answers three playlists: two of type 1 and one of type 2 named "My covers". The popup is
        // expected to list only the two of type 1.
        ApiServer.answer("GET", "/playlist/my_playlist", 200,
                "{\"list\":[{\"playlist_id\":1,\"name\":\"Morning\",\"playlist_type\":1},"
                + "{\"playlist_id\":2,\"name\":\"Night\",\"playlist_type\":1},"
                + "{\"playlist_id\":3,\"name\":\"My covers\",\"playlist_type\":2}]}");
        // The add answer echoes playlist 2, "Night", the one the test taps.
        ApiServer.answer("POST", "/playlist/add_record", 200, "{\"playlist_id\":2,\"name\":\"Night\"}");
        Application app = RuntimeEnvironment.getApplication();
        PlayerHelper.openPlayer(app, "test");
        ActivityController<SongPlayerActivity> playerPage = Robolectric.buildActivity(SongPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SongPlayerActivity player = playerPage.get();
        ShadowLooper.idleMainLooper();

        player.findViewById(R.id.song_player_collect).performClick();
        // A one-element array, so the lambda below can store the dialog it finds.
        DialogFragment[] popup = new DialogFragment[1];
        View root = player.getWindow().getDecorView();
        // The popup is looked up under the tag "add_playlist" in each page fragment's child
        // fragment manager. It counts as ready only once its view shows "Night", which means the
        // playlist answer has been bound.
        Screens.waitFor(root, () -> {
            for (androidx.fragment.app.Fragment page : player.getSupportFragmentManager().getFragments()) {
                androidx.fragment.app.Fragment found = page.getChildFragmentManager().findFragmentByTag("add_playlist");
                if (found != null) popup[0] = (DialogFragment) found;
            }
            return popup[0] != null && popup[0].getView() != null
                    && Screens.find(popup[0].getView(), "Night") != null;
        });
        RecyclerView lists = popup[0].getView().findViewById(R.id.rv_playlist_list);
        // Two rows: "My covers" of type 2 is left out.
        assertEquals(2, lists.getChildCount());
        for (int i = 0; i < lists.getChildCount(); i++) {
            if (Screens.find(lists.getChildAt(i), "Night") != null) lists.getChildAt(i).performClick();
        }
        // Waits until the add request has arrived and the popup is no longer added, meaning it
        // closed after the add.
        Screens.waitFor(root, () -> ApiServer.lastTo("/playlist/add_record") != null && !popup[0].isAdded());

        // The body must name playlist 2 and the playing recording "rec1".
        String body = ApiServer.lastTo("/playlist/add_record").getBody();
        assertTrue(body, body.contains("\"playlist_id\":2"));
        assertTrue(body, body.contains("rec1"));
        playerPage.pause().stop().destroy();
    }
}
