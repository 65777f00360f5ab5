package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker;
import com.lorrenia.quasato.core.toolkit.App;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: waiting for a screen to settle, and finding a text on it. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper and lays the screen out at 1080x1920 until done, for at most about fifteen seconds (a loaded machine
     * runs the background work slowly); fails the test if it isn't done by then.
     */
    public static void waitFor(View root, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) throw new AssertionError("the screen never got to what the test waits for");
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until done, for at most about fifteen seconds: for work that shows on no screen. Fails the test if it
     * isn't done by then.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the work the test waits for was never done");
    }

    /** A tap as a finger gives it (a press and a release), for views that answer touches only. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
    }

    /**
     * Lets App know the screen in front for this test's application: App follows the screens of the JVM's first
     * application only, and each test's application is a new process's.
     */
    public static void followScreens() {
        Application app = RuntimeEnvironment.getApplication();
        if (App.INSTANCE != app) {
            app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.INSTANCE);
        }
    }

    /** The first text view under view that shows exactly text and is shown on screen (it and its parents visible, in a window), or null. */
    public static TextView find(View view, String text) {
        return findShown(view, text);
    }

    /** The text of view if it is shown on screen (it and its parents visible, in a window), else null: what a user reads there. */
    public static String shownText(TextView view) {
        return view.isShown() ? view.getText().toString() : null;
    }

    /** The first text view under view that shows exactly text and is shown on screen, or null. */
    public static TextView findShown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findShown(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
