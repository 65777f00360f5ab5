/*
 * Builds the header component outside any list, binds it with a count of 5, opens its sort dialog
 * from the count text, and checks the choice mA in the radio group zu. The test then checks that
 * the dialog closed, that UserStore holds sort type 1, that the listener heard exactly one change,
 * to 1, and that binding again shows the iP title where the first bind showed p0.
 */
package com.lorrenia.quasato.trend.component;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel;
import com.lorrenia.quasato.trend.viewholder.MomentsHeaderCountViewHolder;
import com.lorrenia.quasato.user.UserStore;
import com.lorrenia.starmakerapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import host.Hosts;

/** The moments header: the sort order picked in its dialog is kept, reported and shown on the next bind. */
@RunWith(RobolectricTestRunner.class)
public class MomentsHeaderCountComponentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void pickedSortOrderIsKeptAndShown() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        List<Integer> changes = new ArrayList<>();
        // The listener records each sort type it is told of; sort mode changes are ignored.
        MomentsHeaderCountComponent component = new MomentsHeaderCountComponent(new MomentsSortTypeComponent.InteractionListener() {
            @Override public void onSortTypeChanged(int sortType) { changes.add(sortType); }
            @Override public void onSortModeChanged(int sortMode) { }
        });
        // The holder is built against a bare FrameLayout and then set as the activity's content,
        // so its views sit in a window before they are clicked.
        MomentsHeaderCountViewHolder holder = component.getViewHolder(new FrameLayout(activity));
        activity.setContentView(holder.itemView);
        component.onBindData(holder, new MomentsHeaderCountViewModel(5, false, null));
        // The title is read before any pick so that it can be compared with the title after
        // binding again.
        String firstTitle = holder.getSortMoment().getText().toString();

        holder.getTxtCount().performClick();
        // The count text's click must open the dialog, which is then read as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.zu)).check(R.id.mA);
        dialog.findViewById(R.id.Z1).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, UserStore.getMomentsSortType());
        assertEquals(Collections.singletonList(1), changes);
        // A new model with the same count of 5 is bound, so any change in the title comes from the
        // kept sort type, not from the model.
        component.onBindData(holder, new MomentsHeaderCountViewModel(5, false, null));
        assertEquals(activity.getString(com.lorrenia.quasato.shared.resource.R.string.p0, 5), firstTitle);
        assertEquals(activity.getString(com.lorrenia.quasato.shared.resource.R.string.iP, 5), Screens.shownText(holder.getSortMoment()));
    }
}
