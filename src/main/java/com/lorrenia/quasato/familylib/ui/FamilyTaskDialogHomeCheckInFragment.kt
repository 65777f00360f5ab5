/*
 * Home-screen variant of the check-in dialog that hides the reward-ad layout and closes itself 2
 * seconds after its view is created. Both the timer and closeDialog go through S3, which cancels
 * the pending timer, dismisses while allowing state loss, notifies the listener and then drops it.
 * show wraps the caller's listener in a DialogDismissCallback whose onDismiss calls the caller's
 * onConfirm.
 */
package com.lorrenia.quasato.familylib.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean

class FamilyTaskDialogHomeCheckInFragment : FamilyTaskDialogCheckInFragment() {

    private val mDismissRunnable = Runnable { S3() }

    companion object {
        @SuppressLint("CheckResult")
        fun show(activity: FragmentActivity?, data: FamilyTaskCheckInDialogDataBean, dialogListener: FamilyTaskDialogListener) {
            if (activity == null) return
            val fragment = FamilyTaskDialogHomeCheckInFragment()
            fragment.dialogData = data
            fragment.dialogListener = object : DialogDismissCallback {
                override fun onDismiss() = dialogListener.onConfirm()
            }
            fragment.showSafely(
                activity.supportFragmentManager,
                FamilyTaskDialogHomeCheckInFragment::class.java.name
            )
        }
    }


    private fun S3() {
        // Removing the runnable keeps the 2-second timer from closing again after a manual close.
        view?.removeCallbacks(mDismissRunnable)
        // Allows dismissing even after the activity has saved its state, which the delayed
        // runnable can run into.
        dismissAllowingStateLoss()
        dialogListener?.onConfirm()
        // Clearing the listener means a repeated call does not notify a second time.
        dialogListener = null
    }

    override fun closeDialog() {
        S3()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lyRewardAdLayout.visibility = View.GONE
        // The timer is posted on the fragment's view, and S3 cancels it through that same view.
        view.postDelayed(mDismissRunnable, 2000L)
    }

}
