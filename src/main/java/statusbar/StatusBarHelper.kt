package statusbar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.melodi.android.melodi.R

/** The status bar's height and whether a window draws under it, for pages that pad their top bars. */
object StatusBarHelper {

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Tells [callback] once the window's decor is laid out; nothing without a window. */
    @JvmStatic
    fun observe(window: Window?, callback: StatusBarCallback) {
        val decor = window?.decorView ?: return
        decor.post {
            val insetTop = decor.rootWindowInsets?.systemWindowInsetTop ?: 0
            val height = if (insetTop > 0) insetTop else getStatusBarHeight(decor.context)
            @Suppress("DEPRECATION")
            val underStatusBar = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
            val topBar = decor.resources.getDimensionPixelSize(R.dimen.top_bar_height_defalut)
            callback.onStatusBarChanged(underStatusBar, height, height + topBar)
        }
    }

    /** Asks for the overlay permission (floating windows) on its settings page unless it is held. */
    @JvmStatic
    fun checkOverlay(activity: Activity, forResult: Boolean) {
        if (Settings.canDrawOverlays(activity)) return
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        if (intent.resolveActivity(activity.packageManager) == null) return
        if (forResult) activity.startActivityForResult(intent, 0) else activity.startActivity(intent)
    }
}
