/*
 * Adds the game room fragment to a new activity and runs the main looper for 600 ms. It then
 * checks that the game root holds the player's view and that the resume callback ran once. It also
 * checks that a touch is taken while the activity is resumed and refused after it is paused.
 */
package com.galvenex.unitylib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galvenex.unitylib.view.GameFragmentRootView;
import com.melodi.android.melodi.R;

import gamehost.UnityCallback;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import host.Hosts;

/** The Unity game room on the engine's stand-in: the game sits in the room, runs with the screen and takes its touches. */
@RunWith(RobolectricTestRunner.class)
public class UnityGameRoomFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /**
     * The number of onResumeUnity calls. JUnit makes a new instance for each test, so it starts at
     * 0.
     */
    private int resumed;

    @Test
    public void theGameRunsInTheRoomWhileTheScreenIsInFront() {
        ActivityController<FragmentActivity> controller = Hosts.keep(Robolectric.buildActivity(FragmentActivity.class).setup());
        UnityGameRoomFragment room = UnityGameRoomFragment.Companion.newInstance(false, false, false, false);
        room.setCallback(new UnityCallback() {
            @Override
            public void onResumeUnity() {
                resumed++;
            }

            @Override
            public void onLoadFailed() {
                // Throwing from the callback makes a load failure fail the test.
                throw new AssertionError("the game failed to load");
            }
        });
        // commitNow runs the transaction at once, so the fragment's view exists before the looper
        // is idled.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, room).commitNow();
        // Advances the main looper's clock by 600 ms and runs every task due within it, including
        // work the fragment posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        GameFragmentRootView gameRoot = controller.get().findViewById(R.id.o);
        assertEquals("the player's view is in the room", 1, ((ViewGroup) gameRoot).getChildCount());
        assertEquals(1, resumed);
        // dispatchTouchEvent answers true only if some view in the game root handled the touch.
        assertTrue("a running game takes the touch", gameRoot.dispatchTouchEvent(touch()));

        controller.pause();
        assertFalse("a paused game takes no touch", gameRoot.dispatchTouchEvent(touch()));
    }

    /**
     * A single ACTION_DOWN at (10, 10) with the same down and event time and no meta keys.
     */
    private static MotionEvent touch() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
    }
}
