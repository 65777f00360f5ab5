/*
 * A RecyclerView backed by LegoAdapter is filled with two small model classes, Title and Count,
 * each paired with a component that binds it into a TextView. The first test lays the list out
 * after each list of items and reads back the texts in order, once for the first list and once for
 * a reordered one with a new Count. The second test checks the error for an item whose class has
 * no component.
 */
package com.quavarex.lego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/** A Lego list: each item is bound by the component registered for its class. */
@RunWith(RobolectricTestRunner.class)
public class LegoAdapterTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    static class Title {
        final String text;

        Title(String text) {
            this.text = text;
        }
    }

    static class Count {
        final int value;

        Count(int value) {
            this.value = value;
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(TextView view) {
            super(view);
        }
    }

    static class TitleComponent extends LegoComponent<TextHolder, Title> {
        @Override
        public TextHolder getViewHolder(ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindData(TextHolder holder, Title model) {
            ((TextView) holder.itemView).setText(model.text);
        }
    }

    static class CountComponent extends LegoComponent<TextHolder, Count> {
        @Override
        public TextHolder getViewHolder(ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindData(TextHolder holder, Count model) {
            ((TextView) holder.itemView).setText("#" + model.value);
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and layout() then forces a pass at 500 by 2000, so
     * the children read here match the adapter's latest data without a frame being drawn.
     */
    private static List<String> shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void bindsEachItemWithItsComponentAndAppliesDiffs() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // No animator, so rows being changed are not kept as extra children during a change and
        // the child count equals the item count.
        list.setItemAnimator(null);
        activity.setContentView(list, new FrameLayout.LayoutParams(500, 2000));
        LegoAdapter adapter = new LegoAdapter();
        adapter.D(true);
        adapter.x(new TitleComponent());
        adapter.x(new CountComponent());
        list.setAdapter(adapter);

        Title songs = new Title("Songs");
        adapter.q(Arrays.asList(songs, new Count(3)));
        assertEquals(Arrays.asList("Songs", "#3"), shown(list));

        // The same songs instance moves from first to second while Count(3) gives way to a new
        // Count(4); the shown texts must follow the new order.
        adapter.q(Arrays.asList(new Count(4), songs));
        assertEquals(Arrays.asList("#4", "Songs"), shown(list));
        assertEquals(2, adapter.u().size());
    }

    @Test
    public void anItemWithoutAComponentIsReported() {
        LegoAdapter adapter = new LegoAdapter();
        adapter.x(new TitleComponent());
        adapter.q(Arrays.asList(new Title("a"), "plain text"));
        LegoException e = assertThrows(LegoException.class, () -> adapter.getItemViewType(1));
        assertEquals("Data class `java.lang.String` is NOT registered.", e.getMessage());
    }
}
