/*
 * Checks the offline web page setup from end to end under Robolectric. Before the class runs, an
 * API server answers the server list with a local host and answers the patch list with one
 * package, task at version 3. A JDK HTTP server on that host serves a one-page zip and counts its
 * downloads. The test waits for the package to be unpacked and checks the page. It then runs the
 * initializer a second time and checks that the new patch request names the version now held and
 * that the zip was fetched only once.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import webpatch.GuideHelper;

/** The offline web pages: at the app's start the patch API names a newer package, and it is downloaded and unpacked for use offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineWebpageInitializerTest {

    /**
     * The local host that serves the package zip, stopped after the class.
     */
    private static HttpServer host;
    /**
     * The number of requests for the zip; the handler raises it on the server's thread.
     */
    private static int downloads;

    /** Before the application starts: its start asks for the packages. */
    @BeforeClass
    public static void startServers() throws IOException {
        ApiServer.start();
        // Clears what the API server held before, so getReceived only lists this class's requests.
        ApiServer.reset();
        byte[] zip = zipOf("index.html", "<h1>tasks</h1>");
        // Port 0 lets the system pick a free port, which the server-list answer reads back from
        // getAddress.
        host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        host.createContext("/packs/task.zip", exchange -> {
            downloads++;
            // The length sent is the zip's exact size, so the body is sent with that fixed length.
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        host.start();
        ApiServer.answer("GET", "h5/offline/server-list", 200,
                "{\"servers\":[\"http://localhost:" + host.getAddress().getPort() + "\"]}");
        // The patch's url is a path on the host that the server list names, which the handler
        // above serves.
        ApiServer.answer("POST", "h5/offline/patch-list", 200,
                "{\"patches\":[{\"name\":\"task\",\"version\":3,\"url\":\"/packs/task.zip\"}]}");
    }

    @AfterClass
    public static void stopServers() {
        host.stop(0);
        ApiServer.reset();
    }

    @Test
    public void aNewerPackageIsDownloadedOnceAndUnpacked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File page = new File(context.getFilesDir(), "webpage_offline/task/index.html");

        // Waits up to 30 seconds for the .version file. If it never appears, waitFor returns
        // anyway and the read below fails.
        waitFor(new File(page.getParentFile(), ".version"));
        assertEquals("<h1>tasks</h1>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        // An empty versions map shows that the first request was sent before any package was held.
        assertTrue("the first request holds no package", lastPatchRequest().contains("\"versions\":{}"));

        OfflineWebpageInitializer.INSTANCE.initOfflineWebpages(context);
        // Polls for up to 30 seconds until the second request reports task at version 3. The sleep
        // after it leaves time for any download that request might start, before the count is
        // checked.
        long end = System.currentTimeMillis() + 30000;
        while (!lastPatchRequest().contains("\"task\":3") && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(200);
        assertTrue("the second request holds the version now kept", lastPatchRequest().contains("\"task\":3"));
        assertEquals("a package already held is not fetched again", 1, downloads);
        // Installed versions are read from the webpage_offline folder, two levels above the page.
        assertEquals(3, (int) GuideHelper.installedVersions(page.getParentFile().getParentFile()).get("task"));
    }

    private static String lastPatchRequest() {
        String body = "";
        // Later matches overwrite earlier ones, so the body returned is the newest patch-list
        // request, or empty if none was made.
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            if (r.getPath().endsWith("h5/offline/patch-list")) body = r.getBody();
        }
        return body;
    }

    /**
     * Returns without failing after 30 seconds; the caller's own checks report the timeout.
     */
    private static void waitFor(File file) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!file.exists() && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    private static byte[] zipOf(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
