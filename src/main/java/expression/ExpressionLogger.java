package expression;

import android.app.Activity;

import keyboard.KeyboardUtils;

/**
 * Keeps an activity's content above the soft keyboard while subscribed, so a web page's input
 * fields stay in view (KeyboardUtils' immersive helper).
 */
public class ExpressionLogger {

    /** A subscription of one activity; dispose ends it. */
    public interface Subscription {
        void dispose();
    }

    public static Subscription subscribe(Activity activity) {
        KeyboardUtils.ImmersiveHelper helper = KeyboardUtils.attach(activity);
        return helper::detach;
    }

    /** A tap on the live chat's list: the soft keyboard goes (the keyboard of the typed message). */
    public static void show(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }
}
