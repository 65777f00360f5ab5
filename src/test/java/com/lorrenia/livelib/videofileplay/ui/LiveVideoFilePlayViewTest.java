/*
 * Drives the video file play view end to end against a real streamer object: a path posted on the
 * app's event bus starts playback, and direct onClick calls then switch between stopping and
 * opening the file list. The view is bound to the streamer before any event is posted, so the
 * posted path has a streamer to play into.
 */
package com.lorrenia.livelib.videofileplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jalbetec.user.LiveMainStreamer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.VideoFilePathSelectEvent;
import bus.EventBus;
import host.Hosts;

/** A video path picked from the live's file list plays into the stream; a tap stops it, the next opens the list. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoFilePlayViewTest {

    @After
    public void endScreens() {
        // Runs after the test, as JUnit's @After, so the activity from Hosts.start() is ended
        // before the next test class runs.
        Hosts.endAll();
    }

    @Test
    public void aPickedPathPlaysUntilTappedAndTheNextTapOpensTheList() {
        FragmentActivity activity = Hosts.start();
        LiveVideoFilePlayView view = new LiveVideoFilePlayView(activity, null);
        activity.setContentView(view);
        LiveMainStreamer streamer = new LiveMainStreamer();
        // Binding comes before the post below; the checks that follow read the playing file and
        // its surface from this streamer.
        view.bindStreamer(streamer);

        // The file list posts the picked path on the app's bus as it closes.
        EventBus.getDefault().post(new VideoFilePathSelectEvent("/videos/clip.mp4"));
        assertEquals("/videos/clip.mp4", streamer.getPlayingVideoFile());
        assertEquals(View.VISIBLE, view.getVisibility());
        // The view shows the video by putting a SurfaceView first among its children, and that
        // same surface is the one the streamer reports.
        assertTrue(view.getChildAt(0) instanceof SurfaceView);
        assertEquals(view.getChildAt(0), streamer.getVideoFileSurface());

        // A fresh, unattached ImageView stands in as the clicked view; onClick is called directly,
        // not through performClick.
        ImageView button = new ImageView(activity);
        // The first click, while a file plays, stops it: the streamer's file becomes null and the
        // view hides itself.
        view.onClick(button);
        assertNull(streamer.getPlayingVideoFile());
        assertEquals(View.INVISIBLE, view.getVisibility());
        // The SurfaceView is no longer the first child once playback stops.
        assertTrue(!(view.getChildAt(0) instanceof SurfaceView));

        // A second click, with nothing playing, starts the file list activity instead, as the
        // started intent's class name shows.
        view.onClick(button);
        assertEquals(LiveVideoFilePathListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
