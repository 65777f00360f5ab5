/*
 * Adds OnlineRechargeFirstFragment, built by Factory.newInstance from a RechargeDialogConfig, to a
 * hosted activity. It checks that the description is formatted with its argument, that only the
 * argument is coloured, and that both recharge items' labels show. The config is filled through
 * setters before the fragment is created, so the page reads it while building its view.
 */
package com.lorrenia.live.dialog;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.live.model.RechargeDialogConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import host.Hosts;

/** The recharge dialog's first page (newInstance with the dialog's config) shows its description with the amount coloured, and the recharge items. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRechargeFirstFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void thePageShowsTheDescriptionWithItsAmountAndTheItems() throws Exception {
        RechargeDialogConfig config = new RechargeDialogConfig();
        // The %s is filled from setDescArgs, giving "Recharge 600 coins to go on" as the shown
        // text.
        config.setDesc("Recharge %s coins to go on");
        config.setDescArgs("600");
        RechargeDialogConfig.RechargeListItem small = new RechargeDialogConfig.RechargeListItem();
        small.setNumFormat("60 coins");
        RechargeDialogConfig.RechargeListItem big = new RechargeDialogConfig.RechargeListItem();
        big.setNumFormat("600 coins");
        config.setList(Arrays.asList(small, big));
        FragmentActivity activity = Hosts.start();
        OnlineRechargeFirstFragment page = OnlineRechargeFirstFragment.Factory.newInstance(config);
        // commitNow runs the transaction at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();

        // The wait is on the last item's label, so the list has bound both rows before either is
        // checked.
        waitFor(root, () -> findShown(root, "600 coins") != null);
        assertNotNull(findShown(root, "60 coins"));
        TextView desc = findShown(root, "Recharge 600 coins to go on");
        Spanned text = (Spanned) desc.getText();
        // Exactly one colour span is expected, over characters 9 to 12, since "Recharge " is 9
        // characters and "600" is 3.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("600", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Finishing here, with Hosts.endAll in @After, keeps the activity from outliving the test.
        activity.finish();
    }
}
