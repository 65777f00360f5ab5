/*
 * Binds one Recordings entry through BgmComponent.BgmItem.fromRecordings and
 * BgmComponent.onBindData into a row attached to a plain activity. The test checks the shown texts
 * and the order in which the four listener callbacks fire. The row is then bound a second time
 * with isActive set, to check which of the preparing and play views shows. The listener only
 * appends "kind id" strings to a list, so the order of clicks is what the final list compares
 * against.
 */
package com.quasato.lorrenia.capturelib.talrivia.component;

import host.Screens;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/** A recording used as background music in the capture module's music list: its row, and where its taps go. */
@RunWith(RobolectricTestRunner.class)
public class BgmComponentTest {

    /**
     * Ends each activity registered through Hosts.keep.
     */
    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aRecordingsRowShowsItAndReportsItsTaps() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        Recordings recordings = new Recordings();
        recordings.recording = new RecordingBean();
        recordings.recording.smId = "r1";
        // 95 seconds shows as "01:35": 1 minute and 35 seconds.
        recordings.recording.duration = 95;
        // Given in seconds; the item holds 12000, so fromRecordings multiplies by 1000.
        recordings.recording.soundStartTime = 12;
        recordings.song = new SongBean();
        recordings.song.title = "Hello";
        recordings.user = new UserModel();
        recordings.user.stageName = "Ann";
        BgmComponent.BgmItem item = new BgmComponent.BgmItem(false).fromRecordings(recordings);

        List<String> taps = new ArrayList<>();
        // Every callback records its kind and the item's id, which comes from smId "r1".
        BgmComponent component = new BgmComponent(new BgmComponent.BgmSongInteractionListener() {
            @Override public void onItemClick(BgmComponent.BgmItem i) { taps.add("item " + i.id); }
            @Override public void onUseClick(BgmComponent.BgmItem i) { taps.add("use " + i.id); }
            @Override public void onMoreClick(BgmComponent.BgmItem i) { taps.add("more " + i.id); }
            @Override public void onTrimClick(BgmComponent.BgmItem i) { taps.add("trim " + i.id); }
        }, BgmComponent.PAGE_DEFAULT);
        BgmComponent.ViewHolder holder = component.getViewHolder(new FrameLayout(activity));
        // Puts the row in the activity's window before binding and clicking it.
        activity.setContentView(holder.itemView);
        component.onBindData(holder, item);

        assertEquals(12000, item.soundStartTime);
        assertEquals("Hello", Screens.shownText(holder.getTvSong()));
        assertEquals("Ann", Screens.shownText(holder.getTvSinger()));
        assertEquals("01:35", Screens.shownText(holder.getTvDuration()));
        holder.getTvSingUse().performClick();
        holder.getTvTrim().performClick();
        holder.itemView.performClick();
        // One entry per click, in click order; onMoreClick never fires because the more view is
        // not clicked.
        assertEquals(Arrays.asList("use r1", "trim r1", "item r1"), taps);

        // The row being prepared (a recording is fetched before it plays) shows its progress in place of play.
        item.isActive = true;
        component.onBindData(holder, item);
        assertEquals(View.VISIBLE, holder.getPbPreparing().getVisibility());
        // INVISIBLE rather than GONE, so the play icon keeps its place while the progress shows.
        assertEquals(View.INVISIBLE, holder.getIvPlay().getVisibility());
    }
}
