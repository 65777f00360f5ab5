/*
 * Seeds reverb 40 and room size 20 in SMRecordDataUtils and shows the panel on a hosted activity.
 * It checks that the tray opens at those values. It then listens through a dynamic proxy and moves
 * the room size bar. The new value is read back from RecordSettings, not from SMRecordDataUtils.
 * The after method writes 75 and 64 back so later tests start from those.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.baserecord.general.ui.CustomEffectTrayView;
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import record.RecordSettings;
import recordeffect.EffectAvailabilityListener;

/** The recorder's custom effect panel (no built page opens it: its own show): it opens at the kept reverb and room size; a moved bar keeps its value and tells the page behind. */
@RunWith(RobolectricTestRunner.class)
public class AudioCustomEffectDialogFragmentTest {

    @After
    public void forgetTheEffect() {
        Hosts.endAll();
        // Runs even when the test fails, so the seeded 40 and 20 never leak into another test.
        SMRecordDataUtils.getInstance().setCustomReverb(75);
        SMRecordDataUtils.getInstance().setCustomRoomsize(64);
    }

    @Test
    public void aMovedBarKeepsAndReportsItsValue() {
        SMRecordDataUtils.getInstance().setCustomReverb(40);
        SMRecordDataUtils.getInstance().setCustomRoomsize(20);
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AudioCustomEffectDialogFragment.Companion.show(manager);
        // Idling runs the show's fragment commit and view creation before the fragment is looked
        // up by tag.
        ShadowLooper.idleMainLooper();

        AudioCustomEffectDialogFragment panel = (AudioCustomEffectDialogFragment) manager.findFragmentByTag("AudioCustomEffectDialogFragment");
        CustomEffectTrayView tray = panel.requireView().findViewById(com.lorrenia.recorder.recorderlib.R.id.F);
        assertEquals(40, tray.getCurrentReverbValue());
        assertEquals(20, tray.getCurrentRoomsizeValue());

        List<String> heard = new ArrayList<>();
        // The proxy implements the whole listener interface without a class. It returns null for
        // every call, which Java only accepts for void or object return types.
        panel.setListener((EffectAvailabilityListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {EffectAvailabilityListener.class}, (proxy, method, args) -> {
                    // Joins the two arguments with a space; the expected "1 90" means the first
                    // argument is 1 and the second is the new room size.
                    if (method.getName().equals("onVolumeProgress")) heard.add(args[0] + " " + args[1]);
                    return null;
                }));
        tray.roomsizeSeekBar.setProgress(90);
        assertEquals(90, RecordSettings.Companion.getInstance().getRoomSizeValue());
        assertEquals(Collections.singletonList("1 90"), heard);

        // Dismissed and idled so the dialog is gone before Hosts.endAll runs.
        panel.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper();
    }
}
