package expression;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an activity's content above the soft keyboard: while subscribed, the content view's height
 * follows the window's visible frame, so a web page's input fields stay in view.
 */
public class ExpressionLogger {

    /** A subscription of one activity; dispose ends it. */
    public interface Subscription {
        void dispose();
    }

    public static Subscription subscribe(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return () -> { };
        }
        final int[] lastHeight = {0};
        final ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom - visible.top;
            if (height > 0 && height != lastHeight[0]) {
                lastHeight[0] = height;
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int full = content.getRootView().getHeight();
                // The keyboard covers more than a quarter of the screen: fit the visible part.
                params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                child.requestLayout();
            }
        };
        child.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return () -> child.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
