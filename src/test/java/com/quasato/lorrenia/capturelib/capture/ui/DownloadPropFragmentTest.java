package com.quasato.lorrenia.capturelib.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import com.lorrenia.quasato.general.props.model.Props;
import com.lorrenia.quasato.shared.view.RoundProgressBar;
import download.DownloadResultListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;
import propsdb.PropsDbManager;
import propsdb.PropsDbModel;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The prop download dialog, shown as the capture page shows it for a prop of the server's list:
 * the prop's package comes from the API replacement through the props store, which unzips it; the
 * ring fills and the prop's folder is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPropFragmentTest {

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

    /** A zip of one file, plain ASCII throughout (the API replacement answers text): the file's text is picked so. */
    public static String asciiZip(String name) throws Exception {
        for (int i = 0; ; i++) {
            byte[] text = ("prop " + i).getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(text);
            ZipEntry entry = new ZipEntry(name);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(text.length);
            entry.setCrc(crc.getValue());
            entry.setTime(new GregorianCalendar(1990, 0, 1).getTimeInMillis());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(entry);
                zip.write(text);
            }
            String zip = bytes.toString(StandardCharsets.ISO_8859_1);
            if (zip.chars().allMatch(c -> c < 0x80)) {
                return zip;
            }
        }
    }

    /** A prop of the server's list (kept by the props store) whose package is at path on the API replacement. */
    private static PropsDbModel listedProp(long id, String path) {
        Props props = new Props();
        props.setPropsId(id);
        props.setUrl(ApiServer.start() + path);
        PropsDbManager.save(props);
        return PropsDbManager.find(id);
    }

    /** Shows the dialog for the prop as the capture page does; what it hands on lands in handedOn (the prop and path, or the failure). */
    private static DownloadPropFragment show(FragmentActivity host, PropsDbModel model, Object[] handedOn) {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadPropFragment dialog = DownloadPropFragment.Companion.newInstance(new DownloadResultListener() {
            @Override
            public void onSuccess(PropsDbModel prop, String path) {
                handedOn[0] = prop;
                handedOn[1] = path;
            }

            @Override
            public void onFailed(String msg) {
                handedOn[0] = "failed: " + msg;
            }
        }, model);
        dialog.show(host.getSupportFragmentManager(), "prop");
        host.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void thePropIsDownloadedUnzippedAndHandedOn() throws Exception {
        ApiServer.answer("GET", "/media/prop9.zip", 200, asciiZip("effect.txt"));
        PropsDbModel model = listedProp(9, "/media/prop9.zip");
        FragmentActivity host = Hosts.start();
        Object[] handedOn = new Object[2];
        DownloadPropFragment dialog = show(host, model, handedOn);
        RoundProgressBar ring = dialog.requireDialog().findViewById(R.id.e2);

        Screens.waitFor(host.getWindow().getDecorView(), () -> handedOn[0] != null);

        assertNotNull("the package was asked for", ApiServer.lastTo("/media/prop9.zip"));
        assertSame(model, handedOn[0]);
        assertEquals(100, ring.getProgress());
        assertTrue("the prop is kept as downloaded", model.getDownloaded());
        String effect = new String(Files.readAllBytes(new File((String) handedOn[1], "effect.txt").toPath()), StandardCharsets.US_ASCII);
        assertTrue(effect, effect.startsWith("prop "));
        ShadowLooper.idleMainLooper();
        assertFalse("the dialog closed", dialog.isAdded());
    }

    @Test
    public void aPackageTheServerLacksIsReportedAsFailed() throws Exception {
        PropsDbModel model = listedProp(10, "/media/prop10.zip");
        FragmentActivity host = Hosts.start();
        Object[] handedOn = new Object[2];
        DownloadPropFragment dialog = show(host, model, handedOn);

        Screens.waitFor(host.getWindow().getDecorView(), () -> handedOn[0] != null);

        assertTrue(String.valueOf(handedOn[0]), String.valueOf(handedOn[0]).startsWith("failed: "));
        assertFalse("the prop is not kept as downloaded", model.getDownloaded());
        ShadowLooper.idleMainLooper();
        assertFalse("the dialog closed", dialog.isAdded());
    }
}
