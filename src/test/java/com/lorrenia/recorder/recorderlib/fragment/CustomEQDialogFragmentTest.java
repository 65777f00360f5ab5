/*
 * Seeds ten comma-separated custom gains, the first -12 and the last 12, and creates the sheet for
 * EQ_CUSTOM with a params listener and a dismiss listener. The band bars map gain to progress
 * linearly, -12 to 0 and 12 to 100. Moving the first bar to 75 therefore gives -12 + 75 × 24 / 100
 * = 6.0. The moved band is reported after a custom notice and stored at the front of the gains
 * string. The close button reports true to the dismiss listener and removes the fragment.
 */
package com.lorrenia.recorder.recorderlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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

/** The custom EQ sheet (its own newInstance: the publish page that opens it is not built): it opens at the kept custom gains; a band the user moves is kept and told to the page, and the close reports the EQ changed. */
@RunWith(RobolectricTestRunner.class)
public class CustomEQDialogFragmentTest {

    @After
    public void forgetTheGains() {
        Hosts.endAll();
        // Ten zeros, one per band, restore flat gains for later tests.
        SMRecordDataUtils.getInstance().setCustomEqParams("0,0,0,0,0,0,0,0,0,0");
    }

    @Test
    public void aMovedBandIsKeptAndTheCloseReportsTheChange() {
        SMRecordDataUtils.getInstance().setCustomEqParams("-12,0,0,0,0,0,0,0,0,12");
        FragmentActivity activity = Hosts.start();
        FragmentManager manager = activity.getSupportFragmentManager();
        CustomEQDialogFragment sheet = CustomEQDialogFragment.Companion.newInstance("EQ_CUSTOM");
        List<String> told = new ArrayList<>();
        sheet.setListener(new CustomEQDialogFragment.ParamsChangeListener() {
            // The entry records gains[usage], so usage is the band's index: band 0 is the first
            // bar.
            @Override public void onParamChanged(int usage, float[] gains) { told.add("band " + usage + ": " + gains[usage]); }
            // Only calls with custom set to true are logged.
            @Override public void onParamsFinished(boolean custom, float[] gains) { if (custom) told.add("custom"); }
        });
        List<Boolean> closed = new ArrayList<>();
        // Each dismiss appends its flag, so exactly one close yields a one-element list.
        sheet.setDismissListener(closed::add);
        sheet.show(manager, "eq");
        ShadowLooper.idleMainLooper();

        assertEquals("Custom", String.valueOf(((TextView) sheet.requireView().findViewById(R.id.a4)).getText()));
        ViewGroup bands = sheet.requireView().findViewById(R.id.custom_eq_tray);
        SeekBar first = bands.findViewById(R.id.E).findViewById(R.id.P0);
        SeekBar last = bands.findViewById(R.id.N).findViewById(R.id.P0);
        assertEquals(0, first.getProgress());
        // The kept -12 and 12 sit at the bar's two ends, 0 and 100.
        assertEquals(100, last.getProgress());

        first.setProgress(75);
        // A SeekBar changed from code reports fromUser false, so the change is replayed with true
        // as a user drag, followed by the stop that ends it.
        shadowOf(first).getOnSeekBarChangeListener().onProgressChanged(first, 75, true);
        shadowOf(first).getOnSeekBarChangeListener().onStopTrackingTouch(first);
        // Order matters: the custom notice comes before the band report.
        assertEquals(List.of("custom", "band 0: 6.0"), told);
        // Only the prefix is checked: the stored string begins with the new first gain, 6.0.
        assertTrue(SMRecordDataUtils.getInstance().getCustomEqParams().startsWith("6.0,"));

        sheet.requireView().findViewById(R.id.y0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), closed);
        assertNull(manager.findFragmentByTag("eq"));
    }
}
