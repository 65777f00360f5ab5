package androidx.viewpager.widget

import android.app.Dialog
import android.view.WindowManager
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/**
 * The app's window setup for a bottom dialog, under the name the capture dialogs call it by (no library holds it):
 * full screen unless the screen has a notch, and the navigation bar in the app's colour (as PropsDialogFragment
 * writes it out).
 */
object b_2 {
    @JvmStatic
    fun b(dialog: Dialog) {
        val window = dialog.window ?: return
        if (ScreenUtils.getNotchHeight() == 0) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (ScreenUtils.hasNavigationBar(dialog.context)) {
            window.navigationBarColor = ResourceUtils.getColor(CommonR.color.b)
        }
    }
}
