package popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * The popup window that the app's anchored popups build on; it shows like the platform's.
 */
public class CompatPopupWindow extends PopupWindow {

    public CompatPopupWindow() {
        super();
    }

    public CompatPopupWindow(Context context) {
        super(context);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
