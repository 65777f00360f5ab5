/*
 * Drives the find-friend page through Robolectric against the local API server, checking that
 * tapping the contacts row and the third-party account row each start the right page and that the
 * started page then lists the users the server returns. setUp starts and resets the server, saves
 * a user with id 41, answers recommendations with an empty list and gives the active network
 * internet. tearDown ends the kept activities before it clears the signed-in account, the user and
 * the server. Each test registers its server answers first, then calls tapOption, then builds the
 * started page from the intent the tap produced.
 */
package com.lorrenia.quasato.connect.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.lorrenia.quasato.feature.login.third.kit.BucketViewModel;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.ThirdPartyModel;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import server.ApiServer;

/** The find-friend page's option rows open their pages, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendOptionsTest {

    /** The phone's contacts as the contacts provider gives them: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort, so every contacts query gets the same single row.
         * The row's three values are laid against whatever columns the caller projects, and addRow
         * throws if the projection has other than three columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1L, "Dora Phone", "555 0101 22"});
            return cursor;
        }
        /**
         * Type lookups and writes do nothing: insert gives null, and delete and update report zero
         * rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Robolectric's application for this test, used for system services, strings, permissions and
     * the package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.start();
        // reset follows start so each test registers its own answers onto the server's reset
        // state.
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "41";
        // Saves a user with id 41 through UserManager so the pages see a current user.
        UserManager.saveUser(me);
        ApiServer.answer("GET", "/friends/recommend", 200, "{\"friends\":[]}");
        // The phone is online (both rows open their pages only then).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever getActiveNetwork returns, so a check of the
        // active network finds internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    @After
    public void tearDown() {
        // Ends the kept activities first, while the server and user they may touch still exist;
        // the signed-in account set by the second test is cleared so it does not carry into the
        // next test.
        Hosts.endAll();
        BucketViewModel.setSignedIn(null);
        UserManager.logout();
        ApiServer.stop();
    }

    /** Opens the find-friend page by its link and taps the option row titled by titleRes. */
    private FindFriendActivity tapOption(int titleRes) throws Exception {
        // setPackage limits the link to this app's own intent filters; the query after ? is empty
        // and carries no parameters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://findfriend/?")).setPackage(app.getPackageName());
        // Hosts.keep holds the controller so tearDown's endAll can end it; setup takes the page
        // through create, start and resume.
        FindFriendActivity page = Hosts.keep(Robolectric.buildActivity(FindFriendActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        String title = app.getString(titleRes);
        // The option rows show asynchronously, so waitFor polls until a shown view carries the
        // title before it is looked up again.
        waitFor(root, () -> findShown(root, title) != null);
        View row = findShown(root, title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return page;
    }

    @Test
    public void theContactsRowListsTheContactsFoundOnTheApp() throws Exception {
        // Registering the provider under the contacts authority routes the page's contacts queries
        // to Contacts; READ_CONTACTS is granted beforehand so the permission check passes.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The upload is answered with an empty list, while the lookup returns user 31 as found on
        // the app, with one friend in total.
        ApiServer.answer("POST", "/contacts", 200, "{\"phone_list\":[]}");
        ApiServer.answer("GET", "/friending/contacts", 200,
                "{\"inside_user_list\":[{\"id\":\"31\",\"stage_name\":\"Dora\",\"is_following\":false}],\"total_friends_num\":1}");

        // getNextStartedActivity takes the intent the tap started, and resolveActivity finds
        // through the manifest which component it targets.
        Intent opened = shadowOf(tapOption(com.melodi.android.melodi.R.string.ContactsFriends)).getNextStartedActivity();
        assertEquals("the row opens the contacts page", ContactsFriendActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());
        // The started page is built from that intent here, since Robolectric records the start but
        // does not launch the page.
        View root = Hosts.keep(Robolectric.buildActivity(ContactsFriendActivity.class, opened).setup()).get().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Dora") != null);
        assertNotNull("the app's user among the contacts is listed", findShown(root, "Dora"));
        // The upload is checked in the server's received log: a POST to a path ending in /contacts
        // whose body holds the provider row's number.
        assertTrue("the phone's contact was sent", ApiServer.INSTANCE.getReceived().stream().anyMatch(r ->
                r.getMethod().equals("POST") && r.getPath().endsWith("/contacts") && r.getBody().contains("555 0101 22")));
        // The provider row's name also shows, as the contact offered an invite.
        assertNotNull("the contact not on the app is offered for an invite", findShown(root, "Dora Phone"));
    }

    @Test
    public void theFacebookRowListsTheFriendsOnceTheTokenIsUploaded() throws Exception {
        // A signed-in third-party account holding the token fb-token, which the upload must carry;
        // tearDown clears it.
        BucketViewModel.setSignedIn(new ThirdPartyModel.FacebookModel("fb-token"));
        // The connect status lists one account with status 0; the upload and the friends lookup
        // are answered after it.
        ApiServer.answer("GET", "/connect", 200, "{\"account_list\":[{\"account_status\":0}]}");
        ApiServer.answer("POST", "/connect/facebook", 200, "{}");
        ApiServer.answer("GET", "/friending/facebook", 200,
                "{\"inside_user_list\":[{\"id\":\"51\",\"stage_name\":\"Finn\",\"is_following\":false}]}");

        FindFriendActivity page = tapOption(com.melodi.android.melodi.R.string.FacebookFriends);
        // The first time, a dialog tells what the page does; Continue opens it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // getLatestDialog is the dialog the tap showed; the button with the right-hand button text
        // is the one tapped.
        findShown(dialog, app.getString(com.melodi.android.melodi.R.string.user_facebook_friend_dialog_button_right)).performClick();
        // The started intent is read from the find-friend page's shadow, since the dialog's button
        // starts the page from there.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("the row opens the third-party friends page", ThirdPartyFriendActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());

        View friends = Hosts.keep(Robolectric.buildActivity(ThirdPartyFriendActivity.class, opened).setup()).get().getWindow().getDecorView();
        waitFor(friends, () -> findShown(friends, "Finn") != null);
        assertNotNull("the Facebook friend on the app is listed", findShown(friends, "Finn"));
        // lastTo gives the last request received at the path; its body must hold the token.
        assertTrue("the signed-in account's token was uploaded", ApiServer.lastTo("/connect/facebook").getBody().contains("fb-token"));
    }
}
