/*
 * Tests the profile editor on the signed-in user's own profile against the ApiServer stub: loading
 * the profile into the fields, saving an edited name, opening the album and the tags page, and
 * showing the server's messages for refused requests. setUp stores a user with id "5" in
 * UserManager, and every test passes that stored user to the editor as "key_user", so every
 * answered path uses id 5. Pages opened from the editor are built from the started intents, and
 * their effects are then checked back in the editor. Waiting is done by polling the main looper,
 * directly or through Screens helpers.
 */
package com.lorrenia.quasato.profile.editprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.album.AlbumActivity;
import com.lorrenia.quasato.usertags.edit.EditUserTagsActivity;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The profile editor, opened on the user's own profile, loads the profile from the API replacement; an edited name is saved there and kept as the user's. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // The only field set is the id; everything shown in the editor must come from the /users/5
        // answer.
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Logs out so the stored user does not carry over into other tests.
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void anEditedNameIsSavedOnTheServer() throws Exception {
        ApiServer.answer("GET", "/users/5", 200, "{\"id\":\"5\",\"stage_name\":\"Ann\",\"signature\":\"Sings at night\"}");
        // A dm_error of 0 is the successful answer for the edit request.
        ApiServer.answer("POST", "/users/profile/edit", 200, "{\"dm_error\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("key_user", UserManager.getUser());
        EditProfileActivity activity = Hosts.keep(Robolectric.buildActivity(EditProfileActivity.class, intent).setup()).get();
        EditText name = activity.findViewById(R.id.et_amend_user_info_nickname);
        // The nickname field is empty until the profile has loaded, so its text serves as the
        // signal that loading is done.
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the profile was loaded", ApiServer.lastTo("/users/5"));
        // shownText is used for the name, while the signature is read straight from the EditText
        // text.
        assertEquals("Ann", Screens.shownText(name));
        assertEquals("Sings at night", ((EditText) activity.findViewById(R.id.et_amend_user_info_content)).getText().toString());

        name.setText("Anna");
        activity.findViewById(R.id.et_amend_user_info_save).performClick();
        // Saving is asynchronous; the same bounded poll waits until the editor begins finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received sent = ApiServer.lastTo("/users/profile/edit");
        assertNotNull("the profile was sent", sent);
        assertEquals("Anna", new JSONObject(sent.getBody()).getString("stage_name"));
        assertTrue("the editor closes once saved", activity.isFinishing());
        // The name must also be stored on the user in UserManager, not only sent to the server.
        assertEquals("Anna", UserManager.getUser().stageName);
    }

    @Test
    public void theAlbumItemOpensTheUsersAlbumWithItsPhotos() throws Exception {
        ApiServer.answer("GET", "/users/5", 200, "{\"id\":\"5\",\"stage_name\":\"Ann\"}");
        // Two photos are answered, and the album lists them after its add item.
        ApiServer.answer("GET", "/users/5/photos", 200, "{\"photos\":[{\"photo_id\":1,\"cloud_url\":\"http://localhost/1.jpg\"},"
                + "{\"photo_id\":2,\"cloud_url\":\"http://localhost/2.jpg\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("key_user", UserManager.getUser());
        EditProfileActivity activity = Hosts.keep(Robolectric.buildActivity(EditProfileActivity.class, intent).setup()).get();
        activity.findViewById(R.id.rl_amend_user_info_edit_photo).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Resolves the started intent through the package manager, so the check holds whether the
        // intent names a class or only an action.
        assertEquals(AlbumActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        // The album is opened for the signed-in user's id.
        assertEquals("5", open.getStringExtra("param_user_id"));

        AlbumActivity album = Hosts.keep(Robolectric.buildActivity(AlbumActivity.class, open).setup()).get();
        RecyclerView photos = album.findViewById(R.id.images_recycler);
        // Waits until the adapter holds the add item plus both photos.
        Screens.idleUntil(() -> photos.getAdapter().getItemCount() == 3);
        // The add item first, then the two photos.
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void tagsSavedOnTheTagsPageShowInTheEditor() throws Exception {
        ApiServer.answer("GET", "/users/5", 200, "{\"id\":\"5\",\"stage_name\":\"Ann\"}");
        // The tag data offers one official tag, Jazz, with none selected, so one tap selects
        // exactly one tag.
        ApiServer.answer("GET", "/user-tag/data", 200, "{\"select_tags\":[],\"official_tags\":[{\"title\":\"Music\",\"icon\":\"\","
                + "\"tags\":[{\"tag\":\"Jazz\",\"is_select\":false}]}]}");
        ApiServer.answer("POST", "/user-tag/save", 200, "{\"rst\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("key_user", UserManager.getUser());
        EditProfileActivity editor = Hosts.keep(Robolectric.buildActivity(EditProfileActivity.class, intent).setup()).get();
        RecyclerView shownTags = editor.findViewById(R.id.rv_user_tags);
        // The add tag view at the bottom of the editor opens the tags page, found by class name on
        // the intent's component.
        editor.findViewById(R.id.fl_profile_add_tag_bottom).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditUserTagsActivity.class.getName(), open.getComponent().getClassName());

        EditUserTagsActivity tagsPage = Hosts.keep(Robolectric.buildActivity(EditUserTagsActivity.class, open).setup()).get();
        View root = tagsPage.getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.find(tagsPage.findViewById(R.id.view_pager), "Jazz") != null);
        ((View) Screens.find(tagsPage.findViewById(R.id.view_pager), "Jazz").getParent()).performClick();
        RecyclerView chosen = tagsPage.findViewById(R.id.rv_selected_tags);
        // A selected count of 1 shows the tap was taken before done is pressed.
        Screens.waitFor(root, () -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() == 1);
        tagsPage.findViewById(R.id.tv_done).performClick();
        // The editor's tag list updates after the tags page saves, so the wait is on the editor's
        // adapter.
        Screens.waitFor(editor.getWindow().getDecorView(), () -> shownTags.getAdapter() != null && shownTags.getAdapter().getItemCount() == 1);

        assertTrue("the tags page closes once saved", tagsPage.isFinishing());
        assertEquals("the editor shows the saved tag", 1, shownTags.getAdapter().getItemCount());
        // With a tag listed, the tv_user_tags view is gone.
        assertEquals(View.GONE, editor.findViewById(R.id.tv_user_tags).getVisibility());
    }

    @Test
    public void aRefusedLoadInvitationCodeSaveAndBirthdayVisibilityShowTheServersReasons() throws Exception {
        // Each refused request answers with its own message, so each toast can be traced to one
        // endpoint.
        ApiServer.answer("GET", "/users/5", 403, "{\"error\":{\"code\":403,\"message\":\"Profile under review\"}}");
        ApiServer.answer("POST", "/pullnew/receive/register", 400, "{\"error\":{\"code\":400,\"message\":\"Code expired\"}}");
        // The body's error code differs from the HTTP status; the test only checks that the
        // message is shown.
        ApiServer.answer("POST", "/users/profile/edit", 403, "{\"error\":{\"code\":102005,\"message\":\"Name taken\"}}");
        ApiServer.answer("POST", "/user/age_invisible", 403, "{\"error\":{\"code\":403,\"message\":\"Age setting locked\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("key_user", UserManager.getUser());
        EditProfileActivity activity = Hosts.keep(Robolectric.buildActivity(EditProfileActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(root, () -> ShadowToast.showedToast("Profile under review"));

        assertTrue("a refused load shows the server's reason", ShadowToast.showedToast("Profile under review"));
        ((EditText) activity.findViewById(R.id.et_invitation_code)).setText("ABC");
        ((EditText) activity.findViewById(R.id.et_amend_user_info_nickname)).setText("Anna");
        activity.findViewById(R.id.et_amend_user_info_save).performClick();
        Screens.waitFor(root, () -> ShadowToast.showedToast("Code expired") && ShadowToast.showedToast("Name taken"));

        assertTrue("a refused invitation code shows the server's reason", ShadowToast.showedToast("Code expired"));
        assertTrue("a refused save shows the server's reason", ShadowToast.showedToast("Name taken"));
        // A refused save leaves the editor open.
        assertFalse("the editor stays open", activity.isFinishing());
        activity.findViewById(R.id.view_edit_profile_birthday_layout).performClick();
        // Lets the birthday dialog show before its visibility checkbox is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Toggling the checkbox sends the age visibility request, which the server refuses.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_edit_profile_birthday_visiable).performClick();
        Screens.waitFor(root, () -> ShadowToast.showedToast("Age setting locked"));

        assertTrue("a refused birthday visibility shows the server's reason", ShadowToast.showedToast("Age setting locked"));
        // Closes the dialog so it is not left open when the activity is ended.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
