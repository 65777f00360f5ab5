/*
 * Drives the album picker screen under Robolectric against a stub media store. The test registers
 * the stub provider under the "media" authority, grants the media read permissions and builds the
 * activity through its full lifecycle. It waits for the grid to fill before clicking anything.
 * Clicking the first row must raise a toast and start nothing, and clicking the second must start
 * a crop request. An OK result for that request finishes the page. The controller is torn down in
 * the finally block, so a failed assertion does not leave the activity running.
 */
package com.lorrenia.quasato.feature.publish.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.melodi.android.melodi.R;
import host.Screens;

/**
 * The publish album (publish.album.AlbumActivity), started directly: with the media permission it lists the device's
 * videos (the media store's rows) under the all-media bucket, refuses a video shorter than a second and hands a picked
 * one's path on to the video crop link, closing once that returns OK.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The device's media store: two videos of one folder, the first under a second long. */
    public static class Videos extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The provider ignores uri, projection, selection and sort, so every query gets these
            // same two rows in these columns.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "bucket_id", "bucket_display_name", "mime_type",
                    "title", "_data", "_size", "duration"});
            // A duration of 500 ms is below the one-second minimum the test expects the page to
            // reject; the 20000 ms on the next row passes it.
            rows.addRow(new Object[] {21L, 7L, "Camera", "video/mp4", "short", "/sdcard/DCIM/short.mp4", 300L, 500L});
            rows.addRow(new Object[] {22L, 7L, "Camera", "video/mp4", "walk", "/sdcard/DCIM/walk.mp4", 900L, 20000L});
            return rows;
        }

        /**
         * The remaining operations do nothing, because the page only reads from the provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theDevicesVideosAreListedAndAPickedOneGoesToTheCrop() throws Exception {
        // Registering under the authority "media" makes MediaStore content URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(Videos.class, "media");
        // Granting all three means the page finds its permission whichever one it checks: the
        // split image and video permissions, or the single storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<AlbumActivity> host = Robolectric.buildActivity(AlbumActivity.class);
        try {
            AlbumActivity page = host.setup().get();
            View root = page.getWindow().getDecorView();
            RecyclerView grid = page.findViewById(R.id.recycler_view);
            // Rows may bind after setup returns, so the test waits for both to appear before it
            // counts them.
            Screens.waitFor(root, () -> grid.getChildCount() == 2);
            assertEquals("the device's videos", 2, grid.getChildCount());
            TextView bucket = page.findViewById(R.id.tv_bucket);
            assertEquals(page.getString(R.string.album_all_media), Screens.shownText(bucket));
            assertEquals(View.VISIBLE, bucket.getVisibility());

            ShadowActivity shadow = shadowOf(page);
            grid.getChildAt(0).findViewById(R.id.img_cover).performClick();
            Screens.waitFor(root, () -> ShadowToast.getLatestToast() != null);
            // The expected text is the string resource formatted with 1, the minimum length in
            // seconds.
            assertEquals(page.getString(R.string.video_too_short, 1), ShadowToast.getTextOfLatestToast());
            assertNull("a too short video goes nowhere", shadow.peekNextStartedActivityForResult());

            grid.getChildAt(1).findViewById(R.id.img_cover).performClick();
            Screens.waitFor(root, () -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
            assertEquals(1, crop.requestCode);
            assertEquals(Uri.parse("sm://video/crop"), crop.intent.getData());
            assertEquals("/sdcard/DCIM/walk.mp4", crop.intent.getStringExtra("path"));

            // Returning RESULT_OK for that same intent is what the page waits for before it
            // finishes.
            shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
            assertTrue("the album closed", page.isFinishing());
        } finally {
            // The controller is stepped through pause, stop and destroy so the activity ends even
            // when an assertion above has failed.
            host.pause().stop().destroy();
        }
    }
}
