/*
 * Runs LivePropsDialogFragment in a plain host activity against a local ApiServer. The server
 * answers the props config path with three props whose package URLs are file URIs: two point at a
 * real zip built in a temporary folder, one at a file never written. Each test opens the dialog
 * through show and waits for two rows. It then either picks the first row, checking the recorded
 * pick, the download state and the unpacked file, or picks the second row, whose package is
 * missing, and checks that the dialog closes with no pick.
 */
package com.lorrenia.livelib.props;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.general.props.PropsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The live's props dialog lists the live's props that the server gives; a picked prop's package is downloaded and
 * unpacked before the dialog's listener hears of the pick; a package that can't be had shows the error and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePropsDialogFragmentTest {
    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, so zips don't carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<FragmentActivity> host;
    /**
     * Written as "propsId@position" by the listener: prop 11 at row 0 gives "11@0". It stays null
     * if no pick is reported.
     */
    private String picked;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // The zip holds a single effect.json entry, so the unpacked directory can be checked for
        // that file.
        File zip = folder.newFile("bunny.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("effect.json"));
            out.write("{\"frames\":12}".getBytes("UTF-8"));
            out.closeEntry();
        }
        // Only the URI is built; gone.zip is never created, so this prop's download cannot
        // succeed.
        String missing = new File(folder.getRoot(), "gone.zip").toURI().toString();
        // Three props are served, but the list is waited on for two rows. The tests treat row 0 as
        // Bunny (id 11) and row 1 as the prop whose package is missing.
        ApiServer.answer("GET", "/app/config/props", 200, "{\"items\":["
                + "{\"props_id\":11,\"name\":\"Bunny\",\"url\":\"" + zip.toURI() + "\",\"version\":\"0\"},"
                + "{\"props_id\":13,\"name\":\"Halo\",\"url\":\"" + zip.toURI() + "\",\"version\":\"1.0\"},"
                + "{\"props_id\":12,\"name\":\"Crown\",\"url\":\"" + missing + "\",\"version\":\"0\"}]}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * The one-element array hands the list back to the caller, since the method's return value is
     * the dialog.
     */
    private LivePropsDialogFragment show(RecyclerView[] list) throws InterruptedException {
        LivePropsDialogFragment dialog = LivePropsDialogFragment.newInstance(0);
        dialog.setOnSelectListener((propsId, position, name) -> picked = propsId + "@" + position);
        dialog.show(host.get().getSupportFragmentManager(), "props");
        waitFor(host.get().getWindow().getDecorView(), () -> dialog.getView() != null);
        list[0] = dialog.requireView().findViewById(R.id.Gc);
        waitFor(list[0], () -> list[0].getChildCount() == 2);
        return dialog;
    }

    @Test
    public void aPickedPropIsDownloadedAndUnpackedBeforeTheDialogSaysItIsPicked() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        show(list);
        // The regex pulls the scene value out of the query, which must be "live".
        assertEquals("live", ApiServer.lastTo("/app/config/props").getQuery().replaceAll(".*scene=([a-z]+).*", "$1"));
        View bunny = list[0].getChildAt(0);
        assertEquals(View.VISIBLE, bunny.findViewById(R.id.R4).getVisibility());
        assertEquals("Bunny", ((TextView) bunny.findViewById(R.id.fj)).getText().toString());

        bunny.performClick();
        waitFor(list[0], () -> picked != null);
        assertEquals("11@0", picked);
        // Prop 11 must be marked downloaded, and its package unpacked into the directory
        // PropsDbManager records for id 11.
        assertTrue(PropsHelper.INSTANCE.isPropsDownloaded(11));
        assertTrue(new File(propsdb.PropsDbManager.find(11).getUnzipDir(), "effect.json").exists());
        View row = list[0].getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.R4).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.zd).getVisibility());
        // Picking prop 11 must not download prop 12.
        assertFalse(PropsHelper.INSTANCE.isPropsDownloaded(12));
    }

    @Test
    public void aPropWhosePackageCantBeHadShowsTheErrorAndClosesTheDialog() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        LivePropsDialogFragment dialog = show(list);
        list[0].getChildAt(1).performClick();
        // Waits until the failed download has removed the dialog.
        waitFor(list[0], () -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
        assertEquals("u0", ShadowToast.getTextOfLatestToast());
        // The listener was never called, because the pick never completed.
        assertNull(picked);
        assertFalse(PropsHelper.INSTANCE.isPropsDownloaded(12));
    }
}
