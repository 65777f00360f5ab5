/*
 * Creates, tracks and adds floating windows through a WindowManager, with one manager per Activity
 * and one shared manager for contexts that getActivity cannot map to an Activity. createView wraps
 * inflated content in a DraggableFloatView, gives it default window params and registers it under
 * a new integer id. restoreView adds that root to the window manager, and showView does both. Ids
 * come from one counter shared by all managers, but each id is only found in the manager that
 * issued it.
 */
package com.lorrenia.quasato.shared.floatmgr

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.util.forEach
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class FloatWindowManager private constructor(val context: Context, val windowManager: WindowManager) {

    companion object {
        private val idCounter = AtomicInteger(0)
        private val instances = WeakHashMap<Activity, FloatWindowManager>()

        private val instanceLazy = lazy {
            val context = App.INSTANCE
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            FloatWindowManager(context, windowManager)
        }

        private val globalInstance
            get() = instanceLazy.value

        /** [getOrCreate] under the name the screenshot pages call. */
        fun getInstances(context: Context?): FloatWindowManager? = getOrCreate(context)

        /**
         * Returns null for a null context or for an Activity without a window manager, and falls
         * back to the shared application manager when getActivity yields null.
         */
        fun getOrCreate(context: Context?): FloatWindowManager? {
            if (context == null)
                return null
            val activity = context.getActivity() ?: return globalInstance
            val windowManager = activity.windowManager ?: return null
            return instances[activity] ?: FloatWindowManager(activity, windowManager).also {
                instances[activity] = it
            }
        }
    }

    private val roots = SparseArray<ViewGroup>()

    /**
     * A null id removes and forgets every root; otherwise only that one.
     */
    fun removeView(id: Int?) {
        if (id == null) {
            roots.forEach { key, value ->
                removeViewImmediately(key)
            }
            roots.clear()
        } else {
            removeViewImmediately(id)
            roots.remove(id)
        }
    }

    fun removeViewImmediately(id: Int) {
        // Failures from the window manager, such as the root not being attached, are swallowed.
        // The root stays in roots, so restoreView can add it again.
        val root = roots[id] ?: return
        try {
            windowManager.removeViewImmediate(root)
        } catch (e: Exception) {
        }
    }

    fun getView(id: Int): View? {
        return roots[id]
    }

    private val inflater by lazy { LayoutInflater.from(context) }

    fun createView(layoutId: Int, movable: Boolean = false, dockable: Boolean = false, lpConfig: (WindowManager.LayoutParams.() -> Unit)? = null): Pair<Int, View> {
        val root = DraggableFloatView(context, windowManager, movable, dockable)
        // Inflating against root without attaching lets the layout's own layout params take effect
        // when attachView adds the view.
        val view = inflater.inflate(layoutId, root, false)
        return attachView(root, view, lpConfig)
    }

    fun showView(layoutId: Int, movable: Boolean = false, dockable: Boolean = false, lpConfig: (WindowManager.LayoutParams.() -> Unit)? = null): Pair<Int, View> {
        val result = createView(layoutId, movable, dockable, lpConfig)
        restoreView(result.first)
        return result
    }

    fun attachView(root: DraggableFloatView, view: View, lpConfig: (WindowManager.LayoutParams.() -> Unit)?): Pair<Int, View> {
        root.addView(view)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Top-start gravity makes x and y offsets from the top-left corner, which the drag and
        // dock math in DraggableFloatView assumes.
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        if (context !is Activity) {
            // 非Activity Context需要系统级悬浮窗类型
            layoutParams.type = if (Build.VERSION.SDK_INT >= 26) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
        }
        // Runs after the defaults, so the caller may override any of them, including type and
        // position.
        lpConfig?.invoke(layoutParams)
        root.setLayoutParams(layoutParams)
        // The first id issued is 1.
        val id = idCounter.incrementAndGet()
        roots.put(id, root)
        return id to view
    }

    fun restoreView(id: Int): Boolean {
        val root = roots[id] ?: return false
        return try {
            // Returns false for an unknown id or when addView throws, for instance if the root is
            // already attached or overlay permission is missing.
            windowManager.addView(root, root.layoutParams)
            true
        } catch (e: Exception) {
            false
        }
    }
}
