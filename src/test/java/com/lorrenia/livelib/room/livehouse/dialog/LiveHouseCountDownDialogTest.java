/*
 * Shows the live house count-down dialog through its companion factory in a Hosts activity. The
 * confirm and cancel lambdas bump the test's counters and return Unit.INSTANCE, as the Kotlin
 * function type requires. The one test first shows a 30-second dialog with no cancel action and
 * clicks confirm. It then shows a 1-second dialog with both actions and waits for it to close by
 * itself, checking both counters after each step.
 */
package com.lorrenia.livelib.room.livehouse.dialog;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import kotlin.Unit;

/**
 * The live house's count-down dialog shows its message and only the buttons it was given an action for; a tap runs
 * the button's action and closes it, and one left alone runs the cancel action when its time is up. Back doesn't
 * close it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHouseCountDownDialogTest {
    /**
     * Both counters carry across the two dialogs in the test, which is why confirmed is still 1 at
     * the end.
     */
    private int confirmed;
    private int cancelled;

    @After
    public void tearDown() {
        Hosts.endAll();
    }

    private LiveHouseCountDownDialog show(long seconds, boolean withCancel) throws InterruptedException {
        // Passing null for the cancel action is what hides tv_cancel.
        LiveHouseCountDownDialog dialog = LiveHouseCountDownDialog.Companion.newInstance("The show starts soon", seconds, 0, null,
                () -> {
                    confirmed++;
                    return Unit.INSTANCE;
                }, null, withCancel ? () -> {
                    cancelled++;
                    return Unit.INSTANCE;
                } : null);
        FragmentActivity host = Hosts.start();
        dialog.show(host.getSupportFragmentManager(), "count_down");
        // Waits until the dialog's view exists, so callers can read its views at once.
        waitFor(host.getWindow().getDecorView(), () -> dialog.getView() != null);
        return dialog;
    }

    @Test
    public void aButtonRunsItsActionAndTheTimeRunningOutRunsTheCancelOne() throws Exception {
        LiveHouseCountDownDialog onlyConfirm = show(30, false);
        View view = onlyConfirm.requireView();
        assertEquals("The show starts soon", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_cancel).getVisibility());
        // isCancelable false is what keeps Back from closing it.
        assertFalse(onlyConfirm.isCancelable());
        view.findViewById(R.id.tv_confirm).performClick();
        waitFor(view, () -> !onlyConfirm.isAdded());
        assertEquals(1, confirmed);
        assertFalse(onlyConfirm.isAdded());

        LiveHouseCountDownDialog both = show(1, true);
        assertEquals(View.VISIBLE, both.requireView().findViewById(R.id.tv_cancel).getVisibility());
        assertTrue(both.isAdded());
        // Left alone, the 1-second dialog closes itself, running the cancel action once and
        // leaving confirmed at the 1 from the first dialog.
        waitFor(both.requireView(), () -> !both.isAdded());
        assertEquals(1, cancelled);
        assertEquals(1, confirmed);
        assertFalse(both.isAdded());
    }
}
