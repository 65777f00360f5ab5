/*
 * One test loads the daily check-in page for a saved, non-tourist user 5. The page's GET answer
 * supplies the award count, the day list and the notes. Clicking Check in sends a POST to the same
 * path, whose answer brings the total to 15. The test waits for the button to read Checked in and
 * then checks that it is disabled and that the day's mark appears.
 */
package com.lorrenia.quasato.user.checkIn;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import server.ApiServer;

/**
 * The daily check-in page (a manifest entry: no first-commit file starts it) shows the week's awards and the user's
 * award count from the API replacement; Check in is sent there, and the page then shows today checked in and the new total.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "5";
        // tourist is set false, so the page sees a signed-in member rather than a guest.
        me.tourist = false;
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Saving null clears the stored user for later tests.
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    @Test
    public void showsTheAwardsAndChecksIn() throws Exception {
        // Not yet checked in today, with one day counted: Day 1 is marked and Day 2 is still open.
        ApiServer.answer("GET", "/user/check-in", 200, "{\"award_num\":10,\"have_checked_in\":false,\"have_checked_count\":1,"
                + "\"award_list\":[{\"text\":\"Day 1\",\"have_checked_in\":true},{\"text\":\"Day 2\"}],\"note_list\":[\"One check-in a day\"]}");
        // increase_award_num 5 added to the earlier award_num 10 gives the total_award_num 15
        // checked below.
        ApiServer.answer("POST", "/user/check-in", 200, "{\"increase_award_num\":5,\"total_award_num\":15}");
        CheckInActivity page = Hosts.keep(Robolectric.buildActivity(CheckInActivity.class).setup()).get();
        View root = page.getWindow().getDecorView();
        // Waiting for the button text means the GET answer has been applied.
        waitFor(root, () -> find(root, "Check in") != null);

        assertNotNull("the award count shows", find(root, "10"));
        assertNotNull("the notes show", find(root, "One check-in a day"));
        find(root, "Check in").performClick();
        waitFor(root, () -> find(root, "Checked in") != null);

        // GET and POST share the path, so the method check shows the last request was the check-in
        // itself.
        ApiServer.Received sent = ApiServer.lastTo("/user/check-in");
        assertTrue("the check-in reached the API", sent != null && "POST".equals(sent.getMethod()));
        assertNotNull("today shows checked in", find(root, "Checked in"));
        assertFalse("the button is off", find(root, "Checked in").isEnabled());
        assertNotNull("the new total shows", find(root, "15"));
        // With one day already counted, the second entry is the one the page marks, shown by the
        // check sign appended to its text.
        assertTrue("today's award is marked", find(root, "Day 2 ✓") != null);
    }
}
