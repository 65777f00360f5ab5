/*
 * Two tests drive NewReportActivity against ApiServer's canned answers. The first opens it as
 * ReportHelper.openReport does from a bare host activity and checks that the started intent
 * resolves in the manifest. It then picks the server's reason, fills the description the reason
 * asks for, submits, and reads the multipart fields of the recorded /newreport body through part.
 * The second builds the intent directly and submits twice on the same open page: once against a
 * refusing server and once against an answer that isn't JSON, checking the toast each time.
 */
package com.lorrenia.quasato.reported;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * Reporting a user, as the profile's menu opens it: the person report page, the reasons of a user
 * report from the API replacement, and the picked reason sent there with the user and the
 * description; the page closes once it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewReportActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void reportsAUserWithAReasonFromTheServer() throws Exception {
        // The reason carries a module_desc extra titled "What happened"; the test expects that
        // title to show and submit to stay disabled until a description is typed.
        ApiServer.answer("GET", "/report/reasons", 200,
                "{\"items\":[{\"id\":7,\"reason\":\"Spam\",\"reason_desc\":\"Ads or scams\","
                        + "\"config_extra\":[{\"key\":\"module_desc\",\"title\":\"What happened\",\"enble\":2}]}]}");

        Activity profile = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // Report type 2 and user id "42" come back later: the type as type=2 in the reasons query,
        // the id as the body's id field.
        ReportHelper.openReport(profile, 2, "42");
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // A null resolution here would mean the started intent names no activity in the manifest.
        assertNotNull("the report page resolves from the manifest",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        NewReportActivity activity = Hosts.keep(Robolectric.buildActivity(NewReportActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();

        // The reason picker has to show before it can be tapped, and it opens the list of reasons
        // loaded from the server.
        waitFor(root, () -> root.findViewById(R.id.reason_item) != null);
        root.findViewById(R.id.reason_item).performClick();
        waitFor(root, () -> findShown(root, "Spam") != null);
        assertTrue("the reasons of a user report are asked for",
                ApiServer.lastTo("/report/reasons").getQuery().contains("type=2"));

        ((View) findShown(root, "Spam").getParent()).performClick();
        // The reason's "What happened" title shows only after a reason is picked, and with it the
        // description box.
        waitFor(root, () -> findShown(root, "What happened") != null);
        EditText desc = root.findViewById(R.id.et_desc);
        View submit = root.findViewById(R.id.btn_submit);
        // A reason that asks for a description keeps submit disabled while the box is empty.
        assertTrue("a required description is missing", !submit.isEnabled());
        desc.setText("keeps sending links");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Polls until the page finishes, which it does only once the report has been sent.
        waitFor(root, activity::isFinishing);

        assertTrue("the page closes once the report is sent", activity.isFinishing());
        String body = ApiServer.lastTo("/newreport").getBody();
        // Each field is read from the recorded multipart body by part, not from the page's state.
        assertTrue("the reason goes with the report", "7".equals(part(body, "reason_id")));
        assertTrue("the reported user goes with the report", "42".equals(part(body, "id")));
        assertTrue("so does the description", "keeps sending links".equals(part(body, "desc")));
    }

    /**
     * A report the server refuses shows its reason and keeps the page; one whose answer can't be
     * had (no network, an answer that isn't one) shows the network text and keeps the page.
     */
    @Test
    public void aReportThatFailsShowsWhyAndKeepsThePage() throws Exception {
        // This reason has no config_extra, so no description is asked for and submit becomes
        // enabled once the reason is picked.
        ApiServer.answer("GET", "/report/reasons", 200, "{\"items\":[{\"id\":7,\"reason\":\"Spam\"}]}");
        // The refusal's error.message is what the test expects to see as the toast.
        ApiServer.answer("POST", "/newreport", 403, "{\"error\":{\"code\":403,\"message\":\"Reported too often\"}}");
        // The page's intent is built directly with report_type 2 and id "42", without a host page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReportActivity.class)
                .putExtra("report_type", 2).putExtra("id", "42");
        NewReportActivity activity = Hosts.keep(Robolectric.buildActivity(NewReportActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> root.findViewById(R.id.reason_item) != null);
        root.findViewById(R.id.reason_item).performClick();
        waitFor(root, () -> findShown(root, "Spam") != null);
        ((View) findShown(root, "Spam").getParent()).performClick();
        // The submit button may be absent or disabled until a reason is chosen, so both are
        // awaited.
        waitFor(root, () -> root.findViewById(R.id.btn_submit) != null && root.findViewById(R.id.btn_submit).isEnabled());
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(root, () -> "Reported too often".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reported too often", ShadowToast.getTextOfLatestToast());
        assertFalse("a refused report keeps the page", activity.isFinishing());

        // Replaces the refusal with a 200 whose body is not JSON, to reach the branch that shows
        // network_error.
        ApiServer.answer("POST", "/newreport", 200, "not an answer");
        String network = activity.getString(R.string.network_error);
        // The page stayed open after the refusal, so the same button is tapped again.
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(root, () -> network.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a report with no answer shows the network text", network, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A multipart field's value in a request body. */
    private static String part(String body, String name) {
        // The closing quote after the name keeps "id" from matching name="reason_id".
        int at = body.indexOf("name=\"" + name + "\"");
        // A field that is absent gives null, which the callers' equals checks treat as a mismatch.
        if (at < 0) return null;
        // The value starts after the blank line that ends the part's headers; the 4 skips
        // "\r\n\r\n".
        int start = body.indexOf("\r\n\r\n", at) + 4;
        // The value runs to the next CRLF, so only its first line is taken; for example
        // name="id"\r\n\r\n42\r\n--boundary gives "42".
        return body.substring(start, body.indexOf("\r\n", start));
    }
}
