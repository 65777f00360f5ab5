/*
 * Every public check here gives the answer of one private rule. activityOf unwraps the context to
 * the activity behind it, if any. usable turns that activity into a yes or no. The first group of
 * methods returns that yes or no, and the second group returns its opposite.
 */
package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Whether an activity, or the activity behind a context, can still be used for UI work: it is
 * neither finishing nor destroyed. A context without an activity (the application's) is usable;
 * null never is.
 */
object ActivityUtils {

    private fun activityOf(context: Context?): Activity? {
        var current = context
        // Each pass steps one layer inward through baseContext. A themed wrapper around an
        // activity therefore resolves to that activity, while a chain ending in a base that is not
        // a wrapper gives null.
        while (current is ContextWrapper) {
            // This test comes before unwrapping because an Activity is itself a ContextWrapper;
            // unwrapping it first would skip past it.
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    private fun usable(context: Context?): Boolean {
        if (context == null) return false
        // With no activity behind the context there is no lifecycle to check, so the context
        // counts as usable.
        val activity = activityOf(context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Each of these gives usable's result unchanged, whatever its name suggests.
     */
    @JvmStatic fun isAlive(context: Context?): Boolean = usable(context)
    @JvmStatic fun isActivityValid(context: Context?): Boolean = usable(context)
    @JvmStatic fun isActivityAlive(context: Context?): Boolean = usable(context)
    @JvmStatic fun isContextValid(context: Context?): Boolean = usable(context)
    @JvmStatic fun isValid(context: Context?): Boolean = usable(context)
    @JvmStatic fun isContextAlive(context: Context?): Boolean = usable(context)
    @JvmStatic fun isValidContext(context: Context?): Boolean = usable(context)
    @JvmStatic fun isValidActivity(context: Context?): Boolean = usable(context)
    @JvmStatic fun isConnected(context: Context?): Boolean = usable(context)
    @JvmStatic fun isAvailable(context: Context?): Boolean = usable(context)
    @JvmStatic fun isActive(context: Context?): Boolean = usable(context)
    @JvmStatic fun isActivityAvailable(context: Context?): Boolean = usable(context)
    @JvmStatic fun check(context: Context?): Boolean = usable(context)
    @JvmStatic fun canShowDialog(context: Context?): Boolean = usable(context)
    @JvmStatic fun isForeground(context: Context?): Boolean = usable(context)

    /**
     * Each of these gives the opposite of usable, so a null context returns true here.
     */
    @JvmStatic fun isActivityInvalid(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isInvalid(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isActivityDestroyed(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isFinishing(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isDestroyed(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isActivityFinishing(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isFinishingOrDestroyed(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isDestroy(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isDead(context: Context?): Boolean = !usable(context)
    @JvmStatic fun isActivityFinished(context: Context?): Boolean = !usable(context)
}
