/*
 * Runs the family album editor under Robolectric against the local ApiServer. open() first checks
 * that the manifest declares the page, then builds the page and keeps it until tearDown. One test
 * fills the form, submits it, and polls until the page finishes before reading the recorded
 * request. The other submits an empty form and checks that no request was recorded and the name
 * field shows an error.
 */
package com.lorrenia.quasato.familylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/** A new family album typed in the album editor is created on the API replacement and the editor closes; one without a name is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumBuildAndEditActivityTest {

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
    public void createsTheTypedAlbumAndCloses() throws Exception {
        // The answer is registered before the page opens, so it is ready when the submit posts.
        ApiServer.answer("POST", "/family/album", 200, "{\"album_id\":7}");
        FamilyAlbumBuildAndEditActivity activity = open();

        ((EditText) activity.findViewById(R.id.edt_album_name)).setText("Summer trip");
        ((EditText) activity.findViewById(R.id.edt_album_description)).setText("Beach day");
        ((CheckBox) activity.findViewById(R.id.chk_album_family_only)).setChecked(true);
        activity.findViewById(R.id.txt_album_submit).performClick();
        // Up to 500 rounds of running main-thread work with a 10 ms sleep, ending early once the
        // editor finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received sent = ApiServer.lastTo("/family/album");
        assertNotNull("the album was sent", sent);
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getBody(), sent.getBody().contains("\"name\":\"Summer trip\""));
        assertTrue(sent.getBody(), sent.getBody().contains("\"description\":\"Beach day\""));
        // The checked family-only box is sent as visibility "family".
        assertTrue(sent.getBody(), sent.getBody().contains("\"visibility\":\"family\""));
        assertTrue("the editor closes once the album is made", activity.isFinishing());
    }

    @Test
    public void anAlbumWithoutANameIsNotSent() throws Exception {
        // No answer is registered here, since the empty form must not reach the server at all.
        FamilyAlbumBuildAndEditActivity activity = open();

        activity.findViewById(R.id.txt_album_submit).performClick();
        // One round of main-thread work and a pause, long enough for a request to be recorded if
        // the submit had sent one.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);

        // Null means the server recorded no album request.
        assertNull(ApiServer.lastTo("/family/album"));
        assertNotNull(((EditText) activity.findViewById(R.id.edt_album_name)).getError());
    }

    private static FamilyAlbumBuildAndEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyAlbumBuildAndEditActivity.class);
        // Fails with a clear message when the manifest does not declare the editor.
        assertNotNull("the manifest has the page",
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        return Hosts.keep(Robolectric.buildActivity(FamilyAlbumBuildAndEditActivity.class, intent).setup()).get();
    }
}
