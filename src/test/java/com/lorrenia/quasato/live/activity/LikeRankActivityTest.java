/*
 * Opens LikeRankActivity the way ActivityUtils.launchStarList does, from a plain host activity,
 * with one star user handed over. It then waits on the page for what ApiServer returns for the
 * recording's like rank. The page's controller is kept in a field, so closePage can run it through
 * pause, stop and destroy. A current user with id 5 is saved before each test and cleared after.
 * One test answers the rank and a follow request and checks the rows and the follow state; the
 * other answers nothing and checks that the handed-over star stays.
 */
package com.lorrenia.quasato.live.activity;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.util.ActivityUtils;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The play detail's star row (ActivityUtils.launchStarList, with the recording's stars) opens the like rank: the
 * stars handed over show at once, and the rank that the API replacement gives for the recording replaces them;
 * Follow on a place follows the user there.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeRankActivityTest {

    private ActivityController<LikeRankActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
    }

    @After
    public void closePage() {
        // The field is null when a test fails before the page opens, so the lifecycle calls are
        // skipped.
        if (page != null) page.pause().stop().destroy();
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    /** Opens the page as the play detail's star row does, with Ann's star handed over. */
    private View openFromTheStarRow() {
        AdvanceUserModel ann = new AdvanceUserModel();
        ann.userID = "1";
        ann.stageName = "Ann";
        ann.starlight = 1200;
        Recordings.StarBean stars = new Recordings.StarBean();
        stars.users = Collections.singletonList(ann);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchStarList returns true once it has started the page. The third string, r1, is the
        // recording id that later shows in the rank request's query.
        assertTrue(ActivityUtils.launchStarList(host, "7", "r1", "t1", null, stars, 2));
        Intent opened = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(LikeRankActivity.class, opened).setup();
        return page.get().getWindow().getDecorView();
    }

    @Test
    public void theStarRowOpensTheRecordingsLikeRank() throws Exception {
        // Two places in order: Bob with starlight 5K and Cat with 12. The current_user is uid 9,
        // not the saved user 5.
        ApiServer.answer("GET", "/recording/like-rank", 200, "{\"dm_error\":0,\"data\":{\"current_user\":{\"uid\":\"9\"},"
                + "\"lists\":[{\"uid\":\"2\",\"nick\":\"Bob\",\"sl_abbr\":\"5K\"},{\"uid\":\"3\",\"nick\":\"Cat\",\"sl_abbr\":\"12\"}]}}");
        View root = openFromTheStarRow();

        // Cat is the last row, so once it shows, the server's list has been bound.
        waitFor(root, () -> find(root, "Cat") != null);
        assertNotNull("the server's rank shows", find(root, "Bob"));
        assertNotNull("with its places' starlight", find(root, "5K"));
        assertNull("in place of the stars handed over", find(root, "Ann"));
        assertEquals("recording_id=r1", ApiServer.lastTo("/recording/like-rank").getQuery());

        ApiServer.answer("POST", "/users/2/follow", 200, "{}");
        // The view showing the text hl is taken as Bob's Follow control, as the assertions on user
        // 2 below require.
        View follow = find(root, "hl");
        // A down event and then an up event at (1,1), in the view's own coordinates, make a full
        // tap through its touch handling.
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Waits for both the follow request and the row's change to the text Rl.
        waitFor(root, () -> ApiServer.lastTo("/users/2/follow") != null && find(root, "Rl") != null);
        assertNotNull("Follow on first place follows Bob", ApiServer.lastTo("/users/2/follow"));
        assertNotNull("and his row shows it", find(root, "Rl"));
    }

    @Test
    public void aFailedLoadKeepsTheStarsHandedOver() throws Exception {
        View root = openFromTheStarRow();

        // No answer is registered for the rank path here, so this only waits until the request has
        // been sent.
        waitFor(root, () -> ApiServer.lastTo("/recording/like-rank") != null);
        long until = System.currentTimeMillis() + 1000;
        // Then keeps waiting for one more second of wall-clock time, so the failed load has been
        // handled before the check.
        waitFor(root, () -> System.currentTimeMillis() > until);
        assertNotNull("the server has no rank for it: Ann's star stays shown", findShown(root, "Ann"));
    }
}
