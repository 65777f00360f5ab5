/*
 * Builds the cover picker from the exact intent that VideoCoverActivity.start records on a bare
 * host activity. Before that, it registers video metadata for the capture's file path with
 * Robolectric's metadata retriever. It then waits for the sticker layer to fill, gives the video
 * view a surface, taps Done and reads the returned EditVideoCoverModel. The two controllers are
 * fields so that tearDown can wind down whichever ones the test got as far as building.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import com.lorrenia.quasato.shared.sticker.StickerLayout;
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo;
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel;
import com.quasato.lorrenia.capturelib.R;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import host.Screens;

/**
 * The cover picker, opened as the capture preview page's cover button opens it (VideoCoverActivity.start, request
 * 999, with the capture): its cover page reads the video's size and lays a sticker on the frame; Done saves the frame
 * with its sticker as a picture and hands it back as the capture's cover.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCoverActivityTest {
    /**
     * Host that plays the preview page. It is only used to issue VideoCoverActivity.start and
     * record the request it makes.
     */
    private ActivityController<Activity> preview;
    /**
     * The picker itself, built from the recorded intent rather than launched by the host.
     */
    private ActivityController<VideoCoverActivity> cover;

    @After
    public void tearDown() {
        // The picker is wound down before the host that asked for it. Each null check lets
        // teardown run when the test stopped before building that screen.
        if (cover != null) cover.pause().stop().destroy();
        if (preview != null) preview.pause().stop().destroy();
    }

    @Test
    public void doneHandsBackTheFrameWithItsSticker() throws Exception {
        String video = "/sdcard/DCIM/capture/video.mp4";
        // Metadata is keyed by this DataSource, so the same path string must be the one set on the
        // capture below.
        DataSource source = DataSource.toDataSource(video);
        // Width 720 and height 1280 give a portrait frame. The duration of 10000 ms agrees with
        // setDuration(10000L) on the capture.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        CaptureInfo capture = new CaptureInfo(null);
        capture.getVideoInfo().setOriginVideoOutputFilePath(video);
        capture.getVideoInfo().setDuration(10000L);

        preview = Robolectric.buildActivity(Activity.class).setup();
        VideoCoverActivity.start(preview.get(), capture);
        // Pops the single start-for-result that start() recorded; the host never actually opens
        // it.
        ShadowActivity.IntentForResult asked = shadowOf(preview.get()).getNextStartedActivityForResult();
        assertEquals(999, asked.requestCode);
        Intent started = asked.intent;
        // setup() runs create through resume, so the page reads its capture from the same extras
        // start() put in.
        cover = Robolectric.buildActivity(VideoCoverActivity.class, started).setup();
        VideoCoverActivity page = cover.get();
        View root = page.getWindow().getDecorView();
        StickerLayout stickers = root.findViewById(R.id.Y0);
        // Polls until the sticker layer holds exactly one child, which is the count the result's
        // sticker list is checked against.
        Screens.waitFor(root, () -> stickers.getChildCount() == 1);

        // The device's renderer gives the video view its surface (Robolectric draws none).
        ((TextureView) root.findViewById(R.id.d4)).setSurfaceTexture(new SurfaceTexture(1));
        // The surface has to be set before the click, since Done is pressed only once it is in
        // place.
        page.findViewById(R.id.tv_cover_done).performClick();
        // The result is checked only after the page reaches finishing, polled rather than asserted
        // right after the click.
        Screens.waitFor(root, page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The model comes back under the "key_cover_info" extra of the result intent.
        EditVideoCoverModel model = shadowOf(page).getResultIntent().getParcelableExtra("key_cover_info");
        // File.length is 0 for a missing file, so this checks both that the picture exists and
        // that it is non-empty.
        assertTrue("the cover is saved as a picture", new File(model.getPictureItemInfo().getOriginPath()).length() > 0);
        assertEquals("with its sticker", 1, model.getPictureItemInfo().getStickerList().size());
    }
}
