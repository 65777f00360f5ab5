package com.lorrenia.quasato.core.toolkit.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/*
 * Shows a dialog fragment unless it cannot be shown now: no manager, a manager whose state is
 * saved or destroyed, or the dialog already added. Gives whether it was shown. The names are the
 * ones the callers use.
 */

fun DialogFragment.showSafely(manager: FragmentManager?, tag: String?): Boolean {
    if (manager == null || manager.isStateSaved || manager.isDestroyed || isAdded) return false
    manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    return true
}

/** showSafely with the dialog as its first argument (the medal dialog's show). */
@JvmName("showSafelyOn")
fun showSafely(dialog: DialogFragment, manager: FragmentManager?, tag: String?): Boolean = dialog.showSafely(manager, tag)

/** As [showSafely], the dialog added at once rather than with the next frame's transactions (the push guide). */
fun DialogFragment.showImmediately(manager: FragmentManager?, tag: String?): Boolean {
    if (manager == null || manager.isStateSaved || manager.isDestroyed || isAdded) return false
    manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
    return true
}

fun DialogFragment.safeShow(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun DialogFragment.showFragment(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun DialogFragment.showDialogFragment(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun DialogFragment.addFragment(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun DialogFragment.showDialog(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun DialogFragment.showAllowingStateLoss(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)

fun showDialogSafely(dialog: DialogFragment, manager: FragmentManager?, tag: String?): Boolean = dialog.showSafely(manager, tag)

fun showFragmentDialog(dialog: DialogFragment, fragmentManager: FragmentManager?, tag: String?): Boolean = dialog.showSafely(fragmentManager, tag)

/** Hands the dialog's Enter key to [action], which gives whether it took the key (the publish input's Done). */
fun DialogFragment.setOnEnterClick(action: () -> Boolean) {
    dialog?.setOnKeyListener { _, keyCode, event ->
        keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.action == android.view.KeyEvent.ACTION_UP && action()
    }
}

/**
 * Hands the dialog's back key to [handler], which gives whether it took the key; when it doesn't, the dialog's own back
 * runs. Callable from onCreateDialog: the key listener is set once the dialog has started.
 */
fun DialogFragment.handleBackPressed(handler: () -> Boolean) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) {
            dialog?.setOnKeyListener { _, keyCode, keyEvent ->
                keyCode == android.view.KeyEvent.KEYCODE_BACK && keyEvent.action == android.view.KeyEvent.ACTION_UP && handler()
            }
        }
    })
}

@JvmName("showDialogSafelyExt")
fun DialogFragment.showDialogSafely(manager: FragmentManager?, tag: String?): Boolean = showSafely(manager, tag)
