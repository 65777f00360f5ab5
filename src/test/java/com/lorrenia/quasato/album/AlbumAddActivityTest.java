/*
 * Tests adding a photo to the user's album for saved user "5". The album is opened through
 * ActivityUtils.launchAlbum from a plain Activity, and its list counts the add tile plus each
 * photo. pickAndCrop starts AlbumAddActivity, picks option 1 in its dialog and hands back a cache
 * file as the gallery result. It then hands back the same file as the crop result. On success,
 * POST /photos answers with an upload URL on this server: the file's bytes are uploaded there, a
 * success call is made, the list grows to 3 and the picker finishes. On a 403, the server's
 * message is toasted and the list stays at 2.
 */
package com.lorrenia.quasato.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.general.album.AlbumExtra;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.util.ActivityUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/** The user's album picks an image: its add tile opens the picker, a gallery image is cropped, uploaded and joins the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAddActivityTest {

    /**
     * The base URL returned by start, used to build an upload_url that points back at the same
     * server, so the upload is recorded there.
     */
    private String api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aGalleryImageIsCroppedAndJoinsTheAlbum() throws Exception {
        // One answered photo plus the add tile makes 2 items in the list.
        ApiServer.answer("GET", "/users/5/photos", 200, "{\"photos\":[{\"photo_id\":1,\"cloud_url\":\"http://localhost/1.jpg\"}]}");
        ApiServer.answer("POST", "/photos", 200, "{\"photo_id\":7,\"upload_url\":\"" + api + "/files/p7\",\"cloud_url\":\"http://localhost/7.jpg\"}");
        AlbumActivity album = openAlbum();
        RecyclerView photos = album.findViewById(R.id.images_recycler);
        AlbumAddActivity picker = pickAndCrop(album);

        // Waits for all three results together: the success call, the third item and the finishing
        // picker.
        Screens.idleUntil(() -> Requests.asked("/photos/success/7") && photos.getAdapter().getItemCount() == 3
                && picker.isFinishing());
        // The body equals the 4 bytes pickAndCrop wrote, so the file is uploaded unchanged.
        assertEquals("the image is uploaded to the link the server gave", "jpeg", ApiServer.lastTo("/files/p7").getBody());
        assertEquals("the cropped image joins the album", 3, photos.getAdapter().getItemCount());
        assertTrue("the picker closes", picker.isFinishing());
    }

    @Test
    public void aRefusedUploadShowsTheServersMessageAndLeavesTheAlbum() throws Exception {
        ApiServer.answer("GET", "/users/5/photos", 200, "{\"photos\":[{\"photo_id\":1,\"cloud_url\":\"http://localhost/1.jpg\"}]}");
        ApiServer.answer("POST", "/photos", 403, "{\"error\":{\"code\":403,\"message\":\"The album is full\"}}");
        AlbumActivity album = openAlbum();
        RecyclerView photos = album.findViewById(R.id.images_recycler);
        pickAndCrop(album);

        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // String.valueOf turns a null toast into "null", so a missing toast fails the equality
        // check with a readable value.
        assertEquals("the server's message, not the HTTP status", "The album is full", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the list is back to the add tile and the one photo.
        assertEquals("the refused image leaves the album", 2, photos.getAdapter().getItemCount());
    }

    /** The user's album, from a profile, once it lists its one photo after the add tile. */
    private AlbumActivity openAlbum() throws Exception {
        // A plain Activity acts as the profile; the intent it starts is used to build the album.
        Activity profile = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ActivityUtils.launchAlbum(profile, "5", AlbumExtra.create());
        AlbumActivity album = Hosts.keep(Robolectric.buildActivity(AlbumActivity.class, shadowOf(profile).getNextStartedActivity()).setup()).get();
        RecyclerView photos = album.findViewById(R.id.images_recycler);
        // Waits until the answered photo has loaded next to the add tile.
        Screens.idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals("the add tile and the photo", 2, photos.getAdapter().getItemCount());
        return album;
    }

    /** The album's add tile opens the picker, whose gallery image is cropped (the crop screen a stand-in); the picker is returned. */
    private AlbumAddActivity pickAndCrop(AlbumActivity album) throws Exception {
        // Calls the album's add handler directly instead of tapping the tile.
        album.onAddPhoto();
        Intent add = shadowOf(album).getNextStartedActivity();
        // Resolves the intent through the package manager to check the manifest routes it to
        // AlbumAddActivity.
        assertEquals(AlbumAddActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(add, 0).activityInfo.name);
        AlbumAddActivity picker = Hosts.keep(Robolectric.buildActivity(AlbumAddActivity.class, add).setup()).get();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the picker's options is taken as the gallery choice, whose started-for-result
        // intent is read next.
        shadowOf(options).clickOnItem(1);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;

        // The bytes "jpeg" are written to the cache, and the file's Uri is handed back as the
        // gallery result's data.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), "jpeg".getBytes());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the gallery result, the picker starts the crop screen for a result, checked here
        // by its component's class.
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen (a stand-in for the cropping library) hands back the cropped file.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(picked)));
        // Returned so the caller can check that the picker finishes.
        return picker;
    }
}
