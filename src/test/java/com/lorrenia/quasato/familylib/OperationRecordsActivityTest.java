/*
 * Opens the operation records page with an explicit intent after checking that the manifest
 * declares it. It then pumps the main looper and forces layout until the second record's title
 * appears. The assertions check that both records are listed and that exactly one request reached
 * the records endpoint.
 */
package com.lorrenia.quasato.familylib;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/** The family's operation records load from the API replacement and are listed, who did what. */
@RunWith(RobolectricTestRunner.class)
public class OperationRecordsActivityTest {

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
    public void listsTheFamilysOperationRecords() throws Exception {
        // created_on values are epoch milliseconds, 100 seconds apart; only the titles are
        // checked.
        ApiServer.answer("GET", "/family/operation-records", 200,
                "{\"items\":[{\"title\":\"Ann made Bo an elder\",\"created_on\":1700000000000},"
                        + "{\"title\":\"Cy left the family\",\"created_on\":1700000100000}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationRecordsActivity.class);
        assertNotNull("the manifest has the page",
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        OperationRecordsActivity activity = Hosts.keep(Robolectric.buildActivity(OperationRecordsActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // Up to 500 rounds of idling, a 1080x1920 layout and a 10 ms sleep, stopping once the
        // later record is shown; on timeout the assertions below fail.
        for (int i = 0; i < 500 && find(root, "Cy left the family") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertTrue("the first record is listed", find(root, "Ann made Bo an elder") != null);
        assertTrue("the second record is listed", find(root, "Cy left the family") != null);
        // Exactly one request must be made, so layout passes and idling must not trigger a second
        // load.
        assertEquals(1, ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/family/operation-records")).count());
    }
}
