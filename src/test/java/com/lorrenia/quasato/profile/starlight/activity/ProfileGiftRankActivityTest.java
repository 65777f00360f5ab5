/*
 * Checks the gift rank page as the profile's top fans row opens it. Answers for user u7's gifters
 * and for Ann's follow are registered first. ActivityUtils resolves the launch and fires an
 * intent, and the test builds the page from it. The test waits for the list, then taps Ann's
 * follow button with real touch events and waits until the follow request reaches the server.
 */
package com.lorrenia.quasato.profile.starlight.activity;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.util.ActivityUtils;
import giftrank.GiftRankPresenterImpl;
import host.Hosts;
import server.ApiServer;

/** A profile's top fans open the gift rank page, which lists the user's gifters from the API replacement; Follow on one is sent there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGiftRankActivityTest {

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

    @Test
    public void listsTheGiftersAndFollowsOne() throws Exception {
        // Bo is already followed and Ann is not, so only Ann's button is expected to send a follow
        // request. The uid u7 matches the id passed to launchRankList below.
        ApiServer.answer("GET", "/gift/user/u7/receive", 200,
                "{\"user_list\":[{\"uid\":\"31\",\"nick\":\"Ann\",\"starlight\":120},"
                        + "{\"uid\":\"32\",\"nick\":\"Bo\",\"starlight\":80,\"isFollow\":true}],\"callback\":\"\"}");
        // Ann's uid 31 is in the path. The check below looks the request up without the /api/v17
        // prefix.
        ApiServer.answer("POST", "/api/v17/users/31/follow", 200, "{}");
        Context app = RuntimeEnvironment.getApplication();
        // As the profile's top fans row opens it.
        assertTrue("the rank page resolves", ActivityUtils.launchRankList(app, "u7", GiftRankPresenterImpl.gifters(), "Top fans", "300"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProfileGiftRankActivity page = Hosts.keep(Robolectric.buildActivity(ProfileGiftRankActivity.class, opened).setup()).get();
        View root = page.getWindow().getDecorView();
        // Bo is the last entry in the answer, so the test waits for Bo's row before it looks for
        // Ann's.
        waitFor(root, () -> find(root, "Bo") != null);

        assertNotNull("Ann is listed", find(root, "Ann"));
        assertNotNull("the header shows the total", find(root, "300"));
        View row = find(root, "Ann");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(row.findViewById(com.melodi.android.melodi.R.id.btn_follow_state));
        waitFor(root, () -> ApiServer.lastTo("/users/31/follow") != null);
        assertNotNull("Ann's follow reached the API", ApiServer.lastTo("/users/31/follow"));
    }

    /**
     * Sends a down event and then an up event, so the view's full touch handling runs, including
     * any OnTouchListener. performClick would skip that handling.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        // The up event comes 50 ms after the down event, well short of a long press, so it counts
        // as a tap. Both events land at (1,1), inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
    }
}
