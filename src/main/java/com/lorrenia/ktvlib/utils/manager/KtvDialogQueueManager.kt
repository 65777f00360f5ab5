/*
 * Keeps one dialog queue per activity instance and shows the queued DialogFragments one at a time.
 * getInstance creates a manager the first time it sees an activity and hooks that activity's
 * onDestroy, which empties the queue and drops the manager from the shared map. enqueueDialog adds
 * an entry and calls showNextDialog. showNextDialog takes the head entry, marks a dialog as
 * showing and registers a destroy callback. When that dialog is destroyed, or showing it throws,
 * resetCurrent clears the flag and the next entry is shown.
 */
package com.lorrenia.ktvlib.utils.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingChallengeResultDialog
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class KtvDialogQueueManager private constructor() {
    companion object {
        /**
         * Maps an activity key to its manager; the entry is removed when that activity is
         * destroyed.
         */
        private val instances = ConcurrentHashMap<String, KtvDialogQueueManager>()

        fun getInstance(activity: FragmentActivity): KtvDialogQueueManager {
            // The key is the class name plus the identity hash, such as "MainActivity@12345", so
            // two live instances of the same activity class get separate managers.
            val activityKey = "${activity.javaClass.simpleName}@${System.identityHashCode(activity)}"
            // The lifecycle observer is added only when a new manager is created, so it is
            // registered once per key.
            return instances.getOrPut(activityKey) {
                KtvDialogQueueManager().apply {
                    observeActivityLifecycle(activity, activityKey)
                }
            }
        }

        fun removeInstance(activityKey: String) {
            instances.remove(activityKey)
        }
    }

    private val queue = mutableListOf<DialogInfo>()
    private var currentDialog: DialogFragment? = null
    private var isDialogShowing = false
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * A null dialog is ignored. isFirst puts the entry ahead of the waiting ones but does not
     * replace a dialog that is already showing.
     */
    fun enqueueDialog(dialog: DialogFragment?, fragmentManager: FragmentManager, tag: String, isFirst: Boolean = false) {
        if (dialog == null) return
        val info = DialogInfo(dialog, fragmentManager, tag)
        if (isFirst) {
            queue.add(0, info)
        } else {
            queue.add(info)
        }
        showNextDialog()
    }

    fun removeDialog(dialog: DialogFragment?) {
        // Only waiting entries are affected, because the showing dialog was already taken out of
        // the queue.
        queue.removeIf { it.dialog == dialog }
    }

    fun clearQueue() {
        queue.clear()
    }

    private fun showNextDialog() {
        // While a dialog is up, new entries simply wait until its destroy callback calls
        // resetCurrent.
        if (isDialogShowing || queue.isEmpty()) {
            return
        }

        // 跳过队首 FragmentManager 已保存状态的 Dialog
        var dialogInfo: DialogInfo?
        do {
            // Skipped entries are dropped, not requeued: with [A (state saved), B], A is discarded
            // and B is shown.
            dialogInfo = if (queue.isEmpty()) null else queue.removeAt(0)
        } while (dialogInfo != null && dialogInfo.fragmentManager.isStateSaved)
        if (dialogInfo == null) return

        // Set before showing, so an enqueue made during the show only queues its dialog.
        isDialogShowing = true
        currentDialog = dialogInfo.dialog

        // Registered before the show, so the dialog's destruction cannot happen before the
        // callback exists.
        registerDestroyCallback(dialogInfo)

        try {
            dialogInfo.dialog.showDialog(dialogInfo.fragmentManager, dialogInfo.tag)
        } catch (e: Exception) {
            // On failure the flag is cleared and the next queued entry is tried.
            resetCurrent()
        }
    }

    /**
     * 注册销毁回调，用于在 Dialog 放下时显示下一个 Dialog
     */
    private fun registerDestroyCallback(dialogInfo: DialogInfo) {
        val dialog = dialogInfo.dialog
        var dismissCallback: (() -> Unit)? = null

        if (dialog is SingingKingChallengeResultDialog) {
            // Read once here, so a dismissCallback assigned to the dialog later is not seen.
            dismissCallback = dialog.dismissCallback
        }

        dialogInfo.fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // Fragment equality is identity, so destruction of any other fragment in this
                // manager is ignored.
                if (f == dialogInfo.dialog) {
                    // Unregistering makes each callback fire at most once.
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    dismissCallback?.invoke()
                    resetCurrent()
                }
            }
        },false)
    }

    private fun resetCurrent() {
        currentDialog = null
        isDialogShowing = false
        showNextDialog()
    }

    private data class DialogInfo(
        val dialog: DialogFragment,
        val fragmentManager: FragmentManager,
        val tag: String
    )

    private fun observeActivityLifecycle(activity: FragmentActivity, activityKey: String) {
        activityRef = WeakReference(activity)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Pending entries are dropped; the dialog already showing is not dismissed here.
                clearQueue()
                removeInstance(activityKey)
                activityRef?.clear()
                activityRef = null
            }
        })
    }
}
