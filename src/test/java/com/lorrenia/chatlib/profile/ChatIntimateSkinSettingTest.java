/*
 * Robolectric tests of the friend chat skin screen against the API replacement (ApiServer). Each
 * test stubs the config read and the update, opens ChatIntimateSkinSettingActivity for target 42,
 * waits until four rows are bound and laid out, taps the row at index 1 and confirms the dialog
 * that opens. The first test then expects an update naming skin 7 and a second read of the config.
 * The second answers the update with 403 and expects the server's message as a toast, a single
 * read and an unchanged list.
 */
package com.lorrenia.chatlib.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import server.ApiServer;

/** A friend's chat skins: the earned bubbles and backgrounds are listed, and a picked one is put on; a refused one is told. */
@RunWith(RobolectricTestRunner.class)
public class ChatIntimateSkinSettingTest {

    /**
     * One friend, one bubble (id 7, the one both tests pick) and one background; each group is
     * shown under a title row, which gives the four rows the tests wait for.
     */
    private static final String SKINS = "{\"friend\":{\"name\":\"Ann\"},"
            + "\"chat_bubble\":{\"bubbles\":[{\"id\":7,\"type\":\"bubble\",\"name\":\"Pink\",\"category_name\":\"bubble\",\"expire_time\":1700000000,\"is_active\":false}]},"
            + "\"chat_background\":{\"backgrounds\":[{\"id\":9,\"type\":\"background\",\"name\":\"Stars\",\"category_name\":\"background\",\"expire_time\":1700000000,\"is_active\":true}]}}";

    @Before
    public void startServer() {
        // The server is started and reset before every test; the counts of recorded reads asserted
        // below rely on each test's record starting fresh.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Activities held by Hosts.keep are ended before the server they read from is stopped.
        Hosts.endAll();
        ApiServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, about five seconds in all: each round runs the main looper's
        // queued work, then sleeps 10 ms so that work on other threads can move on.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here
        // rather than in a later and less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theSkinsAreListedAndAPickedOneIsPutOn() throws Exception {
        // Both endpoints are stubbed before the activity is built, since the screen reads the
        // config without any tap.
        ApiServer.answer("GET", "/app/chat/intimate-config", 200, SKINS);
        ApiServer.answer("POST", "/app/chat/intimate-config-update", 200, "{}");

        // The screen sends this target id extra as friend_uid, as checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatIntimateSkinSettingActivity.class)
                .putExtra(ChatIntimateSkinSettingActivity.KEY_TARGET_ID, 42L);
        ChatIntimateSkinSettingActivity activity =
                Hosts.keep(Robolectric.buildActivity(ChatIntimateSkinSettingActivity.class, intent).setup()).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A title and the bubble, then a title and the background.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // The id travels in the read's query string, for example friend_uid=42.
        assertTrue(ApiServer.lastTo("/app/chat/intimate-config").getQuery().contains("friend_uid=42"));
        // The tip shows the friend's name, taken from the config's friend object.
        assertTrue(((TextView) activity.findViewById(R.id.tip_view)).getText().toString().contains("Ann"));

        // Index 1 is the bubble row, the first row under its title, so the update should name id
        // 7; childCount 4 in the wait makes sure this child view exists.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is looked up by the tag it is shown under; the idle just above lets
        // the show run first.
        ChatSkinSetEnsureDialog dialog = (ChatSkinSetEnsureDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ChatIntimateSkinSettingFragment");
        assertNotNull(dialog);
        // Confirming sends the update, after which the screen reads the config again.
        dialog.binding.btnEnsure.performClick();

        // The list is read again after the change.
        waitFor(() -> ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/app/chat/intimate-config")).count() == 2);
        // The endsWith filter in the count above does not match the update's path, which ends in
        // -update, so a count of 2 means the first load plus one reload.
        ApiServer.Received set = ApiServer.lastTo("/app/chat/intimate-config-update");
        assertEquals("POST", set.getMethod());
        // In the body the friend id is a JSON string, "42", although it came in as a long extra.
        assertTrue(set.getBody(), set.getBody().contains("\"friend_uid\":\"42\""));
        assertTrue(set.getBody(), set.getBody().contains("\"id\":7"));
        // For a picked skin the test expects action 1.
        assertTrue(set.getBody(), set.getBody().contains("\"action\":1"));
    }

    @Test
    public void aSkinTheServerRefusesToastsItsMessageAndKeepsTheList() throws Exception {
        ApiServer.answer("GET", "/app/chat/intimate-config", 200, SKINS);
        // The refusal carries a code and a message inside an error object, and the screen is
        // expected to show the message text.
        ApiServer.answer("POST", "/app/chat/intimate-config-update", 403, "{\"error\":{\"code\":40302,\"message\":\"Not earned yet\"}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatIntimateSkinSettingActivity.class)
                .putExtra(ChatIntimateSkinSettingActivity.KEY_TARGET_ID, 42L);
        ChatIntimateSkinSettingActivity activity =
                Hosts.keep(Robolectric.buildActivity(ChatIntimateSkinSettingActivity.class, intent).setup()).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);

        // This is the same pick as in the first test: the bubble row, then the dialog's confirm.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ChatSkinSetEnsureDialog) activity.getSupportFragmentManager().findFragmentByTag("ChatIntimateSkinSettingFragment"))
                .binding.btnEnsure.performClick();

        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on a null.
        waitFor(() -> "Not earned yet".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Only the first read is recorded, because a refused update brings no reload.
        assertEquals("a refused skin reads the list no more", 1,
                ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/app/chat/intimate-config")).count());
        // The adapter keeps its four rows after the refusal.
        assertEquals("the list stays", 4, list.getAdapter().getItemCount());
    }
}
