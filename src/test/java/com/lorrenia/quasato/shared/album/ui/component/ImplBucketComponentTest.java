/*
 * Uses ImplBucketComponent with no list around it: getViewHolder makes a holder for a FrameLayout
 * parent, and onBindData fills it from an ImplBucketModel. Binding the picked Camera folder puts
 * its name in h, its count as text in f, and a check in cht_check. Rebinding the same holder with
 * an unpicked folder unchecks that same view and replaces the holder's model.
 */
package com.lorrenia.quasato.shared.album.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorrenia.quasato.shared.album.bean.BucketBean;
import com.melodi.android.melodi.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/**
 * The album folder row with its pick box (no built page lists it yet): a bound folder shows its
 * name, its count and whether it is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImplBucketComponentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aFolderRowShowsItsNameCountAndPick() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ImplBucketComponent component = new ImplBucketComponent();
        // The FrameLayout is only passed as the parent; the holder is bound directly, without an
        // adapter.
        ImplBucketComponent.ViewHolder holder = component.getViewHolder(new FrameLayout(activity));

        // Arguments in order: id 7, null, name "Camera", count 42, picked true, and a BucketBean
        // with the same id, name and count.
        component.onBindData(holder, new ImplBucketComponent.ImplBucketModel(
                7L, null, "Camera", 42L, true, new BucketBean(7L, "Camera", null, 42L)));
        assertEquals("Camera", ((TextView) holder.itemView.findViewById(R.id.h)).getText().toString());
        // The Long count 42 shows as the text "42".
        assertEquals("42", ((TextView) holder.itemView.findViewById(R.id.f)).getText().toString());
        CheckedTextView check = holder.itemView.findViewById(R.id.cht_check);
        assertTrue(check.isChecked());

        // The same holder is rebound, as a reused row would be, and the check view found earlier
        // must follow the new unpicked state.
        component.onBindData(holder, new ImplBucketComponent.ImplBucketModel(
                8L, null, "Screenshots", 3L, false, new BucketBean(8L, "Screenshots", null, 3L)));
        assertFalse(check.isChecked());
        // getModel returns the model from the last bind, id 8.
        assertEquals(Long.valueOf(8L), holder.getModel().getId());
    }
}
