/*
 * Tests the create-tag page. Typed text is trimmed and searched, and the list shows the typed word
 * followed by the server's suggestion. Confirm posts the word to create-custom and hands the
 * server's use_tag back as a TagSelectedEvent before finishing. The EventBus subscription is made
 * before the page is built and disposed once an event arrives. The private waitFor polls with
 * main-looper idling up to 500 times.
 */
package com.lorrenia.quasato.usertags.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bus.EventBus;
import events.TagSelectedEvent;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/** Create a user tag: the typed word is searched, offered as a new tag, created on the server and handed back. */
@RunWith(RobolectricTestRunner.class)
public class CreateUserTagsTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    /**
     * Each of up to 500 rounds idles the main looper and sleeps 10 ms. The final assertTrue fails
     * without a message.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTypedTagIsSearchedCreatedAndHandedBack() throws Exception {
        // The suggestion, karaoke night, and the created tag, Karaoke, each differ from the typed
        // word. This lets the asserts tell which value the page passed on.
        ApiServer.answer("GET", "/user-tag/suggest", 200, "{\"tags\":[{\"tag\":\"karaoke night\"}]}");
        ApiServer.answer("POST", "/user-tag/create-custom", 200, "{\"use_tag\":\"Karaoke\"}");
        List<TagSelectedEvent> picked = new ArrayList<>();
        Disposable sub = EventBus.getInstance().toObservable(TagSelectedEvent.class).subscribe(picked::add);

        CreateUserTagsActivity activity = Hosts.keep(Robolectric.buildActivity(CreateUserTagsActivity.class).setup()).get();
        TextView confirm = activity.findViewById(R.id.confirm_tv);
        assertFalse("nothing typed, nothing to confirm", confirm.isEnabled());

        ((EditText) activity.findViewById(R.id.input)).setText(" karaoke ");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the typed word first, then the server's suggestion
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(confirm.isEnabled());
        // karaoke has 7 letters, so the counter shows the trimmed length over 12. Counting the two
        // spaces, it would read 9/12.
        assertEquals("7/12", ((TextView) activity.findViewById(R.id.count_text)).getText().toString());
        assertTrue(ApiServer.lastTo("/user-tag/suggest").getQuery().contains("keyword=karaoke"));

        confirm.performClick();
        waitFor(() -> !picked.isEmpty());
        sub.dispose();

        // The handed-back tag is the server's Karaoke, not the lowercase typed word.
        assertEquals("the server's tag is handed back", "Karaoke", picked.get(0).getTag());
        // The event must be sent with selected set to false.
        assertFalse(picked.get(0).getSelected());
        assertTrue(activity.isFinishing());
        ApiServer.Received create = ApiServer.lastTo("/user-tag/create-custom");
        assertEquals("POST", create.getMethod());
        assertTrue(create.getBody(), create.getBody().contains("\"word\":\"karaoke\""));
    }
}
