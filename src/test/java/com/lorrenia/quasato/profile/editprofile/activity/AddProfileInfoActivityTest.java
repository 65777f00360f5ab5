/*
 * Tests the career entry page opened from the profile editor, against the ApiServer stub. Each
 * test builds the page from the same intent the editor would send, sets the text fields, and
 * clicks save. The first test checks the JSON body sent to the edit endpoint and the result handed
 * back. The second shows that with no position nothing is sent and the page stays open. The third
 * shows that a refused edit shows the server's message as a toast and keeps the page. Results are
 * awaited by polling the main looper, because saving finishes asynchronously.
 */
package com.lorrenia.quasato.profile.editprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorrenia.quasato.bean.AddProfileInfoBean;
import com.lorrenia.quasato.user.profile.CareerInfoModel;
import com.melodi.android.melodi.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * A career entry opened from the profile editor: an edited one is sent to the API replacement with
 * its id, company, position and months and handed back to the editor; a new one without a position
 * sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProfileInfoActivityTest {

    @Before
    public void startServer() {
        // Clears answers and recorded requests, so lastTo only sees this test's requests.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    /** The intent the profile editor starts the page with (AddProfileInfoActivity.Launcher.start). */
    private static Intent opened(int type, AddProfileInfoBean bean) {
        // The title, type and bean travel under the extra keys the page reads; the bean supplies
        // the entry's id, company, position and dates.
        return new Intent(RuntimeEnvironment.getApplication(), AddProfileInfoActivity.class)
                .putExtra("add_info_title", "Career")
                .putExtra("add_info_type", type)
                .putExtra("key_add_profile_info", bean);
    }

    @Test
    public void anEditedCareerIsSentAndHandedBack() throws Exception {
        // With type 4 and an entry id of "7", saving goes to the edit endpoint.
        AddProfileInfoActivity activity = Hosts.keep(Robolectric.buildActivity(AddProfileInfoActivity.class,
                opened(4, new AddProfileInfoBean("7", "Old Co", "Singer", "2019.05", "2021.01"))).setup()).get();
        ((EditText) activity.findViewById(R.id.name)).setText("Melodi Studio");
        ((EditText) activity.findViewById(R.id.position)).setText("Producer");
        activity.findViewById(R.id.save).performClick();
        // Polls up to 500 times with a 10 ms pause, about five seconds at most, and stops as soon
        // as the page begins finishing after a save.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received sent = ApiServer.lastTo("/users/profile/career/edit");
        assertNotNull("the edit was sent", sent);
        JSONObject body = new JSONObject(sent.getBody());
        // The entry id "7" from the bean is sent under the key "index".
        assertEquals("7", body.getString("index"));
        assertEquals("Melodi Studio", body.getString("name"));
        assertEquals("Producer", body.getString("position"));
        // The dates are not edited, so the bean's "2019.05" and "2021.01" must pass through
        // unchanged.
        assertEquals("2019.05", body.getString("date_start"));
        assertEquals("2021.01", body.getString("date_end"));
        assertTrue("the page closes once saved", activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the saved entry as a parcelable under result_data_career,
        // which the editor reads back.
        CareerInfoModel career = shadowOf(activity).getResultIntent().getParcelableExtra("result_data_career");
        assertEquals("Melodi Studio", career.careerCompany);
        assertEquals("Producer", career.careerPosition);
    }

    @Test
    public void aNewCareerWithoutAPositionSendsNothing() throws Exception {
        // A bean with no id or position, opened with type 2; only the company name is filled in.
        AddProfileInfoActivity activity = Hosts.keep(Robolectric.buildActivity(AddProfileInfoActivity.class,
                opened(2, new AddProfileInfoBean(null, null, null, "2019.05", "2021.01"))).setup()).get();
        ((EditText) activity.findViewById(R.id.name)).setText("Melodi Studio");
        activity.findViewById(R.id.save).performClick();
        // Nothing observable is awaited here, so a fixed 20 rounds, about 200 ms, gives a request
        // time to appear before its absence is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The add endpoint has no answer registered; lastTo only reports what was received, so
        // null means no request was made.
        assertNull("nothing is sent", ApiServer.lastTo("/users/profile/career/add"));
        assertTrue("the page stays open", !activity.isFinishing());
    }

    @Test
    public void aRefusedEditShowsTheServersReasonAndKeepsThePage() throws Exception {
        // The refusal's text sits in error.message, and that text is what the page must show.
        ApiServer.answer("POST", "/users/profile/career/edit", 403,
                "{\"error\":{\"code\":403,\"message\":\"Company name not allowed\"}}");
        AddProfileInfoActivity activity = Hosts.keep(Robolectric.buildActivity(AddProfileInfoActivity.class,
                opened(4, new AddProfileInfoBean("7", "Old Co", "Singer", "2019.05", "2021.01"))).setup()).get();
        ((EditText) activity.findViewById(R.id.name)).setText("Melodi Studio");
        activity.findViewById(R.id.save).performClick();
        // Waits until the toast with the server's message has been shown, since the reply arrives
        // asynchronously.
        Screens.waitFor(activity.getWindow().getDecorView(), () -> ShadowToast.showedToast("Company name not allowed"));

        assertTrue("the refusal shows the server's reason", ShadowToast.showedToast("Company name not allowed"));
        assertFalse("the page stays open", activity.isFinishing());
    }
}
