/*
 * Checks the template album from start to finish with a fake media store. Two small files are
 * written into the cache, their paths are put in Pictures, and Pictures is registered under the
 * "media" authority, so every media store query returns those two rows. Read-media permissions are
 * granted before launch. launch is called from a plain caller activity, the intent it records for
 * a result is used to build the album, and the result intent the album sets when finishing is read
 * back. The paths must be filled before any query, because query reads the static array.
 */
package com.lorrenia.recorder.recorderlib.preview.template;

import static org.junit.Assert.assertEquals;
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
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.shared.album.bean.MediumBean;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.melodi.android.melodi.R;
import host.Screens;

/**
 * The template album, opened by its own launch for a template's folder: with the pictures' permission it lists the
 * device's pictures (the media store's rows), a picture's check picks it into the picked row, and Next copies the picked
 * pictures into the folder and hands them back.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAlbumActivityTest {

    /** The device's media store: two pictures of one folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider. It is shared
         * across the process, not per instance.
         */
        static String[] paths = new String[2];

        /**
         * No setup is needed. Returning true tells Android the provider loaded.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "bucket_id", "bucket_display_name", "mime_type",
                    "title", "_data", "_size", "duration"});
            rows.addRow(new Object[] {11L, 5L, "Camera", "image/jpeg", "one", paths[0], 3L, 0L});
            rows.addRow(new Object[] {12L, 5L, "Camera", "image/jpeg", "two", paths[1], 3L, 0L});
            return rows;
        }

        /**
         * All other provider operations do nothing; only queries are answered.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedPictureIsCopiedIntoTheTemplatesFolderAndHandedBack() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The files hold the texts "picture 0" and "picture 1", so the copied file can be
        // identified by its content. Index 1 belongs to the row with id 12.
        for (int i = 0; i < 2; i++) {
            File picture = new File(cache, "picture" + i + ".jpg");
            Files.write(picture.toPath(), ("picture " + i).getBytes());
            Pictures.paths[i] = picture.getPath();
        }
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // The test does not create this folder. It only expects the picked picture's copy to end
        // up inside it.
        File folder = new File(cache, "template_photo");

        ActivityController<Activity> callerHost = Robolectric.buildActivity(Activity.class).setup();
        Activity caller = callerHost.get();
        // Under Robolectric the start is only recorded on the caller. The next statement builds
        // the album from that recorded intent, so its extras arrive unchanged.
        TemplateAlbumActivity.Companion.launch(caller, TemplateAlbumActivity.REQUEST_CODE, folder.getPath(), null);
        ActivityController<TemplateAlbumActivity> host = Robolectric.buildActivity(TemplateAlbumActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent);
        try {
            TemplateAlbumActivity page = host.setup().get();
            View root = page.getWindow().getDecorView();
            // The grid may be missing or still empty until the album finishes loading, so both
            // conditions are polled.
            Screens.waitFor(root, () -> grid(root) != null && grid(root).getChildCount() == 2);
            RecyclerView grid = grid(root);
            assertEquals("the device's pictures", 2, grid.getChildCount());

            // Picks the second cell. The result must later hold id 12, the second row Pictures
            // returns.
            grid.getChildAt(1).findViewById(R.id.select_view).performClick();
            RecyclerView picked = page.findViewById(R.id.rcc_recycler);
            Screens.waitFor(root, () -> picked.getChildCount() == 1);
            assertEquals("the picked row", 1, picked.getChildCount());

            page.findViewById(R.id.btn_next).performClick();
            // Waits until the album has called finish after Next, which may not happen within the
            // click itself.
            Screens.waitFor(root, page::isFinishing);

            assertTrue("the album closed", page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            ArrayList<MediumBean> back = shadowOf(page).getResultIntent()
                    .getParcelableArrayListExtra(TemplateAlbumActivity.KEY_SELECTED_MEDIUMS);
            assertEquals(1, back.size());
            assertEquals(12L, back.get(0).getId());
            // The returned path must sit in the template folder and hold "picture 1". That shows
            // it is a copy of picture1.jpg, not the original cache file.
            File copy = new File(back.get(0).getPath());
            assertEquals(folder, copy.getParentFile());
            assertEquals("picture 1", new String(Files.readAllBytes(copy.toPath())));
        } finally {
            // The finally block destroys both activities even when an assertion fails.
            host.pause().stop().destroy();
            callerHost.pause().stop().destroy();
        }
    }

    /**
     * Returns null when the id is absent or the view is not a RecyclerView, so the waitFor lambda
     * can poll before layout without throwing.
     */
    private static RecyclerView grid(View root) {
        View grid = root.findViewById(R.id.recycler_view);
        return grid instanceof RecyclerView ? (RecyclerView) grid : null;
    }
}
