package com.lorrenia.livelib.room.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/**
 * The live room's activity container page (LiveActivityContainerWebFragment.newInstance; no built page adds it): it
 * loads the page it is given, and each time it is hidden it loads the page again for its next show.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityContainerWebFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void thePageLoadsItsUrlAndReloadsEachTimeItIsHidden() {
        FragmentActivity activity = Hosts.start();
        LiveActivityContainerWebFragment page = LiveActivityContainerWebFragment.Factory.newInstance("https://example.com/live-activity");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getWebView();
        assertEquals("https://example.com/live-activity", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        assertEquals("hidden, the page loads again", 1, shadowOf(web).getReloadInvocations());
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals("shown again, it is not reloaded", 1, shadowOf(web).getReloadInvocations());
        activity.finish();
    }
}
