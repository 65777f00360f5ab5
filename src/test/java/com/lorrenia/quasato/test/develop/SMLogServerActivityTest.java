/*
 * Signs in a user with id 77, sets the API's answer for the client log list, opens the Server logs
 * page from the record list, and queries today's dates with the keyword room. The checks go both
 * ways: the request carries the user's id, and of the three answered lines only the two containing
 * room are shown. pickToday is shared with SMLogLocalActivityTest and picks a date through a date
 * view's dialog.
 */
package com.lorrenia.quasato.test.develop;

import host.Screens;
import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * The developer screen's server log page, as its log record list opens it: the signed-in user's
 * client log lines for today's dates load from the API replacement, and the keyword filters them.
 */
@RunWith(RobolectricTestRunner.class)
public class SMLogServerActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // Only userID is set; the query check below expects this id in the request.
        UserModel user = new UserModel();
        user.userID = "77";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // logout undoes the saveUser of setUp, so later tests don't start with user 77 signed in.
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void listsTheUsersServerLogLinesWithTheKeyword() throws Exception {
        // Three lines, two containing room and one without it, so the keyword's effect shows in
        // what is left on screen.
        ApiServer.answer("GET", "/user/client-log/report-list", 200,
                "{\"items\":[{\"log_content\":\"room joined\"},{\"log_content\":\"gift sent\"},{\"log_content\":\"room left\"}]}");
        Activity list = Hosts.keep(Robolectric.buildActivity(LogRecordTestActivity.class).setup()).get();
        find(list.getWindow().getDecorView(), "Server logs").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        SMLogServerActivity page = Hosts.keep(Robolectric.buildActivity(SMLogServerActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();

        pickToday(page, R.id.start_date_text);
        pickToday(page, R.id.end_date_text);
        ((TextView) page.findViewById(R.id.keyword_input)).setText("room");
        TextView logs = page.findViewById(R.id.log_text);
        page.findViewById(R.id.query_button).performClick();
        // The query runs asynchronously, and any text in log_text ends the wait.
        waitFor(root, () -> logs.getText().length() > 0);

        // lastTo gives the latest request recorded for the path, and its query string must carry
        // the user's id.
        String query = ApiServer.lastTo("/user/client-log/report-list").getQuery();
        assertTrue("the signed-in user's lines are asked for", query.contains("user_id=77"));
        assertTrue(Screens.shownText(logs).contains("room joined"));
        assertTrue(Screens.shownText(logs).contains("room left"));
        // The API answered gift sent along with the others, so its absence means the page itself
        // drops lines without the keyword.
        assertTrue("the keyword leaves the other lines out", !Screens.shownText(logs).contains("gift sent"));
    }

    /**
     * Clicks the date view, idles the main looper so its dialog shows, clicks the view fE in the
     * latest dialog, and idles again so the choice reaches the page. The date kept is the one the
     * dialog opens at, so a caller that needs today must set the clock first, as
     * SMLogLocalActivityTest does.
     */
    static void pickToday(Activity page, int dateView) {
        page.findViewById(dateView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently shown dialog, so the date dialog must be the
        // last one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
