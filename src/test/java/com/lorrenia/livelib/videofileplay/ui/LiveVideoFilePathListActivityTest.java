/*
 * Puts an mp4 and a text file in the picker's video folder, opens the picker through an explicit
 * intent and subscribes to the bus for path events. A loop idles the looper and lays out the list
 * by hand until a row shows. The test then checks that only the video is listed and that tapping
 * it posts its absolute path and finishes the activity.
 */
package com.lorrenia.livelib.videofileplay.ui;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.videofileplay.viewmodel.LiveVideoFilePathViewModel;
import com.melodi.android.melodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import bus.EventBus;
import event.VideoFilePathSelectEvent;
import io.reactivex.disposables.Disposable;
import host.Hosts;

/** The live's video-file picker lists the videos in its folder and hands the picked one's path on. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoFilePathListActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void pickingAVideoPostsItsPathAndCloses() throws Exception {
        File folder = LiveVideoFilePathViewModel.videoFolder();
        File clip = new File(folder, "clip.mp4");
        // createNewFile returns false if the file already exists, so this assert also catches a
        // file left over from an earlier run.
        assertTrue(clip.createNewFile());
        // A file that is not a video, which the list must leave out.
        new File(folder, "notes.txt").createNewFile();

        List<String> picked = new ArrayList<>();
        // Subscribed before the activity starts, so no event is missed.
        Disposable subscription = EventBus.getDefault().toObservable(VideoFilePathSelectEvent.class)
                .subscribe(event -> picked.add(event.getPath()));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveVideoFilePathListActivity.class);
        // Resolving the intent shows that the manifest declares the activity.
        assertEquals(LiveVideoFilePathListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0).activityInfo.name);
        ActivityController<LiveVideoFilePathListActivity> controller =
                Hosts.keep(Robolectric.buildActivity(LiveVideoFilePathListActivity.class, start).setup());
        LiveVideoFilePathListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.live_video_path_list);

        // The list fills later, so each pass sleeps, drains the main looper and forces a measure
        // and a 500 by 2000 layout, since nothing else lays the list out here; the loop gives up
        // after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 500, 2000);
        }
        assertEquals(1, list.getChildCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_path_name);
        assertEquals("clip.mp4", Screens.shownText(name));

        list.getChildAt(0).performClick();
        // The event is posted by the time the click returns, and it carries the absolute path, not
        // only the name.
        assertEquals(List.of(clip.getAbsolutePath()), picked);
        assertTrue(activity.isFinishing());
        // Disposed so the subscription cannot collect events from other tests.
        subscription.dispose();
    }
}
