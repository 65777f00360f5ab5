package toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import compat.hook.CompatHooks

/**
 * The platform toast, made safe to show where the system may have taken its window away (the
 * hook catches that failure).
 */
object SafeToast {
    @JvmStatic
    fun makeText(context: Context, text: CharSequence?, duration: Int): Toast =
        Toast.makeText(context, text ?: "", duration).also { CompatHooks.hookToast(it) }

    @JvmStatic
    fun makeTextFromRes(context: Context, @StringRes resId: Int, duration: Int): Toast =
        makeText(context, context.getString(resId), duration)
}
