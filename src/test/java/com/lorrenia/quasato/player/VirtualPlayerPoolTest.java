/*
 * Sets a total memory of 4 GB on the shadow ActivityManager before building VirtualPlayerPool. It
 * prepares two feed cards with indexes 0 and 1, then switches between them. After switching on the
 * first card, the current player must match it, and findPlayer must return a different player for
 * the second. Switching on the second card must make that same player current. tearDown releases
 * the pool's players.
 */
package com.lorrenia.quasato.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pool.PlayerPoolBurdenEntity;

/** The feed's player pool: the card played is on the current player, the next card waits loaded on another. */
@RunWith(RobolectricTestRunner.class)
public class VirtualPlayerPoolTest {

    private VirtualPlayerPool pool;

    @Before
    public void setUp() {
        // A middle-class device (4 GB): the pool holds two players.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 × 1024³ bytes.
        memory.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // Built only after the memory info is in place.
        pool = new VirtualPlayerPool(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        pool.releaseAll();
    }

    @Test
    public void aCardPlaysOnTheCurrentPlayerAndTheNextWaitsLoadedOnAnother() {
        MediaEntity first = card("file:///feed/first.mp4", 0);
        MediaEntity second = card("file:///feed/second.mp4", 1);
        // Both cards are prepared before any switch.
        pool.prepare(first, null);
        pool.prepare(second, null);

        pool.switchOn(first);
        ShadowLooper.idleMainLooper();
        MediaPlayerCore playing = pool.currentPlayer();
        assertTrue(playing.matches(first));
        // findPlayer is given a fresh entity with the same URL and index, not the object that was
        // prepared.
        MediaPlayer next = pool.findPlayer(card("file:///feed/second.mp4", 1));
        assertNotNull(next);
        assertNotSame(playing, next);

        pool.switchOn(second);
        ShadowLooper.idleMainLooper();
        // assertSame: the player already holding the second card becomes current, rather than a
        // newly loaded one.
        assertSame(next, pool.currentPlayer());
        assertTrue(pool.currentPlayer().matches(second));
    }

    private static MediaEntity card(String url, int index) {
        MediaEntity entity = new MediaEntity(url);
        // The burden entity gets 0 and the card's index.
        entity.setBurden(new PlayerPoolBurdenEntity(0, index));
        return entity;
    }
}
