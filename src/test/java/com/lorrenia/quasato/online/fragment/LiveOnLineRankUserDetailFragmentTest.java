package com.lorrenia.quasato.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra;
import com.lorrenia.livelib.room.roomcard.fragment.LivePages;
import com.lorrenia.quasato.online.bean.LiveOnLineRankSubConfig;
import com.lorrenia.quasato.onlinelib.R;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import event.UserItemClickEvent;
import host.Hosts;
import host.Requests;
import host.Screens;
import io.reactivex.disposables.Disposable;
import server.ApiServer;

/**
 * A live room's online users' rank page, opened for the room as its host opens it (newInstance with
 * the room's extra): it asks the API replacement for the room's rank and lists the users, with the
 * current user's standing in its header; a row's tap reports that row's user.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOnLineRankUserDetailFragmentTest {
    private static final String RANK = "/live-go-service-v1/rank/online-users";

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @After
    public void signOut() {
        Hosts.endAll();
        UserManager.logout();
    }

    @Test
    public void listsTheRoomsOnlineUsersWithTheUsersStanding() throws Exception {
        answer("Mia", "Leo");
        View root = open(null);
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Waits for what the page shows (the list holds two rows: a wait for three ran out its whole time).
        Screens.waitFor(root, () -> Screens.find(root, "Leo") != null && Screens.find(root, "5") != null);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Leo", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("120", ((TextView) list.getChildAt(1).findViewById(R.id.tv_spent_amount)).getText().toString());
        assertEquals("40", ((TextView) root.findViewById(R.id.gold_text)).getText().toString());
        assertEquals("5", ((TextView) root.findViewById(R.id.rank_text)).getText().toString());
        // A rank page that an earlier test left may ask the same path after it.
        assertTrue("the room's current rank is asked", Requests.asked(RANK, "room_id=500", "rank_type=12001", "time_type=current"));

        List<UserItemClickEvent> taps = new ArrayList<>();
        Disposable d = EventBus.getDefault().toObservable(UserItemClickEvent.class).subscribe(taps::add);
        list.getChildAt(1).performClick();
        d.dispose();
        assertEquals(1, taps.size());
        assertEquals("Leo", taps.get(0).getUserInfo().nickName);
    }

    @Test
    public void aTabWithAPodiumStandsItsFirstThreeUsersOnIt() throws Exception {
        answer("Mia", "Leo", "Ivy", "Tom");
        View root = open(new LiveOnLineRankSubConfig(3, 12002, false, null, true));

        RecyclerView list = root.findViewById(R.id.recycler_view);
        Screens.waitFor(root, () -> Screens.find(root, "Tom") != null);
        View podium = list.getChildAt(0);
        assertEquals("Mia", ((TextView) podium.findViewById(R.id.k3)).getText().toString());
        assertEquals("Ivy", ((TextView) podium.findViewById(R.id.m3)).getText().toString());
        assertEquals("Tom", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue("the tab's rank is asked", Requests.asked(RANK, "rank_type=12002"));
    }

    /** Signs user 77 in and has the API replacement rank [names] in order, user 77 fifth of 50 with 40 gold. */
    private static void answer(String... names) {
        UserModel me = new UserModel();
        me.userID = "77";
        me.stageName = "Me";
        UserManager.saveUser(me);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"user_info\":{\"id\":\"").append(71 + i).append("\",\"stage_name\":\"")
                    .append(names[i]).append("\"},\"spent_amount\":").append(300 - 180 * i).append(",\"current_ranking\":").append(i + 1).append("}");
        }
        ApiServer.answer("GET", RANK, 200, "{\"dm_error\":0,\"data\":{\"total_count\":50,\"next_page\":0,\"remaining_time\":0,"
                + "\"anchor_info\":{\"user_info\":{\"id\":\"77\",\"stage_name\":\"Me\"},\"current_rank\":5,\"gold\":40},"
                + "\"list\":[" + rows + "]}}");
    }

    /** Opens the page for room 500 at [tab] as its host does (newInstance with the room's OnlineUserListExtra). */
    private static View open(LiveOnLineRankSubConfig tab) {
        KtvOnlineUserListExtra extra = new KtvOnlineUserListExtra();
        extra.setRoomId(500L);
        LiveOnLineRankUserDetailFragment page = LiveOnLineRankUserDetailFragment.Companion.newInstance(tab, extra);
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }
}
