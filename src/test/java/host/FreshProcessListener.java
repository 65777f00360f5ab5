package host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts each test with the uncaught-exception handler that a new process starts with, as each
 * start of the app on a device is a new process. Robolectric runs all tests in one JVM, and each
 * sandbox's application installs its crash handler over the one that the previous test left: with
 * two sandboxes, their handlers came to hand a crash to each other without end.
 */
public class FreshProcessListener extends RunListener {
    private static final Thread.UncaughtExceptionHandler PROCESS_START = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_START);
    }
}
