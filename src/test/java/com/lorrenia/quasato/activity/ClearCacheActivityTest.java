/*
 * Builds a real prop cache on disk by zipping a file, saving a prop record and running the
 * download listener's success step, which unzips it and stores the local path. The clear cache
 * page then has to show that size. Its props row, after the confirm dialog, must empty the cache
 * and delete the unzipped files. A second test checks that the drafts row starts the drafts page.
 * Both tests use waitFor and looper idling, because sizes and clicks settle on queued main-thread
 * work.
 */
package com.lorrenia.quasato.activity;

import host.Screens;
import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.lorrenia.quasato.general.props.DownloadManager;
import com.lorrenia.quasato.general.props.PropsDownloadListener;
import com.lorrenia.quasato.general.props.model.Props;
import com.melodi.android.melodi.R;
import host.Hosts;
import propsdb.PropsDbManager;

/** The clear cache page shows the size of a downloaded prop and its props row clears it after the confirm dialog; its drafts row opens the drafts page. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void clearingThePropsCacheShowsItEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The zip goes under the app's cache directory in props/, named after prop id 7.
        File zip = new File(app.getCacheDir(), "props/p7.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("effect.bin"));
            // One entry of 2048 zero bytes, which the page is expected to show as "2.0K".
            out.write(new byte[2048]);
            out.closeEntry();
        }
        Props props = new Props();
        props.setPropsId(7);
        // The prop record is saved before the download listener runs, so the listener has a record
        // for id 7 to update.
        PropsDbManager.save(props);
        new PropsDownloadListener(7).onDownloadSuccess(new DownloadManager.DownloadSuccessResult(7, zip.getPath(), null, null));
        // The stored local path must point at a directory, so the success step has unpacked the
        // zip.
        File unzipped = new File(PropsDbManager.find(7).getLocalPath());
        assertTrue(unzipped.isDirectory());

        Intent intent = new Intent().setClassName(app, ClearCacheActivity.class.getName());
        // Resolving through the package manager shows the page is declared in the manifest, not
        // only buildable by class.
        assertNotNull("the manifest holds the page", app.getPackageManager().resolveActivity(intent, 0));
        ClearCacheActivity activity = Hosts.keep(Robolectric.buildActivity(ClearCacheActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        TextView propsSize = activity.findViewById(R.id.tv_num_props_activity_clear_cache);
        // The size is filled in after the page starts, so the test waits for the text instead of
        // reading it once.
        waitFor(root, () -> "2.0K".contentEquals(propsSize.getText()));
        assertEquals("2.0K", Screens.shownText(propsSize));

        activity.findViewById(R.id.rl_props_activity_clear_cache).performClick();
        // The props row opens a confirm dialog instead of clearing right away; the latest dialog
        // is the one it opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Clear the props cache?"));
        // The button is found by its text "Dialog delete", searched from the dialog's own window.
        find(dialog.getWindow().getDecorView(), "Dialog delete").performClick();
        waitFor(root, () -> "0".contentEquals(propsSize.getText()));

        assertEquals("0", Screens.shownText(propsSize));
        // After the clear, the size reads "0" and the unzipped directory no longer exists.
        assertFalse("the prop's files are gone", unzipped.exists());
    }

    @Test
    public void theDraftsRowOpensTheDraftsPage() {
        ClearCacheActivity activity = Hosts.keep(Robolectric.buildActivity(ClearCacheActivity.class).setup()).get();
        activity.findViewById(R.id.rl_drafts_activity_clear_cache).performClick();
        // Lets butterknife's click listener take clicks again (it drops clicks until the main looper runs).
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClearRecordingCacheActivity.class.getName(), next.getComponent().getClassName());
    }
}
