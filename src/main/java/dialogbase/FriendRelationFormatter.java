package dialogbase;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** The app's base dialog: a plain Dialog whose window width its subclasses set. */
public class FriendRelationFormatter extends Dialog {

    public FriendRelationFormatter(Context context) {
        super(context);
    }

    /** Sets the window's width in pixels (MATCH_PARENT, -1, fills the screen). */
    protected void setWindowWidth(int width) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }
}
