package com.lorrenia.livelib.rank.singlelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/**
 * One finished live's contribution rank (LiveEndContributeRankFragment, made by its newInstance with the anchor
 * and the live; no file of the first commit opens it): the rank the API replacement gives for that live, first
 * place in its own row, and the rank's tips handed to the page's listener as its description.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEndContributeRankFragmentTest {
    private static final String RANK = "/live-go-service-v1/rank/live-contribution";

    @Before
    public void start() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stop() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theLivesRankListsItsUsersAndGivesItsDescription() throws Exception {
        ApiServer.answer("GET", RANK, 200, "{\"callback\":\"\",\"tips\":\"Gold sent\\\\nin this live\",\"list\":["
                + "{\"user\":{\"id\":\"11\",\"stage_name\":\"Mia\"},\"score\":900},"
                + "{\"user\":{\"id\":\"12\",\"stage_name\":\"Leo\"},\"score\":300}]}");
        FragmentActivity activity = Hosts.start();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        LiveEndContributeRankFragment page = LiveEndContributeRankFragment.newInstance(9001L, 77L);
        String[] description = new String[1];
        page.setListener(des -> description[0] = des);
        activity.getSupportFragmentManager().beginTransaction().add(frame.getId(), page).commitNow();

        Screens.waitFor(frame, () -> {
            RecyclerView list = frame.findViewById(R.id.zb);
            return list != null && list.getChildCount() == 2;
        });
        RecyclerView list = frame.findViewById(R.id.zb);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Leo", ((TextView) list.getChildAt(1).findViewById(R.id.sa)).getText().toString());
        assertTrue("the live's rank is asked", Requests.asked(RANK, "user_id=9001", "live_id=77"));
        assertEquals("Gold sent\nin this live", description[0]);
    }
}
