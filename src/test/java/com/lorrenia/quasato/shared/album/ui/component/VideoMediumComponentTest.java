/*
 * Checks one video cell across two binds of the same holder through VideoMediumComponent.
 * getViewHolder builds the cell and onBindData fills it from a VideoMediumModel. The assertions
 * then read the timer, pick box and block views, and the model the holder last received. Both
 * binds share one uri and one MediumBean, so only the model's own fields change between them.
 */
package com.lorrenia.quasato.shared.album.ui.component;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import com.lorrenia.quasato.shared.album.bean.MediumBean;
import com.lorrenia.quasato.shared.album.ui.AlbumSpec;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/**
 * The album's video cell (no built page lists it yet): a single-pick album hides its pick box, a
 * video shows its length and a picked one its number, and a video without a length hides the timer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMediumComponentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aVideoCellShowsItsLengthAndItsPickNumber() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        VideoMediumComponent component = new VideoMediumComponent();
        // The spec comes from the builder's defaults, and the hidden pick box asserted below is
        // what a cell gets under them. setAlbumSpec$melodi is a Kotlin internal setter as Java
        // sees it, with the module name appended.
        component.setAlbumSpec$melodi(new AlbumSpec.AlbumSpecBuilder().build());
        VideoMediumComponent.ViewHolder holder = component.getViewHolder(new FrameLayout(activity));
        // The holder's view becomes the activity's content, so the cell is in a window while it is
        // bound and read.
        activity.setContentView(holder.itemView);
        Uri uri = Uri.parse("content://media/external/video/media/5");
        MediumBean video = new MediumBean(5L, uri, "video/mp4", "clip", null, 1L, 3_725_000L);

        // The length 3_725_000 ms is 3,725 s, that is 1 h 2 min 5 s, which the timer shows as
        // "1:02:05". The pick number 2 becomes the box's text.
        component.onBindData(holder, new VideoMediumComponent.VideoMediumModel(
                5L, uri, 3_725_000L, false, true, 2, video));
        assertEquals(View.VISIBLE, holder.getTxtTimer().getVisibility());
        assertEquals("1:02:05", Screens.shownText(holder.getTxtTimer()));
        assertEquals(View.GONE, holder.getChtCheck().getVisibility());
        // The box stays checked and keeps its number even while it is hidden.
        assertTrue(holder.getChtCheck().isChecked());
        assertEquals("2", holder.getChtCheck().getText().toString());
        assertEquals(View.GONE, holder.getVewBlock().getVisibility());

        // The second bind changes the id to 6, the length to 0 and both flags, with pick number 0.
        // The timer hides for the zero length and the block view shows.
        component.onBindData(holder, new VideoMediumComponent.VideoMediumModel(
                6L, uri, 0L, true, false, 0, video));
        assertEquals(View.GONE, holder.getTxtTimer().getVisibility());
        assertEquals(View.VISIBLE, holder.getVewBlock().getVisibility());
        // The holder's model is the one from the latest bind, so its id is 6, not 5.
        assertEquals(Long.valueOf(6L), Long.valueOf(holder.getModel().getId()));
    }
}
