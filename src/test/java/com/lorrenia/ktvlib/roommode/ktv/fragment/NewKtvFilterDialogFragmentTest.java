/*
 * Opens the KTV filter panel over a bare host activity, with the filter tabs parsed from a JSON
 * answer, and taps one filter, then confirms. The test waits for the tabs to render and checks
 * that the room's presenter reports the video preview as ready. It then checks that the picked
 * filter's level panel appears. After confirm, the panel must be gone and the saved filter list
 * must hold exactly that filter. Teardown ends the host, unbinds the room and clears what the
 * confirm stored.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.AppPrefs;
import com.google.gson.Gson;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp;
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel;
import config.AppConfig;
import filter.FilterRepository;
import host.Hosts;
import host.Screens;
import ktvroom.KtvRoomPresenter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The KTV room's camera filter panel (the singer's video preview): the server's filter tabs show their filters; a
 * picked filter shows its levels and, on confirm, the preview is confirmed and the filter kept as the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class NewKtvFilterDialogFragmentTest {
    private static final long ROOM_ID = 4701L;
    /**
     * One tab, "Style", holds two filters: "Warm" (id 11) carries one level item, "Intensity" at
     * 0.6 within 0 to 1, while "Cool" (id 12) has no level items.
     */
    private static final String FILTERS = "{\"dm_error\":0,\"data\":[{\"id\":1,\"name\":\"Style\",\"button_list\":["
            + "{\"id\":11,\"name\":\"Warm\",\"effect_key\":\"warm\",\"filter_type\":2,\"version\":1,"
            + "\"level_items\":[{\"name\":\"Intensity\",\"effect_name\":\"\",\"level\":0.6,\"min_level\":0,\"max_level\":1,\"original_value\":0.5}]},"
            + "{\"id\":12,\"name\":\"Cool\",\"effect_key\":\"cool\",\"filter_type\":2,\"version\":1}]}]}";

    @After
    public void leaveRoom() {
        Hosts.endAll();
        KtvRoomManager.unbindRoom(ROOM_ID);
        // Clears the kept custom filter and writes a version back for filter 11, the one this test
        // picks, so its pick does not carry into a later test in the same process.
        AppPrefs.putParcelable("ktv_custom_filter", null);
        AppConfig.saveFilterVersion(11, -1);
    }

    @Test
    public void aPickedFilterShowsItsLevelsAndIsKeptOnConfirm() throws Exception {
        VideoBeautyFiltersResp filters = new Gson().fromJson(FILTERS, VideoBeautyFiltersResp.class);
        FragmentActivity room = Hosts.start();
        NewKtvFilterDialogFragment panel = NewKtvFilterDialogFragment.Companion.newInstance(ROOM_ID, 0, filters.getData());
        panel.show(room.getSupportFragmentManager(), "NewKtvFilterDialogFragment");
        // Runs the work the show posted to the main looper so the panel's view exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = panel.requireView();
        Screens.waitFor(view, () -> Screens.find(view, "Warm") != null);

        KtvRoomPresenter presenter = KtvRoomManager.getRoomComponent(ROOM_ID, KtvRoomPresenter.class);
        // The room's presenter is taken from the same room id the panel was built with, so this
        // checks the panel's room and not another.
        assertEquals(Boolean.TRUE, presenter.getVideoReadyLiveData().getValue());
        assertNotNull(Screens.find(view, "Cool"));
        TextView warm = Screens.find(view, "Warm");
        ((View) warm.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Warm has a level item, so picking it opens the level panel; its "Intensity" row may bind
        // a little later, hence the wait.
        assertEquals(View.VISIBLE, view.findViewById(R.id.v5).getVisibility());
        Screens.waitFor(view, () -> Screens.find(view.findViewById(R.id.v5), "Intensity") != null);
        assertNotNull(Screens.find(view.findViewById(R.id.v5), "Intensity"));

        view.findViewById(R.id.G3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm both dismisses the panel and saves the pick.
        assertFalse(panel.isAdded());
        FilterParamModel kept = FilterRepository.INSTANCE.getSavedFilter().getFilterList().get(0);
        assertEquals(11, kept.getId());
        assertEquals("warm", kept.getEffectKey());
        // Only the picked filter is kept; Cool, though listed, is not.
        assertTrue(FilterRepository.INSTANCE.getSavedFilter().getFilterList().size() == 1);
    }
}
