package host;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Activities a test starts, ended after the test (endAll in @After) as Android ends a closed screen: all test
 * classes share one JVM, and a screen left living keeps its timers and subscriptions into the next tests.
 */
public final class Hosts {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Hosts() {
    }

    /** A started, resumed bare activity for a test's fragments. */
    public static FragmentActivity start() {
        return keep(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
    }

    /** Keeps screen for endAll. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        STARTED.add(screen);
        return screen;
    }

    /** Ends each kept screen not yet ended (from the state it is in), the last first. */
    public static void endAll() {
        List<ActivityController<?>> started = new ArrayList<>(STARTED);
        STARTED.clear();
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).close();
            }
        }
    }
}
