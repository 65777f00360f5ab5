/*
 * Drives the playlist page's comment panel against ApiServer through three helpers, called in
 * order. openPlayList builds the detail page for playlist 99 and waits until its name shows;
 * openCommentPanel clicks the comment button and, once "Great list" appears, finds the panel by
 * its class-name tag; send opens the input child fragment, types the text and clicks its send
 * button. One test answers the new comment with success and expects it in the list. The other
 * answers 403 with an error message and expects the comment kept, with that message on screen.
 * Each test destroys its detail page at the end.
 */
package com.lorrenia.quasato.playlist.comment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorrenia.quasato.playlist.PlayListDetailActivity;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import host.Screens;
import server.ApiServer;

/**
 * The playlist page's comment button opens its comment panel with the comments from the API
 * replacement; a comment typed in the panel's input is sent there and joins the list; one the server
 * refuses stays in the list, marked with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListContentCommentFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        // The stage name "Me" matches the user in the add_comment answer.
        user.stageName = "Me";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theCommentPanelListsTheCommentsAndSendsANewOne() throws Exception {
        // The answer echoes the comment back for playlist 99 with id "2", after the existing
        // comment "1".
        ApiServer.answer("POST", "/playlist/add_comment", 200, "{\"playlist_id\":99,\"comment_id\":\"2\","
                + "\"comment\":\"Love it\",\"user_id\":\"5\",\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"}}");
        ActivityController<PlayListDetailActivity> detailPage = openPlayList();
        View root = detailPage.get().getWindow().getDecorView();
        Fragment panel = openCommentPanel(detailPage.get());
        // Opening the panel must already have asked for playlist 99's comment list.
        assertTrue(ApiServer.lastTo("/playlist/comment_level_list").getQuery().contains("playlist_id=99"));

        send(panel, "Love it");
        // Waits for both the row and the request, so both checks below run against a finished
        // send.
        Screens.waitFor(root, () -> Screens.find(panel.getView(), "Love it") != null
                && ApiServer.lastTo("/playlist/add_comment") != null);

        ApiServer.Received sent = ApiServer.lastTo("/playlist/add_comment");
        assertNotNull("the comment was sent", sent);
        // The body must hold both the text and the playlist id 99.
        assertTrue(sent.getBody(), sent.getBody().contains("Love it") && sent.getBody().contains("99"));
        assertNotNull("the new comment joins the list", Screens.find(panel.getView(), "Love it"));
        // The playlist page's requests end with it, not in a later test.
        detailPage.pause().stop().destroy();
    }

    @Test
    public void aRefusedCommentShowsTheServersReasonOnItsRow() throws Exception {
        // A 403 whose body carries an error code and a message; the message is the text the failed
        // row must show.
        ApiServer.answer("POST", "/playlist/add_comment", 403,
                "{\"error\":{\"code\":301002,\"message\":\"Comments are closed here\"}}");
        ActivityController<PlayListDetailActivity> detailPage = openPlayList();
        View root = detailPage.get().getWindow().getDecorView();
        Fragment panel = openCommentPanel(detailPage.get());

        send(panel, "Love it");
        // Waits until the request has gone out and the reason is on screen.
        Screens.waitFor(root, () -> ApiServer.lastTo("/playlist/add_comment") != null
                && Screens.find(panel.getView(), "Comments are closed here") != null);

        assertNotNull("the comment stays in the list", Screens.find(panel.getView(), "Love it"));
        // The row's failed mark tells the server's reason, as the resend's failure does (not the HTTP status line).
        assertNotNull("the failed row tells the server's reason", Screens.find(panel.getView(), "Comments are closed here"));
        detailPage.pause().stop().destroy();
    }

    /** The playlist page (playlist 99, from the API replacement, with one comment), its name shown. */
    private static ActivityController<PlayListDetailActivity> openPlayList() throws InterruptedException {
        // The detail answer's owner is user "8", not the saved user "5", and the playlist has no
        // songs.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"8\",\"stage_name\":\"Ann\"},\"record_total\":0,\"play_total\":3},\"sms\":[]}");
        // One comment, "Great list", which openCommentPanel waits for as the sign that the panel
        // has loaded.
        ApiServer.answer("GET", "/playlist/comment_level_list", 200, "{\"comment_num\":1,\"items\":[{\"playlist_id\":99,"
                + "\"comment_id\":\"1\",\"comment\":\"Great list\",\"user_id\":\"8\",\"user\":{\"id\":\"8\",\"stage_name\":\"Ann\"}}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        ActivityController<PlayListDetailActivity> detailPage = Robolectric.buildActivity(PlayListDetailActivity.class, open).setup();
        PlayListDetailActivity detail = detailPage.get();
        TextView name = detail.findViewById(R.id.atv_title_song_list_detail);
        // A filled title shows that the detail answer has been applied.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> name.getText().length() > 0);
        return detailPage;
    }

    /** The page's comment button opens its comment panel, which lists the comment. */
    private static Fragment openCommentPanel(PlayListDetailActivity detail) throws InterruptedException {
        View root = detail.getWindow().getDecorView();
        detail.findViewById(R.id.ll_comment).performClick();
        Screens.waitFor(root, () -> Screens.find(root, "Great list") != null);
        // The panel is looked up by a tag equal to PlayListContentCommentFragment's class name;
        // under any other tag this returns null and the next check fails.
        Fragment panel = detail.getSupportFragmentManager().findFragmentByTag(PlayListContentCommentFragment.class.getName());
        assertNotNull("the comment panel is shown", panel);
        return panel;
    }

    /** Types [text] in the panel's input and sends it. */
    private static void send(Fragment panel, String text) throws InterruptedException {
        // Clicking the input container opens PlayListInputCommentFragment in the panel's child
        // fragment manager, where it is found by its class-name tag.
        panel.getView().findViewById(R.id.comment_bottom_input_container).performClick();
        Screens.waitFor(panel.requireActivity().getWindow().getDecorView(), () -> panel.getChildFragmentManager()
                .findFragmentByTag(PlayListInputCommentFragment.class.getName()) != null);
        DialogFragment input = (DialogFragment) panel.getChildFragmentManager()
                .findFragmentByTag(PlayListInputCommentFragment.class.getName());
        View inputView = input.getView();
        // The input's root view is treated as a ViewGroup with the EditText as child 0 and the
        // send Button as child 1, so a different child order breaks these casts.
        EditText box = (EditText) ((android.view.ViewGroup) inputView).getChildAt(0);
        Button send = (Button) ((android.view.ViewGroup) inputView).getChildAt(1);
        box.setText(text);
        send.performClick();
    }
}
