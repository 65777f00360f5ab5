/*
 * Saves a super effect bean with hall parameters, shows the panel for it and collects every bean
 * its listener reports. A slider drag is replayed through the SeekBar's own change listener as
 * start, set and stop, so the panel sees a full gesture. The reported bean and the alternate store
 * then both carry the new spread. Tapping the mirror option switches the mode to plate and the
 * reported effect to the custom plate reverb. After 600 ms the guide is flagged as shown in
 * AppConfig, and a second show adds no Guide-tagged view.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;
import com.lorrenia.quasato.audio.EffectParameter;
import com.lorrenia.quasato.audio.SMAudioEffectBean;
import com.lorrenia.quasato.audio.basic.AudioEffects;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.lorrenia.quasato.general.view.guideview.Guide;

import config.AppConfig;
import databinding.DialogAudioHighEffectBinding;
import host.Hosts;

/**
 * The recorder's super effect panel (no built page opens it: its own show): a dragged slider sets the effect's parameter
 * on its scale and keeps it in the alternate store once let go; the plate mode keeps the plate reverb; the guide shows once.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioHighEffectDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aDraggedSliderAndThePlateModeAreKeptAndReported() {
        SMAudioEffectBean bean = new SMAudioEffectBean(7, "super", "Super");
        bean.setEffectParams(new EffectParameter("hall", 1f, 50f, 10f, 0f, 0f, 0f, 0, true));
        // Saved before the show so the panel has stored values for this bean when it opens.
        SMRecordDataUtils.getInstance().saveEffectParameter(bean);
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        AudioHighEffectDialogFragment.Companion.show(manager, bean);
        ShadowLooper.idleMainLooper();
        AudioHighEffectDialogFragment panel = (AudioHighEffectDialogFragment) manager.findFragmentByTag("AudioHighEffectDialogFragment");
        List<SMAudioEffectBean> heard = new ArrayList<>();
        // Each report is appended, so the latest is always the last element.
        panel.setListener(heard::add);
        DialogAudioHighEffectBinding binding = panel.requireBinding();

        SeekBar spread = binding.apvSpread.getSeekBar();
        // The shadow hands back the listener the panel registered; calling it directly replays the
        // touch gesture that setProgress alone would not.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(spread).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(spread);
        spread.setProgress(40);
        drag.onStopTrackingTouch(spread);
        SMAudioEffectBean told = heard.get(heard.size() - 1);
        // Progress 40 reads back as spread 90, so the slider and the parameter use different
        // scales; the 0.001 tolerance absorbs float rounding.
        assertEquals(90f, told.getEffectParams().getSpread(), 0.001f);
        // The alternate store holds the same 90 once the drag is let go.
        assertEquals(90f, SMRecordDataUtils.getInstance().getAlternateEffectParameter(bean).getSpread(), 0.001f);

        binding.tvMirror.performClick();
        assertEquals("plate", SMRecordDataUtils.getInstance().getAlternateEffectParameter(bean).getMode());
        // The mode switch also changes the effect the listener is told about.
        assertEquals(AudioEffects.CUSTOM_DF_PLATE_REVERB, heard.get(heard.size() - 1).getAudioEffects());

        // Moves the main looper clock 600 ms ahead so work the panel scheduled for later runs
        // before the flag is read.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(AppConfig.INSTANCE.isSuperAudioEffectGuideShown());

        // opened again, the guide (a view tagged Guide over the panel) stays away
        panel.dismissAllowingStateLoss();
        // The dismiss must finish before the second show, or the tag lookup could find the old
        // fragment.
        ShadowLooper.idleMainLooper();
        AudioHighEffectDialogFragment.Companion.show(manager, bean);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        AudioHighEffectDialogFragment again = (AudioHighEffectDialogFragment) manager.findFragmentByTag("AudioHighEffectDialogFragment");
        // A null result means no view tagged with the Guide class was added to the second dialog's
        // window.
        assertNull("the guide shows once", again.requireDialog().getWindow().getDecorView().findViewWithTag(Guide.class));
    }
}
