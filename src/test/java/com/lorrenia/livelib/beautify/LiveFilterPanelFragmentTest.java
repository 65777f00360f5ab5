/*
 * Puts LiveFilterPanelFragment on a hosted activity with two plain filters and asks for id 1 to be
 * picked. It records each onFilterChanged call as "name level". It checks the presenter's beauty
 * filter before and after a tap on Bright. A 0.4 drag must change Bright's level alone. The full
 * report list is compared, so the number and order of reports is checked too.
 */
package com.lorrenia.livelib.beautify;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.bean.LiveFilterBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import host.Hosts;

/**
 * The live's filter panel (LiveFilterPanelFragment.newInstance; its host dialog has no file): it lists the filters it is
 * given with the one asked for picked; a tapped filter is picked, the strength dragged is that filter's, and the host
 * hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFilterPanelFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aTappedFilterIsPickedAndTheDraggedStrengthIsItsOwn() throws Exception {
        LiveFilterBean smooth = filter(1, "Smooth");
        LiveFilterBean bright = filter(2, "Bright");
        List<String> told = new ArrayList<>();
        FragmentActivity activity = Hosts.start();
        // The second argument, 1, is Smooth's id, making Smooth the filter picked at the start.
        LiveFilterPanelFragment panel = LiveFilterPanelFragment.Companion.newInstance(List.of(smooth, bright), 1, 0);
        panel.setFilterListener(new LiveFilterDialogFragment.FilterListener() {
            @Override
            public void onFilterChanged(LiveFilterBean filter, int filterType) {
                told.add(filter.getName() + " " + filter.getLevel());
            }

            @Override
            public void onSubFilterChanged(LiveFilterBean parent, int filterType, LiveFilterBean filter) {
            }

            @Override
            public void onFilterReset(LiveFilterBean filter, int filterType, int filterId) {
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View root = panel.requireView();
        waitFor(root, () -> find(root, "Bright") != null);
        assertSame("the filter asked for is picked", smooth, panel.getPresenter().getBeautyFilter());

        panel.setSelectedTab(0);
        ((View) find(root, "Bright").getParent()).performClick();
        assertSame(bright, panel.getPresenter().getBeautyFilter());
        // The drag goes to the filter picked by the tap, Bright, not to the one picked at start.
        panel.onLevelDrag(0.4f);
        assertEquals(0.4f, bright.getLevel(), 0f);
        // Smooth keeps its 0.5, so the level is held per filter rather than shared by the panel.
        assertEquals(0.5f, smooth.getLevel(), 0f);
        // Exactly two reports in this order: Smooth at 0.5, then Bright at 0.4, with no separate
        // Bright 0.5 entry for the tap.
        assertEquals(List.of("Smooth 0.5", "Bright 0.4"), told);
        activity.finish();
    }

    /**
     * Unlike the face theme helper, this sets no resource and no adjustable flag. Both levels
     * start at 0.5.
     */
    private static LiveFilterBean filter(int id, String name) {
        LiveFilterBean bean = new LiveFilterBean();
        bean.setId(id);
        bean.setName(name);
        bean.setDefaultLevel(0.5f);
        bean.setLevel(0.5f);
        return bean;
    }
}
