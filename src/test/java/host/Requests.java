package host;

import java.util.Arrays;

import server.ApiServer;

/**
 * What the tests ask of the API replacement's requests. A screen's other page or tab, or a screen that an
 * earlier test left, may ask the same path after the request a test means: a test looks for its request
 * among all that came, not at the last one.
 */
public final class Requests {
    private Requests() {
    }

    /** Whether a request to a path ending with pathEnd came whose query holds each of parts. */
    public static boolean asked(String pathEnd, String... parts) {
        return ApiServer.INSTANCE.getReceived().stream().anyMatch(r -> r.getPath().endsWith(pathEnd)
                && Arrays.stream(parts).allMatch(String.valueOf(r.getQuery())::contains));
    }
}
