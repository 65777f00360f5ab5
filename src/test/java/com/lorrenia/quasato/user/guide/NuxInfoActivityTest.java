/*
 * One test opens the new user's profile step through GuideSteps with the step profile_edit. It
 * waits until the name from the registration answer is filled in and the next step has been asked
 * for. Then it presses save with raw touch events and waits for a started activity. It checks the
 * profile request body, the stored stage name and that the started activity is the contacts step
 * named by POST /nux.
 */
package com.lorrenia.quasato.user.guide;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorrenia.quasato.user.R;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.view.InputEditText;
import host.Hosts;
import server.ApiServer;

/** The new user's profile step, as the guide opens it for the step profile_edit. */
@RunWith(RobolectricTestRunner.class)
public class NuxInfoActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // The next step is named location_friends, which opens NuxGuideContactsActivity.
        ApiServer.answer("POST", "/nux", 200, "{\"next\":\"location_friends\"}");
        // The registration answer supplies the name Nina and gender 2, which the page should
        // prefill.
        ApiServer.answer("GET", "/nux/register_user", 200, "{\"user\":{\"stage_name\":\"Nina\",\"gender\":2}}");
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theNameGivenAtSignUpIsSavedAndTheNextStepOpens() throws Exception {
        NuxInfoActivity page = GuideSteps.open(NuxInfoActivity.class, "profile_edit");
        View root = page.getWindow().getDecorView();
        InputEditText name = root.findViewById(R.id.j0);
        // Waits for both the prefilled name and the /nux request, so the next step is known before
        // saving.
        waitFor(root, () -> "Nina".equals(name.getText()) && ApiServer.lastTo("/nux") != null);
        // The radio button v0 is expected to be checked for gender 2.
        assertTrue("the sign-up's gender is picked", ((RadioButton) root.findViewById(R.id.v0)).isChecked());

        View save = root.findViewById(R.id.B4);
        long now = SystemClock.uptimeMillis();
        // A down and up pair at (1, 1) goes through the view's touch handling, which performClick
        // would bypass.
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
        // peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
        waitFor(root, () -> shadowOf(page).peekNextStartedActivity() != null);

        String body = ApiServer.lastTo("/users/profile").getBody();
        // Both the stage name and the gender 2 from sign-up are sent to /users/profile.
        assertTrue(body, body.contains("\"stage_name\":\"Nina\"") && body.contains("\"gender\":2"));
        // The saved current user holds the new stage name after the save.
        assertEquals("Nina", UserManager.getCurrentUser().stageName);
        assertEquals("the step the server named opens", NuxGuideContactsActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
