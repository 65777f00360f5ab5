package com.lorrenia.ktvlib.utils

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** The room pages' dialog checks. */
object AlertDialogHelper {
    /** A dialog page of the screen is showing (the seat page ignores seat taps then). */
    @JvmStatic
    fun isDialogShowing(context: Context?): Boolean =
        (context as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .any { it is DialogFragment && it.dialog?.isShowing == true }
}
