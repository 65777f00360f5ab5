/*
 * Tests the share page that a recording's info page opens once its info is saved. Canned answers
 * cover share info, family recommendation and join, party and live suggestions, rank content and
 * song detail. openSharePage stores a draft for recording r1 and launches UpdateRecordInfoActivity
 * from a bare host activity with a PublishRecordBean. It then clicks done and builds
 * ShareRecordActivity from the started intent it finds. Each test waits on the page's decor view
 * for a card or a request, then checks texts, queries, bodies, toasts or the next started intent.
 * tearDown deletes the draft after Hosts.endAll.
 */
package com.lorrenia.quasato.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.activity.SingSongDetailActivity;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.general.bean.PublishRecordBean;
import com.lorrenia.quasato.publish.edit.UpdateRecordInfoActivity;
import com.lorrenia.quasato.share.model.ShareType;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.Recording;
import cache.CacheManager;
import draft.DraftManager;
import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/**
 * After a recording's info is saved, its info page opens the share page (ShareRecordActivity) for
 * the recording's draft: it shows the recording and its targets, and a target shares the
 * recording's share info from the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordActivityTest {

    /**
     * Set by openSharePage; it stays null if a test fails before that, so tearDown deletes only a
     * draft that was made.
     */
    private Recording draft;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // the share info a page before kept for r1 (another class's recording r1) would stand in for the asked one
        App.getContext().getSharedPreferences(CacheManager.STORE, Context.MODE_PRIVATE).edit().remove(ShareConstants.INSTANCE.getCacheKeyShareInfoPrefix() + "r1").commit();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Deleting r1's draft keeps it out of later tests that build their own draft with the same
        // id.
        if (draft != null) DraftManager.getInstance().delete(draft.getId());
        ApiServer.stop();
    }

    private ShareRecordActivity openSharePage() throws InterruptedException {
        // No starter: the bean names no user who started the recording.
        return openSharePage(null);
    }

    /** Saves the info page of recording r1's draft (an audio recording of song s1, started by starter) and opens the share page it starts. */
    private ShareRecordActivity openSharePage(UserModel starter) throws InterruptedException {
        draft = new Recording();
        draft.setRecordingId("r1");
        draft.setSmId("sm1");
        draft.setSongId("s1");
        draft.setSongName("Hello");
        // The draft is stored before the info page launches, because the share page is checked
        // below to stay open for the recording's draft.
        DraftManager.getInstance().update(draft);
        PublishRecordBean bean = new PublishRecordBean();
        bean.setRecordingId("r1");
        bean.setMediaType("audio");
        bean.setUserStartRecording(starter);
        Activity host = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // The launch only queues an intent on the host's shadow; the next line builds the info
        // page from that intent.
        UpdateRecordInfoActivity.Launcher.launch(host, false, "r1", bean);
        UpdateRecordInfoActivity info = Hosts.keep(Robolectric.buildActivity(UpdateRecordInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup()).get();

        info.findViewById(R.id.tv_done_activity_update_record_info).performClick();
        // The share page's intent is looked for only after the info page is finishing.
        Screens.waitFor(info.getWindow().getDecorView(), info::isFinishing);
        // The page closing its task may open the splash too (the application's task watch).
        Intent opened = shadowOf(info).getNextStartedActivity();
        // Skips started intents whose component is not ShareRecordActivity, such as the splash;
        // the loop reads the component of each intent it meets.
        while (opened != null && !ShareRecordActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(info).getNextStartedActivity();
        }
        assertNotNull("the share page opens", opened);
        ShareRecordActivity page = Hosts.keep(Robolectric.buildActivity(ShareRecordActivity.class, opened).setup()).get();
        assertTrue("the page stays for the recording's draft", !page.isFinishing());
        return page;
    }

    @Test
    public void savedInfoOpensTheSharePageWhichSharesTheRecording() throws Exception {
        ApiServer.answer("GET", "/recordings/r1/share", 200, "{\"recording_id\":\"r1\",\"share_title\":\"Ana sings Hello\","
                + "\"share_description\":\"Listen\",\"share_link\":\"https://melodi.example/r/r1\"}");
        ShareRecordActivity page = openSharePage();
        // Targets are found by their tag, which holds the type's id, inside the share holder.
        View whatsApp = page.findViewById(R.id.rl_share_holder).findViewWithTag(ShareType.TYPE_WHATSAPP.getTypeId());
        assertNotNull("the targets show", whatsApp);
        // Waits for the share-info request before the tap, so the target shares the fetched info.
        Screens.waitFor(page.getWindow().getDecorView(), () -> ApiServer.lastTo("/recordings/r1/share") != null);
        whatsApp.findViewById(R.id.item_rl).performClick();

        Intent sent = shadowOf(page).getNextStartedActivity();
        assertNotNull("the recording goes to WhatsApp", sent);
        // The package is set so the send goes straight to that app, and its text must carry the
        // share link from the canned answer.
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://melodi.example/r/r1"));
    }

    @Test
    public void aRecommendedFamilyIsAskedToJoin() throws Exception {
        ApiServer.answer("GET", "/family/recommend/after-publish", 200,
                "{\"families\":[{\"family_id\":\"7\",\"family_name\":\"Night Singers\"}]}");
        // The join answer only accepts; the test checks the body the page sent.
        ApiServer.answer("PATCH", "/family/join", 200, "{}");
        ShareRecordActivity page = openSharePage();
        View root = page.getWindow().getDecorView();
        // The family row may be missing or hidden until the recommendation arrives, so it is
        // checked for null before its visibility is read.
        Screens.waitFor(root, () -> page.findViewById(R.id.lyt_family1) != null && page.findViewById(R.id.lyt_family1).getVisibility() == View.VISIBLE);
        assertEquals("Night Singers", ((TextView) page.findViewById(R.id.lyt_family1).findViewById(R.id.tv_family_name)).getText().toString());
        // The query is exactly the recording's id from the bean, with no other parameters.
        assertEquals("the page asked for the recording's families", "record_id=r1", ApiServer.lastTo("/family/recommend/after-publish").getQuery());

        page.findViewById(R.id.btn_apply).performClick();
        Screens.waitFor(root, () -> ApiServer.lastTo("/family/join") != null);
        // family_ids is sent as a number array, [7], though the recommendation gave the id as the
        // string "7".
        assertTrue(ApiServer.lastTo("/family/join").getBody(), ApiServer.lastTo("/family/join").getBody().contains("\"family_ids\":[7]"));
    }

    @Test
    public void aRefusedJoinShowsTheServersMessage() throws Exception {
        ApiServer.answer("GET", "/family/recommend/after-publish", 200,
                "{\"families\":[{\"family_id\":\"7\",\"family_name\":\"Night Singers\"}]}");
        // A 403 whose error body carries its own message; the toast must show that message.
        ApiServer.answer("PATCH", "/family/join", 403, "{\"error\":{\"code\":403,\"message\":\"You already asked to join\"}}");
        ShareRecordActivity page = openSharePage();
        View root = page.getWindow().getDecorView();
        Screens.waitFor(root, () -> page.findViewById(R.id.lyt_family1) != null && page.findViewById(R.id.lyt_family1).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_apply).performClick();
        // Polls for a toast rather than a view, because the toast is not part of the page's view
        // tree.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // String.valueOf turns the toast's text, which may be a CharSequence, into a String for
        // the comparison.
        assertEquals("the server's message, not the HTTP status", "You already asked to join", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRecommendedPartyAndLiveOpenFromTheirCards() throws Exception {
        ApiServer.answer("GET", "/ktv/singuserinfos", 200, "{\"partyItemList\":[{\"room_name\":\"Hello Party\",\"url\":\"sm://search\"}]}");
        ApiServer.answer("GET", "/live/get-recording-recommend-live", 200,
                "{\"data\":{\"live_id\":\"L1\",\"live_name\":\"Ana Live\",\"live_tag\":\"Singing\",\"deeplink\":\"sm://search\"}}");
        ShareRecordActivity page = openSharePage();
        View party = page.findViewById(R.id.lyt_party_recommend);
        View live = page.findViewById(R.id.lyt_live_recommend);
        Screens.waitFor(page.getWindow().getDecorView(), () -> party.getVisibility() == View.VISIBLE && live.getVisibility() == View.VISIBLE);
        // song_id comes from the draft's song s1, and scene_type must be 4 as the page sends it.
        assertEquals("the page asked for the song's parties", "song_id=s1&scene_type=4", ApiServer.lastTo("/ktv/singuserinfos").getQuery());
        assertEquals("Hello Party", ((TextView) party.findViewById(R.id.A1)).getText().toString());
        assertEquals("Ana Live", ((TextView) live.findViewById(R.id.V4)).getText().toString());

        // Each pass clicks the card's control and takes the next started intent, so the party's
        // start is used up before the live card is tapped.
        for (View card : new View[] {party, live}) {
            card.findViewById(R.id.j4).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull("the card's link is opened", opened);
            assertEquals(SearchActivity.class.getName(), page.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        }
    }

    @Test
    public void aJoinedRecordingShowsItsStartersFollowCard() throws Exception {
        // The starter reaches the page through the bean that openSharePage(starter) fills.
        UserModel starter = new UserModel();
        starter.userID = "u9";
        starter.name = "Bob";
        ApiServer.answer("GET", "/family/recommend/after-publish", 200,
                "{\"families\":[{\"family_id\":\"7\",\"family_name\":\"Night Singers\"}]}");
        ShareRecordActivity page = openSharePage(starter);
        View card = page.findViewById(R.id.share_record_follow);
        // beside the recommended family, the page's presenter offers (once the family call ends) the starter that the
        // recording's bean names
        Screens.waitFor(page.getWindow().getDecorView(), () -> card.getVisibility() == View.VISIBLE);
        assertEquals("the starter's follow card shows", View.VISIBLE, card.getVisibility());
        assertEquals("Bob", ((TextView) card.findViewById(R.id.follow_user_name).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRefusedFamilyRecommendationStillShowsTheStartersFollowCard() throws Exception {
        UserModel starter = new UserModel();
        starter.userID = "u9";
        starter.name = "Bob";
        ApiServer.answer("GET", "/family/recommend/after-publish", 500, "{\"error\":{\"code\":500,\"message\":\"busy\"}}");
        ShareRecordActivity page = openSharePage(starter);
        View card = page.findViewById(R.id.share_record_follow);
        // Requests.asked makes sure the refused family call was made first, so a visible card
        // shows it survived the refusal and not only a state from before the call.
        Screens.waitFor(page.getWindow().getDecorView(), () -> Requests.asked("/family/recommend/after-publish") && card.getVisibility() == View.VISIBLE);
        assertEquals("the starter's follow card shows once the family call ends refused", View.VISIBLE, card.getVisibility());
        assertEquals("Bob", ((TextView) card.findViewById(R.id.follow_user_name).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theRankCardsButtonOpensTheSongsPage() throws Exception {
        // The song-detail answer is for the song page built later from the rank button's link.
        ApiServer.answer("GET", "/app/contents", 200, "{\"share_recording_rank\":{\"title\":\"Hello's chart\",\"content\":\"Your take is third\"}}");
        ApiServer.answer("GET", "/songs/s1", 200, "{\"id\":\"s1\",\"title\":\"Hello\",\"artist\":\"Ann\",\"record_count\":1}");
        ShareRecordActivity page = openSharePage();
        View rank = page.findViewById(R.id.share_record_rank);
        Screens.waitFor(page.getWindow().getDecorView(), () -> rank.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_share_rank_button).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("the song's link is opened", opened);
        // the link (sm://songdetail, the song's id and name) reaches the song's page, which asks for the song it names
        assertNotNull("a page takes " + opened.getData(), page.getPackageManager().resolveActivity(opened, 0));
        assertEquals(SingSongDetailActivity.class.getName(), page.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // Counted before the song page is built, so the wait below sees a new ask from that page
        // and not an earlier request to the same path.
        long asked = songAsks();
        SingSongDetailActivity song = Hosts.keep(Robolectric.buildActivity(SingSongDetailActivity.class, opened).setup()).get();
        Screens.waitFor(song.getWindow().getDecorView(), () -> songAsks() > asked);
        assertTrue("the song's page asks for song s1", songAsks() > asked);
    }

    /**
     * Counts every received request whose path ends in /songs/s1, so a new ask can be told apart
     * from older ones.
     */
    private static long songAsks() {
        return ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/songs/s1")).count();
    }
}
