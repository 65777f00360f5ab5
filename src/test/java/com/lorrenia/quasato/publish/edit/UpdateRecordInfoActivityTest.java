/*
 * Checks the recording's info page across four cases: a failed save, a saved place, a new cover
 * from the album, and a collab join's covers. Each test first stores a draft for recording r1,
 * with sm id sm1, and then opens the page through its launcher. Results from the pages the info
 * page opens, such as location, album and crop, are fed back with receiveResult, and each step
 * waits on what it expects. The draft is kept in a static field so teardown can delete it from the
 * process-wide drafts store.
 */
package com.lorrenia.quasato.publish.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.lorrenia.quasato.core.devicelocale.location.LocationModel;
import com.lorrenia.quasato.general.publish.ClipImageActivity;
import com.lorrenia.quasato.general.bean.PublishRecordBean;
import com.lorrenia.quasato.publish.edit.location.UpdateRecordLocationActivity;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.Recording;
import draft.DraftManager;
import host.Hosts;
import host.Screens;
import quavano.JoinQuavaNoView;
import quavano.SoloQuavaNoView;
import server.ApiServer;

/**
 * A recording's info page: it shows the recording's cover, a place picked on the location page
 * shows under it, and Done saves the place for the recording's post on the API replacement; a
 * picture picked and cropped from the cover's change dialog becomes the recording's cover; a collab
 * join's cover asks the server for both singers' default covers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRecordInfoActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        // Gives each test an empty set of answers and received requests.
        ApiServer.reset();
    }

    /** The recording's draft, taken out again after the test (the drafts store is the process's). */
    private static Recording draft;

    @After
    public void tearDown() {
        Hosts.endAll();
        // Deletes only when openPage has run, so a test that failed earlier does not throw here.
        if (draft != null) DraftManager.getInstance().delete(draft.getId());
        ApiServer.stop();
    }

    /** The info page for the draft of recording r1 (an audio recording), opened by its own launcher. */
    private static UpdateRecordInfoActivity openPage() {
        // The audio media type gives the solo cover view.
        return openPage("audio");
    }

    private static UpdateRecordInfoActivity openPage(String mediaType) {
        draft = new Recording();
        draft.setRecordingId("r1");
        draft.setSmId("sm1");
        // The draft is stored before the page opens, because the page looks up the recording's
        // draft, and the sm id sent on save comes from it.
        DraftManager.getInstance().update(draft);
        PublishRecordBean bean = new PublishRecordBean();
        bean.setRecordingId("r1");
        bean.setMediaType(mediaType);
        // The starting recording r0 is used only by a collab join, which asks for that singer's
        // cover.
        bean.setStartRecordingId("r0");
        bean.setCoverImage("https://covers.example/r1.jpg");
        Activity host = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        UpdateRecordInfoActivity.Launcher.launch(host, false, "r1", bean);
        // This launcher starts the page with a plain start, not for a result.
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Hosts.keep(Robolectric.buildActivity(UpdateRecordInfoActivity.class, opened).setup()).get();
    }

    /** The location row opens the location page for a result, which hands back a place. */
    private static void pickTheTower(UpdateRecordInfoActivity page) {
        // With the permission granted, the location row opens the location page directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UpdateRecordLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        LocationModel tower = new LocationModel("48.8584,2.2945", "Eiffel Tower", "Paris", 48.8584, 2.2945, null);
        // Hands the page the place as if the location page had returned it under the
        // selected_location key.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_location", tower));
    }

    @Test
    public void aRefusedSaveKeepsThePageOpen() throws Exception {
        // The 500 answer makes the save fail.
        ApiServer.answer("POST", "/sm/update-desc", 500, "{\"code\":500,\"msg\":\"busy\"}");
        UpdateRecordInfoActivity page = openPage();
        pickTheTower(page);

        page.findViewById(R.id.tv_done_activity_update_record_info).performClick();
        // The failure is reported by a toast, so the test waits for one before checking its text.
        Screens.waitFor(page.getWindow().getDecorView(), () -> ShadowToast.getLatestToast() != null);

        assertEquals(page.getString(R.string.failed_description), ShadowToast.getTextOfLatestToast());
        assertTrue("the page stays for another try", !page.isFinishing());
    }

    @Test
    public void aPickedPlaceIsSavedForTheRecordingOnDone() throws Exception {
        ApiServer.answer("POST", "/sm/update-desc", 200, "{}");
        UpdateRecordInfoActivity page = openPage();
        // For audio, the cover image sits two levels inside the solo cover view.
        assertTrue("the solo cover view shows", page.findViewById(R.id.iv_cover).getParent().getParent() instanceof SoloQuavaNoView);

        pickTheTower(page);
        assertEquals("Eiffel Tower", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());

        page.findViewById(R.id.tv_done_activity_update_record_info).performClick();
        Screens.waitFor(page.getWindow().getDecorView(), page::isFinishing);

        ApiServer.Received saved = ApiServer.lastTo("/sm/update-desc");
        assertNotNull("the place was saved", saved);
        // The body is also the failure message, so a mismatch shows what was sent. The sm id comes
        // from the draft, not from the bean.
        assertTrue(saved.getBody(), saved.getBody().contains("\"sm_id\":\"sm1\"") && saved.getBody().contains("\"location\":\"Eiffel Tower\""));
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheRecordingsCover() throws Exception {
        ApiServer.answer("POST", "/recording/image/r1", 200, "{}");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40 by 30 PNG, so code that decodes or uploads the picked file has
            // actual image bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UpdateRecordInfoActivity page = openPage();

        page.findViewById(R.id.iv_add_photo).performClick();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the change dialog's list is the album choice, which starts a picker for a
        // result.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // After the album result the page starts the crop page. Its result returns the same file
        // under the crop key.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(picture)));
        assertEquals("the picked cover shows with its change button", android.view.View.VISIBLE, page.findViewById(R.id.iv_get_photo).getVisibility());

        page.findViewById(R.id.tv_done_activity_update_record_info).performClick();
        Screens.waitFor(page.getWindow().getDecorView(), page::isFinishing);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload != null && (upload.getComponent() == null
                || !upload.getComponent().getClassName().equals(UploadRecordingCoverService.class.getName()))) upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the cover's upload was started", upload);
        String cover = upload.getStringExtra("coverPath");
        // The cover path given to the upload is also saved on the draft.
        assertEquals(cover, DraftManager.getInstance().findByRecordingId("r1").getCoverImage());
        // Robolectric does not run started services, so the test builds the service and runs its
        // work directly on this thread.
        Robolectric.buildIntentService(UploadRecordingCoverService.class, upload).create().get().onHandleIntent(upload);
        Screens.waitFor(page.getWindow().getDecorView(), () -> ApiServer.lastTo("/recording/image/r1") != null);
        // A PNG file begins with the bytes of "PNG", so the body holds them if the cropped file
        // was sent.
        assertTrue("the cropped picture was uploaded", ApiServer.lastTo("/recording/image/r1").getBody().contains("PNG"));
    }

    @Test
    public void aCollabJoinAsksTheServerForBothSingersCovers() throws Exception {
        // A single answer serves both requests, so both singers' covers resolve to the same URL.
        ApiServer.answer("GET", "/recording/coverimage", 200, "{\"cover_url\":\"https://covers.example/join.jpg\"}");
        UpdateRecordInfoActivity page = openPage("audio_collab_join");
        // On a collab join, the right cover image sits three levels inside the join cover view.
        JoinQuavaNoView cover = (JoinQuavaNoView) page.findViewById(R.id.iv_cover_right).getParent().getParent().getParent();

        // Both cover requests finish on their own, so the test waits until the starter's path and
        // the photo are both set.
        Screens.waitFor(page.getWindow().getDecorView(), () -> cover.getMStartQuavaNoPath() != null && "https://covers.example/join.jpg".equals(cover.getMPathPhoto()));

        assertEquals("https://covers.example/join.jpg", cover.getMPathPhoto());
        StringBuilder asked = new StringBuilder();
        for (ApiServer.Received request : ApiServer.INSTANCE.getReceived()) {
            if (request.getPath().endsWith("/recording/coverimage")) asked.append(request.getQuery()).append(';');
        }
        // The join's own id r1 is asked with type=1, and the starter's id r0 with type=0. The
        // collected queries are the failure message.
        assertTrue(asked.toString(), asked.toString().contains("record_id=r1&type=1") && asked.toString().contains("record_id=r0&type=0"));
    }
}
