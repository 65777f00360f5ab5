/*
 * Hosts the anchor bar for uid 9001 through LivePages, clicks its avatar, and expects the rank
 * page to take android.R.id.content in the same activity's fragment manager. The page then fills
 * from the scripted anchor-detail answer. Its header shows the anchor's name, rank and gold, and
 * its list shows the one listed anchor.
 */
package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.online.fragment.LiveAnchorUserDetailFragment;
import com.lorrenia.quasato.onlinelib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import server.ApiServer;

/**
 * The live card's anchor bar: a tap on the anchor's avatar opens the anchor's rank page over the
 * screen, which shows the anchor's standing and the ranked anchors from the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorUserDetailFragmentTest {
    private static final String DETAIL = "/live-go-service-v1/rank/anchor-detail";

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void theAvatarOpensTheAnchorsRankWithItsStandingAndRows() throws Exception {
        ApiServer.answer("GET", DETAIL, 200, "{\"dm_error\":0,\"data\":{\"total_count\":50,\"next_page\":0,\"remaining_time\":0,"
                + "\"anchor_info\":{\"user_info\":{\"id\":\"9001\",\"stage_name\":\"Ann\"},\"current_rank\":7,\"gold\":1200},"
                + "\"list\":[{\"user_info\":{\"id\":\"71\",\"stage_name\":\"Mia\"},\"spent_amount\":300,\"current_ranking\":1,\"is_show\":false}]}}");
        LiveCardAnchorInfoFragment bar = LivePages.host(new LiveCardAnchorInfoFragment(), "9001");

        bar.requireView().findViewById(com.lorrenia.quasato.shared.resource.R.id.v_avatar).performClick();
        // Idling the main looper runs the pending fragment transaction, so the page can be looked
        // up right after the click.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = bar.requireActivity().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof LiveAnchorUserDetailFragment);

        View root = page.requireView();
        TextView name = root.findViewById(R.id.tv_stage_name);
        // The header fills only after the request answers, so it is waited for rather than read at
        // once.
        Screens.waitFor(root, () -> "Ann".contentEquals(name.getText()));
        // current_rank 7 and gold 1200 appear as plain numbers with no formatting.
        assertEquals("7", ((TextView) root.findViewById(R.id.tv_rank_des)).getText().toString());
        assertEquals("1200", ((TextView) root.findViewById(R.id.tv_gold)).getText().toString());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Rows bind after the header may already show, so the list gets its own wait.
        Screens.waitFor(root, () -> Screens.find(list, "Mia") != null);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The page asks with the uid given to the bar, sent as anchor_id.
        assertTrue(ApiServer.lastTo(DETAIL).getQuery().contains("anchor_id=9001"));
    }
}
