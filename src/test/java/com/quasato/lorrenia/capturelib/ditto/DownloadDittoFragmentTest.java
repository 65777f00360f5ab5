/*
 * Shows DownloadDittoFragment for ditto d41 with a URL on the API replacement, which answers with
 * the text ditto-video, and collects what its DownloadListener passes into handedOn.
 * BgmSearchActivityTest.drawDownloadUntil drives the dialog, found by its class-name tag, until
 * handedOn holds something. The test then checks that the request reached the server, the ring
 * reached 100, exactly one file was handed on and its bytes match the served body.
 */
package com.quasato.lorrenia.capturelib.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.lorrenia.quasato.shared.view.RoundProgressBar;
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSearchActivityTest;
import download.DownloadListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.melodi.android.melodi.R;

import host.Hosts;
import server.ApiServer;

/**
 * The ditto download dialog, shown as the ditto pager shows it for its current ditto: the ring
 * fills as the API replacement serves the ditto's video, and the downloaded file is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDittoFragmentTest {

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

    @Test
    public void theDittosVideoIsDownloadedAndHandedOn() throws Exception {
        // The body is plain text so the saved file can be compared with it byte for byte.
        ApiServer.answer("GET", "/media/d41.mp4", 200, "ditto-video");
        FragmentActivity host = Hosts.start();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> handedOn = new ArrayList<>();
        DownloadDittoFragment dialog = DownloadDittoFragment.Companion.newInstance("d41", ApiServer.start() + "/media/d41.mp4",
                new DownloadListener() {
                    @Override
                    public void onSuccess(List<String> files) {
                        handedOn.addAll(files);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handedOn.add("failed: " + msg);
                    }
                });
        FragmentManager manager = host.getSupportFragmentManager();
        // drawDownloadUntil looks the dialog up by this same tag, so both must use the class name.
        dialog.show(manager, DownloadDittoFragment.class.getName());
        host.getSupportFragmentManager().executePendingTransactions();
        // The ring is read from the dialog's own window; the pending transactions run first so
        // that window exists.
        RoundProgressBar ring = dialog.requireDialog().findViewById(R.id.e2);

        View root = host.getWindow().getDecorView();
        BgmSearchActivityTest.drawDownloadUntil(manager, DownloadDittoFragment.class.getName(), root, () -> !handedOn.isEmpty());

        assertNotNull("the video was asked for", ApiServer.lastTo("/media/d41.mp4"));
        assertEquals(100, ring.getProgress());
        // A single path is expected; a failure would have added a failed text instead.
        assertEquals(1, handedOn.size());
        // The platform charset is enough to read back this all-ASCII body.
        assertEquals("ditto-video", new String(Files.readAllBytes(new File(handedOn.get(0)).toPath())));
        ShadowLooper.idleMainLooper();
        assertFalse("the dialog closed", dialog.isAdded());
    }
}
