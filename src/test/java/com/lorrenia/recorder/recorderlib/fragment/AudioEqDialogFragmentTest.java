/*
 * Two tests show the EQ panel on a hosted activity and reach into the first page of its
 * EQPagerAdapter. The first checks three pages and eight effects on page one, with Clear at
 * position 2. Tapping Clear reports EQ_CLEAR with false, stores it in SMRecordDataUtils and makes
 * hasEqType true. The second keeps EQ_CLEAR beforehand and checks that its cell opens selected,
 * with the edit icon and without the new tag, while the next cell still shows the tag. The after
 * method puts back EQ_POP and an empty show-status JSON.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;
import com.lorrenia.recorder.recorderlib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import recordeffect.EQPagerAdapter;

import config.AppConfig;

/** The recorder's EQ panel (its own show: no built page opens it): its pages list the EQ effects the server allows, a tapped one is kept and told to the page behind. */
@RunWith(RobolectricTestRunner.class)
public class AudioEqDialogFragmentTest {

    @After
    public void forgetTheEq() {
        Hosts.endAll();
        SMRecordDataUtils.getInstance().setSelectEqType("EQ_POP");
        AppConfig.AppSettings.setEQShowStatusJson("");
    }

    @Test
    public void thePagesListTheAllowedEffectsAndATappedOneIsKept() {
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AudioEqDialogFragment panel = AudioEqDialogFragment.Companion.show(manager);
        List<String> told = new ArrayList<>();
        // The listener is set before idling, so a report made while the views are built would also
        // be caught; the single-entry assertion below rules that out.
        panel.setListener((type, byDefault) -> told.add(type + ":" + byDefault));
        ShadowLooper.idleMainLooper();

        ViewPager pager = panel.requireView().findViewById(R.id.vpg_content);
        EQPagerAdapter adapter = (EQPagerAdapter) pager.getAdapter();
        // Three pages are expected with the show-status JSON left empty by the previous run's
        // after method.
        assertEquals(3, adapter.getCount());
        RecyclerView grid = adapter.getPages().get(0).findViewById(R.id.recycler_view);
        // The page is not laid out by a window, so the grid is measured and laid out by hand;
        // RecyclerView creates view holders only during layout, and without this step the position
        // lookups return null.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(8, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder clear = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Clear", String.valueOf(((TextView) clear.itemView.findViewById(R.id.tv_name)).getText()));

        clear.itemView.performClick();
        // The listener is told the type and false, joined with a colon.
        assertEquals(List.of("EQ_CLEAR:false"), told);
        assertEquals("EQ_CLEAR", SMRecordDataUtils.getInstance().getSelectEqType());
        assertTrue(panel.hasEqType("EQ_CLEAR"));
    }

    @Test
    public void theKeptEffectOpensSelectedWithoutTheNewTag() {
        // Cleared here as well, so this test does not depend on which test ran before it.
        AppConfig.AppSettings.setEQShowStatusJson("");
        SMRecordDataUtils.getInstance().setSelectEqType("EQ_CLEAR");
        FragmentActivity activity = Hosts.start();
        AudioEqDialogFragment panel = AudioEqDialogFragment.Companion.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        ViewPager pager = panel.requireView().findViewById(R.id.vpg_content);
        RecyclerView grid = ((EQPagerAdapter) pager.getAdapter()).getPages().get(0).findViewById(R.id.recycler_view);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // Position 2 is Clear, the kept type; position 3 is any other effect to compare with.
        View kept = grid.findViewHolderForAdapterPosition(2).itemView;
        View other = grid.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(kept.findViewById(R.id.view_select_bg).isSelected());
        assertEquals(View.VISIBLE, kept.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_new_tag).getVisibility());
        // The new tag is hidden only on the kept cell; the neighbour still shows it.
        assertEquals(View.GONE, kept.findViewById(R.id.tv_new_tag).getVisibility());
    }
}
