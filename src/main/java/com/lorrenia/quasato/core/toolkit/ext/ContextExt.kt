package com.lorrenia.quasato.core.toolkit.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/*
 * Whether a context can still be used for UI work (Glide loads, dialogs): a context backed by an
 * activity is alive while that activity is neither finishing nor destroyed; any other non-null
 * context (the application's) always is.
 */

/** The activity a context stands for (through its wrappers), if any. */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

@JvmName("findActivityOf")
fun findActivity(context: Context): Activity? = context.findActivity()

private fun aliveContext(context: Context?): Boolean {
    if (context == null) return false
    val activity = context.findActivity() ?: return true
    return !activity.isFinishing && !activity.isDestroyed
}

fun Context?.isContextValid(): Boolean = aliveContext(this)

@JvmName("isContextValidOf")
fun isContextValid(context: Context?): Boolean = aliveContext(context)

fun Context?.isValidContext(): Boolean = aliveContext(this)

/** Whether Glide may load into a view of this context (its activity is alive). */
fun Context?.isValidForGlide(): Boolean = aliveContext(this)

@JvmName("isValidContextOf")
fun isValidContext(context: Context?): Boolean = aliveContext(context)

fun Context?.isContextAlive(): Boolean = aliveContext(this)

@get:JvmName("isContextAliveProperty")
val Context?.isContextAlive: Boolean
    get() = aliveContext(this)

@JvmName("isContextAliveOf")
fun isContextAlive(context: Context?): Boolean = aliveContext(context)

/** Whether [activity] is finishing or gone (a dialog must not show over it). */
fun isFinishedOrDestroyed(activity: Activity?): Boolean = !aliveContext(activity)

fun Context?.isAlive(): Boolean = aliveContext(this)

fun Context?.isAvailable(): Boolean = aliveContext(this)

fun Context?.isContextAvailable(): Boolean = aliveContext(this)

fun Context?.isContextAvailableCompat(): Boolean = aliveContext(this)

@get:JvmName("isAliveProperty")
val Context?.isAlive: Boolean
    get() = aliveContext(this)

@JvmName("isAliveOf")
fun isAlive(context: Context?): Boolean = aliveContext(context)

fun Context?.isActivityAlive(): Boolean = aliveContext(this)

fun Context?.isActive(): Boolean = aliveContext(this)

fun Context?.isActivityDestroyed(): Boolean = !aliveContext(this)

/** [isActivityDestroyed] in the form the recharge presenter calls it, with the page as argument. */
@JvmName("isActivityDestroyedOf")
fun isActivityDestroyed(context: Context?): Boolean = context.isActivityDestroyed()

fun Context?.isDestroyedActivity(): Boolean = !aliveContext(this)

@get:JvmName("isActivityAliveProperty")
val Context?.isActivityAlive: Boolean
    get() = aliveContext(this)

@JvmName("isActivityAliveOf")
fun isActivityAlive(context: Context?): Boolean = aliveContext(context)

@get:JvmName("isActivityValidProperty")
val Context?.isActivityValid: Boolean
    get() = aliveContext(this)

fun Context?.isActivityValid(): Boolean = aliveContext(this)

fun Context?.isValid(): Boolean = aliveContext(this)

@get:JvmName("isValidProperty")
val Context?.isValid: Boolean
    get() = aliveContext(this)

/** Whether the context's activity (if any) is still usable, as the newcomer backgrounds' rows ask. */
val Context?.isAliveContext: Boolean
    get() = aliveContext(this)

/** The activity behind the context (through its wrappers), null when there is none. */
fun Context?.getActivity(): Activity? = this?.findActivity()

@JvmName("activityOf")
fun getActivity(context: Context?): Activity? = context.getActivity()

/** True for a context whose activity is finishing or destroyed, and for no context at all. */
fun Context?.isFinishingOrDestroyed(): Boolean = !aliveContext(this)

fun Context?.isActivityInvalid(): Boolean = !aliveContext(this)

/** Starts [intent] from this context (as a new task from one that is no activity); an intent no activity takes is dropped. */
fun Context.startActivitySafely(intent: Intent) {
    if (findActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/** The checks above under the object name some callers use. */
object ContextExt {
    /** Whether a dialog may hide the system bars here (the capture volume sheet asks): not where [ScreenUtils2.isImmersiveDisabled]. */
    @JvmStatic
    fun isImmersiveSupported(context: Context?): Boolean = !com.lorrenia.quasato.core.toolkit.ScreenUtils2.isImmersiveDisabled(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = context != null && com.lorrenia.quasato.core.toolkit.NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean = aliveContext(context)

    @JvmStatic
    fun isValid(context: Context?): Boolean = aliveContext(context)

    @JvmStatic
    fun isAlive(context: Context?): Boolean = aliveContext(context)

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = aliveContext(context)

    /** Hands [bundle] to the fragments of [context]'s activity that listen for the result [key]. */
    @JvmStatic
    fun sendBundle(context: Context?, key: String, bundle: Bundle) {
        (context?.findActivity() as? FragmentActivity)?.supportFragmentManager?.setFragmentResult(key, bundle)
    }
}
