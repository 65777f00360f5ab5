/*
 * Drives the reward guide dialogs through their static show calls and reads each result from
 * Robolectric's latest dialog. The guide state in LoginAccount is reset first. Each show call
 * passes the task, the whole queue and the task's index. The test checks four things: an index out
 * of turn shows nothing, a showing guide blocks the next, the stored position advances on show,
 * and a third call after two shown guides adds none.
 */
package com.lorrenia.quasato.growth.purse.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.session.LoginAccount;
import com.lorrenia.quasato.growth.purse.TaskMsgBean;
import com.melodi.android.melodi.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import host.Hosts;

/** The reward guides after login: one dialog at a time, each at its turn in the queue, within the daily cap. */
@RunWith(RobolectricTestRunner.class)
public class RewardGuideTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    private static TaskMsgBean task(String text) {
        TaskMsgBean task = new TaskMsgBean();
        task.setText(text);
        task.setAwardMoney("$0.50");
        return task;
    }

    @Test
    public void guidesShowOneAtATimeInQueueOrder() {
        // Resets the state the guides read: purseMissionRegister to 1, the current position to 0
        // and today's show count to 0, so values stored by earlier tests do not leak in.
        LoginAccount.INSTANCE.setPurseMissionRegister(1);
        LoginAccount.INSTANCE.setRewardGuideAfterLoginCurrentPosition(0);
        LoginAccount.INSTANCE.setRewardGuideAfterLogintTodayShowTimes(0);
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ArrayList<TaskMsgBean> queue = new ArrayList<>();
        queue.add(task("Join a party"));
        queue.add(task("Watch a recording"));

        // Position 1 is not yet its turn.
        SeeRewardGuide.Companion.show(activity, queue.get(1), queue, 1);
        assertEquals(null, ShadowDialog.getLatestDialog());

        PartyRewardGuide.Companion.show(activity, queue.get(0), queue, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Join a party", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Showing the guide at index 0 moves the stored position to 1, which makes index 1 the
        // next in turn.
        assertEquals(1, LoginAccount.INSTANCE.getRewardGuideAfterLoginCurrentPosition());

        // The next guide waits while the first is up, then shows once it is closed.
        SeeRewardGuide.Companion.show(activity, queue.get(1), queue, 1);
        assertSame(first, ShadowDialog.getLatestDialog());
        first.dismiss();
        // Runs the dismissal's queued main-thread work before the next guide is asked for.
        ShadowLooper.idleMainLooper();
        SeeRewardGuide.Companion.show(activity, queue.get(1), queue, 1);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertEquals("Watch a recording", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());

        // Two unfinished tasks allow two guides a day.
        second.dismiss();
        ShadowLooper.idleMainLooper();
        PartyRewardGuide.Companion.show(activity, queue.get(0), queue, 0);
        // This is still the dismissed second dialog, so no new dialog was created, even though
        // index 0 is given and nothing is showing.
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
