/*
 * Puts LiveFaceThemeFilterPanelFragment on a hosted activity with one theme, 20300, holding two
 * sub filters. It records every onSubFilterChanged call as "parent child level". It reads the
 * panel's sub entries as ChatMessageEntry to check their selected, status and modified flags, and
 * the presenter's picked filter after a tap on Sweet. A drag of 0.8 must land on Sweet alone and
 * be reported with the theme as parent.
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

import filterpanel.FilterPanelContract.ChatMessageEntry;
import host.Hosts;

/**
 * The live's face theme panel (LiveFaceThemeFilterPanelFragment.newInstance; its host dialog has no file): it lists the
 * picked beauty item's sub filters, the first picked; a tapped one is picked, its dragged strength marks it changed, and
 * the host hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFaceThemeFilterPanelFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void theThemesSubFiltersAreListedAndATappedOneTakesTheDraggedStrength() throws Exception {
        // Natural has no resource while Sweet has a URL, which is what separates their status
        // values below.
        LiveFilterBean natural = filter(20301, "Natural", null);
        LiveFilterBean sweet = filter(20302, "Sweet", "http://localhost/filters/sweet.zip");
        LiveFilterBean theme = filter(20300, "Theme", null);
        theme.setSubFilterList(List.of(natural, sweet));
        List<String> told = new ArrayList<>();
        FragmentActivity activity = Hosts.start();
        // 20300 names the theme whose sub filters the panel lists.
        LiveFaceThemeFilterPanelFragment panel = LiveFaceThemeFilterPanelFragment.Companion.newInstance(List.of(theme), 20300, 0);
        // Only sub filter changes are recorded, and the other two callbacks ignore their calls.
        panel.setFilterListener(new LiveFilterDialogFragment.FilterListener() {
            @Override
            public void onFilterChanged(LiveFilterBean filter, int filterType) {
            }

            @Override
            public void onSubFilterChanged(LiveFilterBean parent, int filterType, LiveFilterBean filter) {
                told.add(parent.getName() + " " + filter.getName() + " " + filter.getLevel());
            }

            @Override
            public void onFilterReset(LiveFilterBean filter, int filterType, int filterId) {
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View root = panel.requireView();
        waitFor(root, () -> find(root, "Sweet") != null);
        // The entries are read once and checked again after the tap, so their flags must change in
        // place.
        ChatMessageEntry first = (ChatMessageEntry) panel.getSubData().get(0);
        ChatMessageEntry second = (ChatMessageEntry) panel.getSubData().get(1);
        assertEquals("the first sub filter is picked", List.of(true, false), List.of(first.getSelected(), second.getSelected()));
        // Natural, with no resource, must have status 2. Sweet, with a URL not fetched yet, must
        // have status 0.
        assertEquals("a sub filter whose resource is not fetched yet waits for it", List.of(2, 0),
                List.of(first.getStatus(), second.getStatus()));

        panel.setSelectedTab(0);
        ((View) find(root, "Sweet").getParent()).performClick();
        assertSame(sweet, panel.getPresenter().getFilter());
        assertEquals(List.of(false, true), List.of(first.getSelected(), second.getSelected()));
        // The drag applies to the filter picked by the tap, so Sweet's level becomes 0.8.
        panel.onLevelDrag(0.8f);
        assertEquals(0.8f, sweet.getLevel(), 0f);
        // Only Sweet is marked modified: 0.8 differs from its default 0.5, while Natural stays at
        // 0.5.
        assertEquals("a strength off the default marks the entry", List.of(false, true), List.of(first.getModified(), second.getModified()));
        // Only the latest report is checked, so earlier reports from the tap do not matter here.
        assertEquals("Theme Sweet 0.8", told.get(told.size() - 1));
        activity.finish();
    }

    /**
     * Current and default level are both 0.5 and the level is adjustable, so any drag away from
     * 0.5 marks an entry modified.
     */
    private static LiveFilterBean filter(int id, String name, String resource) {
        LiveFilterBean bean = new LiveFilterBean();
        bean.setId(id);
        bean.setName(name);
        bean.setResource(resource);
        bean.setSupportAdjustLevel(true);
        bean.setDefaultLevel(0.5f);
        bean.setLevel(0.5f);
        return bean;
    }
}
