package com.lorrenia.quasato.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra;
import com.lorrenia.livelib.room.roomcard.fragment.LivePages;
import com.lorrenia.quasato.onlinelib.R;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import event.UserItemClickEvent;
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
        UserManager.logout();
    }

    @Test
    public void listsTheRoomsOnlineUsersWithTheUsersStanding() throws Exception {
        UserModel me = new UserModel();
        me.userID = "77";
        me.stageName = "Me";
        UserManager.saveUser(me);
        ApiServer.answer("GET", RANK, 200, "{\"dm_error\":0,\"data\":{\"total_count\":50,\"next_page\":0,\"remaining_time\":0,"
                + "\"anchor_info\":{\"user_info\":{\"id\":\"77\",\"stage_name\":\"Me\"},\"current_rank\":5,\"gold\":40},"
                + "\"list\":[{\"user_info\":{\"id\":\"71\",\"stage_name\":\"Mia\"},\"spent_amount\":300,\"current_ranking\":1},"
                + "{\"user_info\":{\"id\":\"72\",\"stage_name\":\"Leo\"},\"spent_amount\":120,\"current_ranking\":2}]}}");
        KtvOnlineUserListExtra extra = new KtvOnlineUserListExtra(); // the page's OnlineUserListExtra
        extra.setRoomId(500L);
        LiveOnLineRankUserDetailFragment page = LiveOnLineRankUserDetailFragment.Companion.newInstance(null, extra);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.requireView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        Screens.waitFor(root, () -> list.getChildCount() == 3);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Leo", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("120", ((TextView) list.getChildAt(1).findViewById(R.id.tv_spent_amount)).getText().toString());
        assertEquals("40", ((TextView) root.findViewById(R.id.gold_text)).getText().toString());
        assertEquals("5", ((TextView) root.findViewById(R.id.rank_text)).getText().toString());
        String query = ApiServer.lastTo(RANK).getQuery();
        assertTrue(query, query.contains("room_id=500") && query.contains("rank_type=12001") && query.contains("time_type=current"));

        List<UserItemClickEvent> taps = new ArrayList<>();
        Disposable d = EventBus.getDefault().toObservable(UserItemClickEvent.class).subscribe(taps::add);
        list.getChildAt(1).performClick();
        d.dispose();
        assertEquals(1, taps.size());
        assertEquals("Leo", taps.get(0).getUserInfo().nickName);
    }
}
