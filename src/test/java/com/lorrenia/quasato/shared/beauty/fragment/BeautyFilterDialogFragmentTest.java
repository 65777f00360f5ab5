package com.lorrenia.quasato.shared.beauty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp;
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel;
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel;
import config.AppConfig;
import host.Hosts;
import host.Screens;
import java.util.ArrayList;
import java.util.List;
import listener.FilterPanelListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live room's beauty filter dialog: the tabs show their filters; a picked filter goes to the dialog's host with its
 * levels shown, and closing the dialog hands the host the filters set.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyFilterDialogFragmentTest {
    private static final String FILTERS = "{\"dm_error\":0,\"data\":[{\"id\":1,\"name\":\"Beauty\",\"button_list\":["
            + "{\"id\":21,\"name\":\"Smooth\",\"effect_key\":\"smooth\",\"filter_type\":1,\"version\":1,"
            + "\"level_items\":[{\"name\":\"Strength\",\"effect_name\":\"\",\"level\":0.4,\"min_level\":0,\"max_level\":1,\"original_value\":0.3}]}]}]}";

    private final List<FilterParamModel> changed = new ArrayList<>();
    private final List<CustomSaveFilterModel> closed = new ArrayList<>();

    @After
    public void forgetSeenFilters() {
        Hosts.endAll();
        AppConfig.saveFilterVersion(21, -1);
    }

    @Test
    public void aPickedFilterReachesTheHostAndClosingHandsOverTheFiltersSet() throws Exception {
        VideoBeautyFiltersResp filters = new Gson().fromJson(FILTERS, VideoBeautyFiltersResp.class);
        FragmentActivity host = Hosts.start();
        BeautyFilterDialogFragment dialog = BeautyFilterDialogFragment.Companion.newInstance(filters.getData(), null);
        dialog.setFilterListener(new FilterPanelListener() {
            @Override public void onDialogShown() {}
            @Override public void onResetClicked() {}
            @Override public void onFilterParamChanged(FilterParamModel filterParam) { changed.add(filterParam); }
            @Override public void onDialogClosed(CustomSaveFilterModel saveFilterModel) { closed.add(saveFilterModel); }
        });
        dialog.show(host.getSupportFragmentManager(), "BeautyFilterDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.requireView();
        Screens.waitFor(view, () -> Screens.find(view, "Smooth") != null);

        ((View) Screens.find(view, "Smooth").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smooth", changed.get(changed.size() - 1).getEffectKey());
        View levels = view.findViewById(com.lorrenia.quasato.shared.beauty.R.id.flLevelContainer);
        assertEquals(View.VISIBLE, levels.getVisibility());
        assertNotNull(Screens.find(levels, "Strength"));

        view.findViewById(com.lorrenia.quasato.shared.beauty.R.id.rootContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(21, closed.get(closed.size() - 1).getFilterList().get(0).getId());
    }
}
