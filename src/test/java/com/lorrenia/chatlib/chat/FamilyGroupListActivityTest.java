package com.lorrenia.chatlib.chat;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeeplinkRouter;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * A family's group list, opened by its link (sm://chat_group/list, ChatRouter's route, resolved through the
 * manifest): the family's groups load from the API replacement, the user's group as a conversation row and the
 * offered group with its button; the button joins the offered group at the server and the list loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupListActivityTest {

    @Before
    public void start() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /** Whether the list asked for the family's groups again after the join. */
    private static boolean loadedAfterJoin() {
        // Compares positions in the received list. With requests [groups, join, groups], the last
        // groups request sits at 2, past the join at 1, so the check holds. With [groups, join] it
        // is 0 against 1, and the check fails.
        java.util.List<ApiServer.Received> all = ApiServer.INSTANCE.getReceived();
        return all.lastIndexOf(ApiServer.lastTo("/family/5/chat-groups")) > all.lastIndexOf(ApiServer.lastTo("/chat/group/52/join"));
    }

    @Test
    public void theFamilysGroupsListAndAnOfferedOneIsJoined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // There are two entries, one in groups and one in small_groups, so the adapter counts 2
        // once both load. Only group 52 has a Join button, and the join answer below matches it.
        ApiServer.answer("GET", "/family/5/chat-groups", 200, "{\"groups\":[{\"group_id\":\"51\",\"group_name\":\"Family hall\","
                + "\"family_id\":\"5\"}],\"small_groups\":[{\"name\":\"Singers\",\"button\":\"Join\",\"group_type\":2,"
                + "\"action_type\":1,\"group_id\":\"52\"}]}");
        ApiServer.answer("POST", "/chat/group/52/join", 200, "{}");

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(DeeplinkRouter.open(host.get(), "sm://chat_group/list?familyId=5"));
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FamilyGroupListActivity.class.getName(),
                started.resolveActivity(app.getPackageManager()).getClassName());
        ActivityController<FamilyGroupListActivity> controller =
                Robolectric.buildActivity(FamilyGroupListActivity.class, started).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            RecyclerView list = root.findViewById(R.id.V0);
            // RecyclerView makes its child views only when laid out. So once the adapter reaches 2
            // items, the list is measured and laid out at 1000 by 2000 before find searches it.
            waitFor(root, () -> list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            assertNotNull("the user's group", find(list, "Family hall"));
            View join = find(list, "Join");
            assertNotNull("the offered group's button", join);

            long now = SystemClock.uptimeMillis();
            // The button is pressed as a down event then an up event at (1,1), both with the same
            // timestamps, rather than through performClick.
            join.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
            join.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
            // The test first waits for the join request. The second wait then needs a groups
            // request recorded after it.
            waitFor(root, () -> ApiServer.lastTo("/chat/group/52/join") != null);
            waitFor(root, () -> loadedAfterJoin());
        } finally {
            // Both activities are torn down even when an assertion above throws, the started page
            // before its host.
            controller.pause().stop().destroy();
            host.pause().stop().destroy();
        }
    }
}
