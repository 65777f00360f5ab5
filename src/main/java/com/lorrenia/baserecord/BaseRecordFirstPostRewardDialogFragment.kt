/*
 * Shows a one-button alert telling the user their first post earned a reward, with at most one
 * copy on screen.
 */
package com.lorrenia.baserecord

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melodi.android.melodi.R

/** Tells the user that their first post earned a reward. */
class BaseRecordFirstPostRewardDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.first_post_reward_title)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TAG = "first_post_reward"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // A fragment already under this tag means the dialog is up, so no second copy is
            // added; after the state is saved a show would throw, so the dialog is skipped then.
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                BaseRecordFirstPostRewardDialogFragment().show(fragmentManager, TAG)
            }
        }
    }
}
