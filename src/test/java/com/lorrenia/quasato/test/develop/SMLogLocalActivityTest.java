/*
 * Opens the log record list, uses its Log profile page to store one line, then opens the Local
 * logs page, sets both dates to today with the picker helper shared with SMLogServerActivityTest,
 * and runs the query. The check is that the shown log text contains a fixed line. open clicks a
 * list entry by its title and builds whichever activity that click started.
 */
package com.lorrenia.quasato.test.develop;

import host.Screens;
import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.melodi.android.melodi.R;
import host.Hosts;

/**
 * The developer screen's local log page, as its log record list opens it: a line the log profile
 * page keeps on the device is shown for today's dates.
 */
@RunWith(RobolectricTestRunner.class)
public class SMLogLocalActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Before
    public void setUp() {
        // The app's clock starts near 1970 under Robolectric, the date picker's at today: set it to today.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Calendar.getInstance().getTimeInMillis()));
    }

    @Test
    public void showsTheLineKeptOnTheDevice() throws Exception {
        Activity list = Hosts.keep(Robolectric.buildActivity(LogRecordTestActivity.class).setup()).get();
        // The btn_single_insert click stores the line the final check looks for.
        open(list, "Log profile").findViewById(R.id.btn_single_insert).performClick();

        Activity local = open(list, "Local logs");
        // Both ends of the range are set to today, so the line stored just now falls inside it.
        SMLogServerActivityTest.pickToday(local, R.id.tv_start_date);
        SMLogServerActivityTest.pickToday(local, R.id.tv_end_date);
        TextView logs = local.findViewById(R.id.tv_logs);
        local.findViewById(R.id.btn_query).performClick();
        // The query fills tv_logs asynchronously, and any text at all ends the wait.
        waitFor(local.getWindow().getDecorView(), () -> logs.getText().length() > 0);

        assertTrue(Screens.shownText(logs), Screens.shownText(logs).contains("\u4e3b\u7ebf\u7a0b\u5355\u6761\u63d2\u5165"));
    }

    /**
     * Clicks the entry titled title, reads the intent that click started, and builds that activity
     * with it, kept in Hosts so that endScreens ends it.
     */
    private static Activity open(Activity list, String title) throws Exception {
        find(list.getWindow().getDecorView(), title).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The class is taken from the started intent's component, so open works for any entry that
        // starts an activity by an explicit class.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Hosts.keep(Robolectric.buildActivity(page, intent).setup()).get();
    }
}
