/*
 * Drives CaptureActivity and its CaptureNoBgmFragment page under Robolectric through the routes
 * that open it: a direct intent with a music extra, the recording trimmer's Next, the capture deep
 * link, and the composer's story tab. The open helpers build the activity, wait for its first
 * fragment and return it. Tests grant or withhold the camera, audio and storage permissions and
 * mount external storage before opening, because the page decides on these when it starts. The
 * recording tests tap record, advance the main looper by six seconds, tap done, and read the
 * CaptureInfo from the preview intent. tearDown ends every controller and puts the publish-guide
 * flag back.
 */
package com.quasato.lorrenia.capturelib.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.feature.publish.PublishGuidePrefs;
import com.lorrenia.quasato.feature.publish.PublishMainActivity;
import host.Hosts;
import host.Screens;

/**
 * The capture screen, opened as the recording trimmer opens it (CaptureActivity.launch with the
 * trimmed music), hosts the capture page (CaptureNoBgmFragment): without the recording permissions
 * the page asks for them first; with them it goes on to the capture views and shows the music.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Held in fields so tearDown can end whichever screens a test opened.
     */
    private ActivityController<CaptureActivity> host;
    private ActivityController<PublishMainActivity> composer;

    /**
     * Read when JUnit builds the test instance, before the test changes the flag, so tearDown can
     * restore the value the shared store had.
     */
    private final boolean guideSeen = PublishGuidePrefs.INSTANCE.isPreposeGuideShowed();

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        if (composer != null) composer.pause().stop().destroy();
        // Ends the activities the tests hold with Hosts.keep, such as the trimmer and its caller.
        Hosts.endAll();
        // The composer's first-visit guide is kept in a store the sandbox shares: as it was.
        PublishGuidePrefs.INSTANCE.setPreposeGuideShowed(guideSeen);
    }

    /**
     * Searches depth-first, checking each fragment and then that fragment's children, so the page
     * is found whether a screen adds it directly or inside another fragment; returns null when no
     * fragment matches.
     */
    private static CaptureNoBgmFragment capturePage(androidx.fragment.app.FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof CaptureNoBgmFragment) return (CaptureNoBgmFragment) fragment;
            CaptureNoBgmFragment inner = capturePage(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private CaptureActivity open() throws Exception {
        return open(null);
    }

    /**
     * Only the music's name is asserted later, as "Moon River"; this path points at a file that no
     * test writes.
     */
    private CaptureActivity open(String mode) throws Exception {
        CaptureAudioModel music = new CaptureAudioModel("/sdcard/moon.m4a");
        music.setId(501L);
        music.setName("Moon River");
        music.setSelected(true);
        music.setEndTime(30000L);
        return open(mode, music);
    }

    private CaptureActivity open(String mode, CaptureAudioModel music) throws Exception {
        // A null mode is put as a null string extra under "mode".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("key_bgm_model", music).putExtra("mode", mode);
        host = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = host.get();
        // The page fragment may be added after setup returns, so the wait comes before index 0 is
        // read.
        Screens.waitFor(activity.getWindow().getDecorView(),
                () -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // The class name is the failure message, so a wrong page names itself.
        assertTrue(page.getClass().getName(), page instanceof CaptureNoBgmFragment);
        return activity;
    }

    /**
     * The capture screen as the recording trimmer opens it (TrimmerRecordingActivity.start with open_capture_page, as the
     * video post's music page starts it): the trimmer's Next hands the trimmed music to CaptureActivity.launch.
     */
    private CaptureActivity openFromTheTrimmer() throws Exception {
        // Unlike open(), this path writes real audio and lyric files, because the trimmer must
        // load the lyric lines before Next is tapped.
        java.io.File dir = RuntimeEnvironment.getApplication().getCacheDir();
        java.io.File audio = new java.io.File(dir, "moon.m4a");
        java.nio.file.Files.write(audio.toPath(), "moon-audio".getBytes());
        java.io.File lyric = new java.io.File(dir, "moon.lrc");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            String at = "\"start\":" + (1000 + i * 5000) + ",\"length\":4000";
            // Each entry repeats its timing at the line level and for its single text segment;
            // every entry after the first is preceded by a comma.
            lines.append(i == 0 ? "" : ",").append("{" + at + ",\"line\":[{" + at + ",\"text\":\"line " + i + "\"}]}");
        }
        java.nio.file.Files.write(lyric.toPath(), ("{\"lyric\":[" + lines + "]}").getBytes());
        CaptureAudioModel music = new CaptureAudioModel(audio.getPath());
        music.setId(501L);
        music.setName("Moon River");
        music.setDuration(95000L);
        music.setLyricPath(lyric.getPath());
        // A plain activity acts as the caller so its shadow records the intent that start
        // produces.
        android.app.Activity caller = Hosts.keep(Robolectric.buildActivity(android.app.Activity.class).setup()).get();
        com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity.Companion.start(caller, music, true, null, null);
        // The trimmer is built from the intent the caller recorded, so it gets the music exactly
        // as start packed it.
        com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity trimmer = Hosts.keep(Robolectric.buildActivity(
                com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()).get();
        View trimmerRoot = trimmer.getWindow().getDecorView();
        com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView picked = trimmer.findViewById(com.melodi.android.melodi.R.id.u1);
        Screens.waitFor(trimmerRoot, () -> picked.getLrcLines() > 0);
        trimmer.findViewById(com.melodi.android.melodi.R.id.M2).performClick(); // next
        // The trimmer closes too (the application's task-root watch may start its splash after it): the capture's intent among them.
        Intent opened = null;
        // Drains every intent the trimmer started and keeps the last one aimed at CaptureActivity;
        // the other starts are skipped.
        for (Intent next; (next = shadowOf(trimmer).getNextStartedActivity()) != null; ) {
            if (CaptureActivity.class.getName().equals(next.getComponent().getClassName())) opened = next;
        }
        assertNotNull("the trimmer's Next opens the capture screen", opened);
        while (shadowOf(trimmer).getNextStartedActivityForResult() != null) { } // the screens started so far are handled
        // Building from the trimmer's own intent carries whatever extras the trimmer packed into
        // the page.
        host = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
        CaptureActivity activity = host.get();
        Screens.waitFor(activity.getWindow().getDecorView(),
                () -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // Unlike open(), this helper does not check the page's class; the caller checks the music
        // name instead.
        return activity;
    }

    @Test
    public void withoutTheRecordingPermissionsThePageAsksForThem() throws Exception {
        // No permissions are granted here, so the page shows its request screen.
        View root = open().getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.findShown(root, "Allow access to record") != null);

        assertNotNull("the page asks for the recording permissions", Screens.findShown(root, "Allow access to record"));
    }

    @Test
    public void withThemThePageGoesOnToCapture() throws Exception {
        // All three permissions and mounted storage are set before opening, because the page
        // checks them at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View root = open().getWindow().getDecorView();

        // Checked right after setup; the wait below covers the camera path that shows the music
        // name again.
        assertNull("no permission screen", Screens.findShown(root, "Allow access to record"));
        // The camera opened: the page puts back the music it was opened with.
        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);
        assertNotNull("the page shows the music it was opened with", Screens.findShown(root, "Moon River"));
    }

    @Test
    public void theFreeLengthModesRecordButtonRecordsByTaps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View root = open("3").getWindow().getDecorView();
        // The record button only shows once the page is past the permission step and has laid out
        // its capture views.
        Screens.waitFor(root, () -> root.findViewById(com.quasato.lorrenia.capturelib.R.id.S1).isShown());

        // The page's mode names offer the tap mode (U2): a tap starts a section, the next pauses it (button mode 1).
        assertEquals(1, ((com.quasato.lorrenia.capturelib.capture.ui.view.CaptureRecordButton)
                root.findViewById(com.quasato.lorrenia.capturelib.R.id.S1)).getBtnMode());
    }

    @Test
    public void theCaptureLinkAndTheComposersStoryTabOpenTheCapturePage() throws Exception {
        // The trend page's camera entrance.
        assertTrue(DeeplinkRouter.open(RuntimeEnvironment.getApplication(), DeepLinks.Companion.getCaptureUrlForMode0(false)));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resolveActivity checks that the manifest maps the link's intent to CaptureActivity.
        assertEquals(CaptureActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        host = Robolectric.buildActivity(CaptureActivity.class, link).setup();
        CaptureActivity activity = host.get();
        Screens.waitFor(activity.getWindow().getDecorView(), () -> capturePage(activity.getSupportFragmentManager()) != null);
        // This link gives the page record mode 0 in its arguments.
        assertEquals(0, capturePage(activity.getSupportFragmentManager()).getArguments().getInt("extra_capture_record_mode"));

        // tearDown restores the value read into guideSeen.
        PublishGuidePrefs.INSTANCE.setPreposeGuideShowed(true); // the first visit's guide is behind
        Intent story = new Intent(RuntimeEnvironment.getApplication(), PublishMainActivity.class).putExtra("tab", "story");
        composer = Robolectric.buildActivity(PublishMainActivity.class, story).setup();
        View root = composer.get().getWindow().getDecorView();
        Screens.waitFor(root, () -> capturePage(composer.get().getSupportFragmentManager()) != null);
        // Opened through the story tab, the page gets capture_story as its source argument.
        assertEquals("capture_story",
                capturePage(composer.get().getSupportFragmentManager()).getArguments().getString("capture_source"));
    }

    @Test
    public void aVideoFilmedWithTheMusicGoesOnToThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CaptureActivity activity = openFromTheTrimmer();
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);

        root.findViewById(com.quasato.lorrenia.capturelib.R.id.S1).performClick(); // record
        // Six seconds of main-looper time pass between record and done, so the recording has
        // length before it stops.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        root.findViewById(com.quasato.lorrenia.capturelib.R.id.s0).performClick(); // done
        // peek leaves the intent in the queue for the get call below.
        Screens.waitFor(root, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        org.robolectric.shadows.ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, preview.requestCode);
        assertEquals(com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewActivity.class.getName(),
                preview.intent.getComponent().getClassName());
        // Resolving the intent confirms the manifest declares the preview activity.
        assertNotNull("the manifest has the preview page", activity.getPackageManager().resolveActivity(preview.intent, 0));
        com.quasato.lorrenia.capturefacade.bean.CaptureInfo info = preview.intent.getParcelableExtra("extra_capture_info");
        // Reading the music's name back from the parceled CaptureInfo shows the music stayed with
        // the capture.
        assertEquals("the capture keeps its music", "Moon River", info.getVideoInfo().getAudioBGM().getName());

        // The preview page shows the video with its details panel beside it; a signed-in user's Post there opens the post editor.
        com.lorrenia.quasato.user.model.UserModel user = new com.lorrenia.quasato.user.model.UserModel();
        // A saved user with id "7" counts as signed in for the Post tap; the finally block clears
        // it.
        user.userID = "7";
        com.lorrenia.quasato.user.UserManager.saveUser(user);
        // Built without setup so the finally block can end it even if setup throws.
        ActivityController<com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewActivity> previewPage =
                Robolectric.buildActivity(com.quasato.lorrenia.capturelib.previewandedit.ui.PublishCapturePreviewActivity.class, preview.intent);
        try {
            android.app.Activity page = previewPage.setup().get();
            View pageRoot = page.getWindow().getDecorView();
            // btn_post comes from the app module's R, while W comes from the capture library's R.
            Screens.waitFor(pageRoot, () -> pageRoot.findViewById(com.melodi.android.melodi.R.id.btn_post) != null);
            assertNotNull("the preview shows the video's tools", pageRoot.findViewById(com.quasato.lorrenia.capturelib.R.id.W));
            pageRoot.findViewById(com.melodi.android.melodi.R.id.btn_post).performClick();
            Screens.waitFor(pageRoot, () -> shadowOf(page).peekNextStartedActivity() != null);
            assertEquals(com.lorrenia.quasato.quarorix.post.activity.PicassoActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Ended here rather than in tearDown, since only this test opens it.
            previewPage.pause().stop().destroy();
            com.lorrenia.quasato.user.UserManager.saveUser(null);
        }
    }

    @Test
    public void aVideoFilmedWithoutMusicGoesOnToThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The trend page's camera link, which opens the capture in the video mode with no music.
        assertTrue(DeeplinkRouter.open(RuntimeEnvironment.getApplication(), DeepLinks.Companion.getCaptureUrlForMode0(false)));
        // The link's intent is used directly to build CaptureActivity.
        host = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CaptureActivity activity = host.get();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { } // the link's own start is handled
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(root, () -> root.findViewById(com.quasato.lorrenia.capturelib.R.id.S1).isShown());

        root.findViewById(com.quasato.lorrenia.capturelib.R.id.S1).performClick(); // record
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        root.findViewById(com.quasato.lorrenia.capturelib.R.id.s0).performClick(); // done
        Screens.waitFor(root, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        org.robolectric.shadows.ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("Done opens the preview", preview);
        assertEquals(101, preview.requestCode);
        com.quasato.lorrenia.capturefacade.bean.CaptureInfo info = preview.intent.getParcelableExtra("extra_capture_info");
        assertEquals("a video", 1, info.getType());
        // With no music passed in, the capture has no BGM model at all.
        assertNull("no music", info.getVideoInfo().getAudioBGM());
    }
}
