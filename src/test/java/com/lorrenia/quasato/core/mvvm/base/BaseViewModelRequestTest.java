/*
 * Sends CommunityLeaveRepository's request through BaseViewModel.launch to the local ApiServer and
 * records what launch hands back. leave() stores the success, error and completion callbacks'
 * values and polls the main looper until completion. The tests then check which callback fired and
 * what request reached the server.
 */
package com.lorrenia.quasato.core.mvvm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldarel.community.network.CommunityLeaveRepository;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A screen's server call: a repository's request sent through BaseViewModel.launch to the API. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewModelRequestTest {

    /**
     * Atomic holders so a callback that runs on another thread still leaves its value visible to
     * the test thread.
     */
    private final AtomicReference<CommunityLeaveRepository.Rsp> success = new AtomicReference<>();
    private final AtomicReference<Pair<String, String>> error = new AtomicReference<>();
    /**
     * Starts false; only the completion callback sets it.
     */
    private final AtomicReference<Boolean> completed = new AtomicReference<>(false);

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private void leave(long communityId) throws InterruptedException {
        // Each callback's last parameter is the coroutine continuation; returning Unit.INSTANCE
        // ends the callback without suspending.
        Function2<CommunityLeaveRepository.Rsp, Object, Object> onSuccess = (rsp, continuation) -> {
            success.set(rsp);
            return Unit.INSTANCE;
        };
        Function2<Pair<String, String>, Object, Object> onError = (pair, continuation) -> {
            error.set(pair);
            return Unit.INSTANCE;
        };
        Function1<Object, Object> onComplete = continuation -> {
            completed.set(true);
            return Unit.INSTANCE;
        };
        // Raw casts let the Object-typed lambdas pass as the call's function parameters, given as
        // completion, error, success, and null last.
        new BaseViewModel().launch(new CommunityLeaveRepository(communityId),
                (Function1) onComplete, (Function2) onError, (Function2) onSuccess, null);
        // Up to 500 rounds of running main-thread work with a 10 ms sleep, about five seconds
        // before the assertion below fails.
        for (int i = 0; i < 500 && !completed.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the call completes", completed.get());
    }

    @Test
    public void theRequestReachesTheServerAndItsAnswerComesBackParsed() throws Exception {
        ApiServer.answer("POST", "/community/leave", 200, "{\"err\":{\"code\":0,\"message\":\"left\"}}");

        leave(7);

        assertNull(error.get());
        assertNotNull(success.get());
        // The answer's "err" object is parsed into the response's error field, so its message is
        // "left".
        assertEquals("left", success.get().error.message);
        // Code 0 in the body counts as success.
        assertTrue(success.get().isSuccess());
        ApiServer.Received request = ApiServer.lastTo("/community/leave");
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/api/v17/android/mld/"));
        // The community id is sent as a JSON number.
        assertTrue(request.getBody(), request.getBody().contains("\"community_id\":7"));
    }

    @Test
    public void anHttpErrorGivesTheServersCodeAndMessage() throws Exception {
        // A 403 whose body names its code and message under "error".
        ApiServer.answer("POST", "/community/leave", 403, "{\"error\":{\"code\":1403,\"message\":\"not a member\"}}");

        leave(7);

        assertNull(success.get());
        // The error comes back as a pair of the code as a string and the message.
        assertEquals(new Pair<>("1403", "not a member"), error.get());
    }
}
