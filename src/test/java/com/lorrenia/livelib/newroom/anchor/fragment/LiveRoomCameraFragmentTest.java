package com.lorrenia.livelib.newroom.anchor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalbetec.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Screens;
import liveroom.LiveRoomConfig;
import liveroom.RoomManager;

/**
 * The anchor's camera page in the anchor's own room: on its first show the logged-in user's stream user starts the camera
 * (without the beauty engine, whose libraries don't load here) and is ready once it renders; the room's message 3019
 * shrinks the preview into a draggable small window, whose place the stream user gets as screen fractions; the stream user
 * goes with the anchor's room when the room is released.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCameraFragmentTest {
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() throws Exception {
        if (host != null) host.pause().stop().destroy();
        RoomManager.release();
        com.lorrenia.quasato.user.UserManager.saveUser(null);
        java.lang.reflect.Field enabled = LiveRoomConfig.class.getDeclaredField("xmagicEnabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void theCameraStartsForTheAnchorAndItsSmallWindowPlacesThePreview() throws Exception {
        UserModel me = new UserModel();
        me.userID = "9001";
        com.lorrenia.quasato.user.UserManager.saveUser(me);
        LiveRoomCameraFragment page = new LiveRoomCameraFragment();
        Bundle args = new Bundle();
        args.putString("anchor_uid", "9001");
        page.setArguments(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        UserManager user = room.RoomManager.getCurrentUser();
        assertNotNull(user);
        Screens.idleUntil(user::isReady);
        assertEquals(10000, user.getCameraConfig().getRenderMode());

        Message shrink = Message.obtain();
        shrink.what = 3019;
        RoomManager.sendMessage("9001", shrink);
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNotNull(user.getPreviewLayout());
        assertTrue(user.getPreviewLayout().getWidthRatio() > 0f);
        assertTrue(user.getPreviewLayout().getTop() > 0f);

        RoomManager.release("9001", 0);
        UserManager next = room.RoomManager.getCurrentUser();
        assertNotSame(user, next);
        assertFalse(next.isReady());
    }
}
