/*
 * Tests the edit-tags page. The data answer gives Rock as chosen and a Music group holding Rock
 * and Jazz. Clicking Jazz's parent inside view_pager adds it to rv_selected_tags. Done posts to
 * save and sends a TagsSavedEvent with both tags. The private waitFor also measures and lays out
 * the root each round so that newly bound rows become findable. findText walks the view tree
 * depth-first.
 */
package com.lorrenia.quasato.usertags.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bus.EventBus;
import events.TagsSavedEvent;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/** Pick user tags: the chosen and official tags load from the server, a tapped tag joins the chosen ones, and Done saves them. */
@RunWith(RobolectricTestRunner.class)
public class EditUserTagsTest {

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
     * Each of up to 500 rounds idles the main looper, lays the root out at 1080 by 1920, and
     * sleeps 10 ms. The final assertTrue fails without a message.
     */
    private static void waitFor(View root, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first shown TextView, depth-first, whose text equals the given string.
     * contentEquals compares against the CharSequence, so styled text still matches. Hidden views
     * are skipped, and null means nothing matched.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedTagIsSavedWithTheChosenOnes() throws Exception {
        // Rock appears in select_tags and, with is_select true, in the group. Jazz is unselected,
        // so the chosen list starts with one item.
        ApiServer.answer("GET", "/user-tag/data", 200, "{\"select_tags\":[\"Rock\"],\"official_tags\":[{\"title\":\"Music\",\"icon\":\"\","
                + "\"tags\":[{\"tag\":\"Rock\",\"is_select\":true},{\"tag\":\"Jazz\",\"is_select\":false}]}]}");
        ApiServer.answer("POST", "/user-tag/save", 200, "{\"rst\":true}");
        List<TagsSavedEvent> saved = new ArrayList<>();
        Disposable sub = EventBus.getInstance().toObservable(TagsSavedEvent.class).subscribe(saved::add);

        EditUserTagsActivity activity = Hosts.keep(Robolectric.buildActivity(EditUserTagsActivity.class).setup()).get();
        View root = activity.getWindow().getDecorView();
        RecyclerView chosen = activity.findViewById(R.id.rv_selected_tags);
        // Both the single chosen item and a shown Jazz are awaited before tapping, so the click
        // has a target.
        waitFor(root, () -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() == 1 && findText(root, "Jazz") != null);

        ((View) findText(activity.findViewById(R.id.view_pager), "Jazz").getParent()).performClick();
        // The chosen count going from 1 to 2 shows Jazz joined Rock.
        waitFor(root, () -> chosen.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.tv_done).performClick();
        waitFor(root, () -> !saved.isEmpty());
        sub.dispose();

        // The already chosen Rock comes first, followed by the tapped Jazz.
        assertEquals(List.of("Rock", "Jazz"), saved.get(0).getTags());
        assertTrue(activity.isFinishing());
        ApiServer.Received save = ApiServer.lastTo("/user-tag/save");
        assertEquals("POST", save.getMethod());
        // The body is checked only for both names, not for their order or format.
        assertTrue(save.getBody(), save.getBody().contains("Rock") && save.getBody().contains("Jazz"));
    }
}
