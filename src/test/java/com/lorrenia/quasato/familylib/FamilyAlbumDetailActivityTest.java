/*
 * Drives the family album page through a full round trip against ApiServer. A bare host activity
 * calls FamilyAlbumDetailActivity.launch, and the recorded intent is built into the real page. The
 * test waits for the photo list, then picks a file through the gallery result. It then checks that
 * the file was PUT and that the add-photo request carries both the album id and the PUT path. The
 * private waitFor pumps the main looper and lays out the window, so each check runs only after the
 * page's asynchronous work has landed.
 */
package com.lorrenia.quasato.familylib;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/**
 * A family album's page, opened as the family's album list opens it: the album's photos load from
 * the API replacement; a photo picked from the gallery is uploaded (its file sent to the storage
 * link the API gives) and added to the album with its link, and the album reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumDetailActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Runs after start on every test, so the request log that lastTo and the detail-count
        // check read holds only this test's traffic.
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsThePhotosAndAddsAPickedOne() throws Exception {
        ApiServer.answer("GET", "/family/album/detail", 200,
                "{\"count\":2,\"items\":[{\"id\":\"p1\",\"url\":\"http://localhost/p1.jpg\",\"album_name\":\"Summer trip\"},"
                        + "{\"id\":\"p2\",\"url\":\"http://localhost/p2.jpg\",\"album_name\":\"Summer trip\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity acts as the album list, only to give launch a context whose started
        // intents Robolectric records.
        Activity albums = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        FamilyAlbumDetailActivity.launch(albums, "5");
        Intent intent = shadowOf(albums).getNextStartedActivity();
        // Resolving against the package manager fails the test when the manifest does not declare
        // the page, even though the launch call itself succeeded.
        assertNotNull("the manifest has the page", intent.resolveActivity(app.getPackageManager()));
        FamilyAlbumDetailActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyAlbumDetailActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // The page shows "2 photos" for this answer with count 2 and two items, so this text marks
        // that the first load has been rendered.
        waitFor(root, () -> find(root, "2 photos") != null);
        // The "5" passed to launch must reach the server as the album_id query parameter.
        assertTrue(ApiServer.lastTo("/family/album/detail").getQuery().contains("album_id=5"));
        assertNotNull("the album's name is shown", find(root, "Summer trip"));
        assertNotNull("the album's photo count is shown", find(root, "2 photos"));

        File photo = new File(app.getCacheDir(), "beach.jpg");
        // The picked file needs real bytes in the app cache so the upload has a body to compare
        // against at the end.
        Files.write(photo.toPath(), "beach photo".getBytes(StandardCharsets.UTF_8));
        root.findViewById(R.id.txt_album_detail_upload).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Feeding the picker's result back with a file Uri starts the upload path without any
        // gallery app.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two detail requests are needed: the first is the initial load, the second the reload
        // after the photo is added, so a count of 1 means the reload has not happened yet.
        waitFor(root, () -> ApiServer.lastTo("/family/album/photo") != null
                && ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/family/album/detail")).count() > 1);

        // No answer is registered for a PUT, so the storage upload is found as the first PUT in
        // the request log, whatever its path.
        ApiServer.Received stored = ApiServer.INSTANCE.getReceived().stream()
                .filter(r -> r.getMethod().equals("PUT")).findFirst().orElse(null);
        assertNotNull("the photo's file was sent", stored);
        assertEquals("beach photo", stored.getBody());
        String added = ApiServer.lastTo("/family/album/photo").getBody();
        // The album id goes into the add-photo body as the JSON number 5, not the string passed to
        // launch.
        assertTrue(added, added.contains("\"album_id\":5"));
        // The add-photo body must contain the path the file was PUT to, which ties the two
        // requests to the same photo.
        assertTrue(added, added.contains(stored.getPath()));
    }

    /**
     * Runs at most 500 rounds and returns quietly on timeout, leaving the caller's assertions to
     * fail. Each round runs queued main-thread work and forces a 1080x1920 layout, so views that
     * create children only during layout produce them. The 10 ms sleep lets off-main-thread work
     * such as the HTTP exchange progress.
     */
    private static void waitFor(View root, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }
}
