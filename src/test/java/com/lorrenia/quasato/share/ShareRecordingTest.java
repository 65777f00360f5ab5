package com.lorrenia.quasato.share;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import java.util.Arrays;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ext.ClickDebouncer;
import com.lorrenia.quasato.newdetail.ContentActivity;
import com.lorrenia.quasato.player.AudioPlayerController;
import com.lorrenia.quasato.player.QuasaToPlayerService;
import com.lorrenia.quasato.share.ui.PlayDetailShareDialogFragment;
import com.lorrenia.quasato.user.login.LoginDialogActivity;
import app.prefs.AppPrefs;
import cache.CacheManager;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.chatlib.ChatManager;
import com.lorrenia.imsdk.entity.ChatTargetType;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import host.Requests;
import host.Screens;
import playlist.PlayingHelper;
import server.ApiServer;

/**
 * A recording's page shares the recording: its share button opens the share sheet with the recording's targets
 * (ShareDialogHelper.showRecordingShareDialog), and each target hands the share info from the API replacement on to
 * its app, up to the outside app's intent or SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordingTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /** The run's first application's network as it was before a test put it online (a static of the run). */
    private NetworkCapabilities firstAppNetwork;
    private boolean wentOnline;

    @After
    public void stopServer() {
        Hosts.endAll();
        if (wentOnline) {
            ConnectivityManager connectivity = App.getContext().getSystemService(ConnectivityManager.class);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), firstAppNetwork);
        }
        // The recording's page leaves the player on single repeat: the next test starts from a new process's player.
        AudioPlayerController.getInstance().release();
        PlayingHelper.INSTANCE.setPlayMode(PlayingHelper.PlayMode.SEQUENCE);
        // The recording's share info, which the share sheet keeps in the first application's cache store.
        App.getContext().getSharedPreferences(CacheManager.STORE, Context.MODE_PRIVATE).edit().remove("cache_share_info_r1").commit();
        // The friends' share: its chats, its kept friends and the signed-in user.
        ChatManager.get().onLogout(null);
        AppPrefs.setShareFriendsJson("");
        AppPrefs.setShowRedDot(false);
        UserManager.logout();
        ApiServer.stop();
    }

    /** The recording's page (a {@code record} post, t1 with its recording r1), opened as the feed opens it. */
    private static ContentActivity openRecordingPage() throws InterruptedException {
        return openRecordingPage(0);
    }

    /** The recording's page, its recording's comments open (comment status 0) or closed (1). */
    private static ContentActivity openRecordingPage(int commentStatus) throws InterruptedException {
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t1\",\"type\":\"record\","
                        + "\"text\":\"My song\",\"user\":{\"id\":\"9\",\"stage_name\":\"Ana\"},"
                        + "\"recording\":{\"recording\":{\"id\":\"r1\",\"media_type\":\"audio\",\"media_url\":\"http://localhost/r1.m4a\",\"sm_id\":\"t1\",\"comment_status\":" + commentStatus + "},"
                        + "\"song\":{\"id\":\"s1\",\"title\":\"Hello\"},\"user\":{\"id\":\"9\",\"stage_name\":\"Ana\"}}}}");
        ApiServer.answer("GET", "/recordings/r1/share", 200, "{\"recording_id\":\"r1\",\"share_title\":\"Ana sings Hello\","
                + "\"share_description\":\"Listen\",\"share_link\":\"https://melodi.example/r/r1\"}");
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/r1.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        QuasaToPlayerService service = Robolectric.buildService(QuasaToPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasaToPlayerService.class), service.onBind(new Intent()));
        Activity feed = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ContentActivity.Companion.launchTweet(feed, "t1", null, false, null);
        ContentActivity activity = Hosts.keep(Robolectric.buildActivity(ContentActivity.class, shadowOf(feed).getNextStartedActivity()).setup()).get();
        waitFor(activity.getWindow().getDecorView(), () -> activity.getSupportFragmentManager().findFragmentById(R.id.lyt_content) != null);
        return activity;
    }

    @Test
    public void aRecordingIsSharedToEachTarget() throws Exception {
        // A device grants the app its declared internet permission at install (the Facebook SDK checks it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        ContentActivity activity = openRecordingPage();
        View root = activity.getWindow().getDecorView();
        // Each target the sheet offers, in its order, and where it hands the recording on.
        String[] outcomes = new String[11];
        Fragment[] last = new Fragment[1];
        for (int i = 0; i < outcomes.length; i++) {
            // The share button takes one click a moment (the app's click debounce, kept across tests).
            ClickDebouncer.INSTANCE.setLastHash(0);
            root.findViewById(R.id.lav_share).performClick();
            PlayDetailShareDialogFragment[] sheet = new PlayDetailShareDialogFragment[1];
            waitFor(root, () -> {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(PlayDetailShareDialogFragment.class.getName());
                sheet[0] = f instanceof PlayDetailShareDialogFragment && f != last[0]
                        && ((PlayDetailShareDialogFragment) f).getDialog() != null ? (PlayDetailShareDialogFragment) f : null;
                return sheet[0] != null;
            });
            assertNotNull("the share sheet opens for target " + i, sheet[0]);
            last[0] = sheet[0];
            RecyclerView targets = sheet[0].getDialog().getWindow().getDecorView().findViewById(R.id.share_type_rv);
            assertEquals("the sheet offers the recording's targets", outcomes.length, targets.getAdapter().getItemCount());
            targets.scrollToPosition(i);
            final int n = i;
            waitFor(sheet[0].getDialog().getWindow().getDecorView(), () -> targets.findViewHolderForAdapterPosition(n) != null);
            targets.findViewHolderForAdapterPosition(i).itemView.performClick();
            // A guest's friends target (the first) keeps the sheet, hidden, while the sign-in it opens runs; every
            // other target closes it.
            waitFor(root, () -> n == 0 ? shadowOf(activity).peekNextStartedActivity() != null : !sheet[0].isAdded());
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Fragment own = activity.getSupportFragmentManager().findFragmentByTag("share");
                outcomes[i] = own != null ? "sheet" : "none";
                if (own != null) activity.getSupportFragmentManager().beginTransaction().remove(own).commitNow();
            } else {
                Intent sent = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
                if (sent.getComponent() != null) {
                    outcomes[i] = sent.getComponent().getClassName() + (sent.getAction() != null ? " " + sent.getAction() : "");
                } else {
                    String body = sent.hasExtra(Intent.EXTRA_TEXT) ? sent.getStringExtra(Intent.EXTRA_TEXT) : sent.getStringExtra("sms_body");
                    assertTrue(body, body.startsWith("Ana sings Hello") && body.contains("https://melodi.example/r/r1"));
                    outcomes[i] = sent.getAction() + " " + (sent.getPackage() != null ? sent.getPackage() : sent.getType() != null ? sent.getType() : sent.getData());
                }
            }
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue("the link is copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://melodi.example/r/r1"));
        assertEquals(Arrays.asList(
                LoginDialogActivity.class.getName(),        // friends: a guest signs in first
                "com.facebook.FacebookActivity FacebookDialogFragment", // Facebook: the SDK's web share dialog, no Facebook app here
                "android.intent.action.SEND com.whatsapp",
                "sheet",                                    // Instagram: the recording's own share sheet
                "android.intent.action.SEND text/plain",    // Twitter
                "com.facebook.FacebookActivity PassThrough", // Messenger: the SDK's message dialog, which can't show without Messenger
                "android.intent.action.SEND com.zing.zalo",
                "android.intent.action.SENDTO smsto:",
                "android.intent.action.SEND message/rfc822",
                "none",                                     // copy link: the clipboard
                "android.intent.action.SEND text/plain"),   // more: the system's share sheet
                Arrays.asList(outcomes));
        assertTrue("the share info came from the API replacement", ApiServer.lastTo("/recordings/r1/share") != null);
    }

    @Test
    public void theFriendsPickedInTheSheetGetTheRecording() throws Exception {
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        ApiServer.answer("GET", "/friending/list", 200,
                "{\"items\":[{\"id\":\"41\",\"stage_name\":\"Ann\"},{\"id\":\"42\",\"stage_name\":\"Bob\"}]}");
        ContentActivity activity = openRecordingPage();
        View root = activity.getWindow().getDecorView();
        View panel = openShareSheet(activity);
        waitFor(panel, () -> Screens.find(panel, "Bob") != null);
        View bob = Screens.find(panel, "Bob");
        while (!bob.hasOnClickListeners()) bob = (View) bob.getParent();
        bob.performClick();
        panel.findViewById(R.id.tv_share).performClick();
        // The sheet's share button sends the picked friends the recording in their chats (ChatShareListener reads the
        // friends the sheet kept).
        waitFor(root, () -> !ChatManager.get().loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().isEmpty());
        assertEquals(1, ChatManager.get().loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().size());
        assertTrue(ChatManager.get().loadMessages(41, ChatTargetType.SINGLE, -1, 10).blockingFirst().isEmpty());
    }
    @Test
    public void theOwnersCloseCommentsInTheSheetClosesTheRecordingsComments() throws Exception {
        ApiServer.answer("POST", "/recordings/r1/comment_disable", 200, "{}");
        signInTheOwnerOnline();
        ContentActivity activity = openRecordingPage();
        View root = activity.getWindow().getDecorView();
        View panel = openShareSheet(activity);
        // The owner's recording, its comments open: the sheet's more row offers to close them (entry 8).
        String close = activity.getString(R.string.share_close_comment);
        waitFor(panel, () -> Screens.find(panel, close) != null);
        View entry = Screens.find(panel, close);
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        waitFor(root, () -> Requests.asked("/recordings/r1/comment_disable"));
        assertTrue("the recording's comments are closed on the server", Requests.asked("/recordings/r1/comment_disable"));
        waitFor(root, () -> activity.getString(R.string.turn_off_commenting).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.turn_off_commenting), ShadowToast.getTextOfLatestToast());
        assertTrue("the owner follows nobody less", ApiServer.INSTANCE.getReceived().stream().noneMatch(r -> r.getPath().contains("unfollow")));
    }

    @Test
    public void aRefusedOpenCommentsShowsTheOpenCommentsError() throws Exception {
        ApiServer.answer("POST", "/recordings/r1/comment_enable", 403, "{\"error\":{\"code\":403,\"message\":\"not allowed\"}}");
        signInTheOwnerOnline();
        ContentActivity activity = openRecordingPage(1);
        View root = activity.getWindow().getDecorView();
        View panel = openShareSheet(activity);
        // The owner's recording, its comments closed: the sheet's more row offers to open them (entry 7).
        String open = activity.getString(R.string.share_open_comment);
        waitFor(panel, () -> Screens.find(panel, open) != null);
        View entry = Screens.find(panel, open);
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        String refused = activity.getString(R.string.play_detail_open_comment_error_tip);
        waitFor(root, () -> Requests.asked("/recordings/r1/comment_enable") && refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the refusal is told as the open's failure, not as a network error", refused, ShadowToast.getTextOfLatestToast());
        // The refusal puts the recording's state back: the next sheet offers to open its comments again.
        PlayDetailShareDialogFragment first = (PlayDetailShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PlayDetailShareDialogFragment.class.getName());
        first.dismissDialog();
        waitFor(root, () -> !first.isAdded());
        View again = openShareSheet(activity);
        waitFor(again, () -> Screens.find(again, open) != null);
    }

    /** Signs in the recording's owner (user 9) and puts the phone online: the sheet's presenter asks the app's context (the run's first application) first. */
    private void signInTheOwnerOnline() {
        UserModel me = new UserModel();
        me.userID = "9";
        UserManager.saveUser(me);
        for (Context context : new Context[] {RuntimeEnvironment.getApplication(), App.getContext()}) {
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            if (context == App.getContext() && !wentOnline) {
                firstAppNetwork = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
                wentOnline = true;
            }
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        }
    }

    /** Taps the recording page's share button and waits for its share sheet: the sheet's window. */
    private static View openShareSheet(ContentActivity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        ClickDebouncer.INSTANCE.setLastHash(0);
        root.findViewById(R.id.lav_share).performClick();
        PlayDetailShareDialogFragment[] sheet = new PlayDetailShareDialogFragment[1];
        waitFor(root, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(PlayDetailShareDialogFragment.class.getName());
            sheet[0] = f instanceof PlayDetailShareDialogFragment && ((PlayDetailShareDialogFragment) f).getDialog() != null
                    ? (PlayDetailShareDialogFragment) f : null;
            return sheet[0] != null;
        });
        return sheet[0].getDialog().getWindow().getDecorView();
    }
}
