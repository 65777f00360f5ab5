/*
 * Shows a titled alert dialog with two string-resource items and passes the tapped index to
 * LogoutPresenter.logout: false for the first item, true for the second. After logout is called,
 * the dialog dismisses allowing state loss and finishes the host activity. The companion show
 * helper casts the activity to AppCompatActivity and adds the dialog tagged with its class simple
 * name.
 */
package com.lorrenia.quasato.feature.login.entrance

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import contract.LogoutView
import presenter.LogoutPresenter

class LogoutDialog : MVPDialogFragment<LogoutPresenter, LogoutView>(), LogoutView {

    override fun createPresenter() = LogoutPresenter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return SMAlertDialog.Builder(requireContext())
                .setItems(arrayOf(ResourceUtils.getString(R.string.BH), ResourceUtils.getString(R.string.AH))) { _, which -> onLogoutChoice(which) }
                .setTitleRes(R.string.CH)
                .create()
    }


    /**
     * Indexes other than 0 and 1 do nothing, and with no attached activity neither branch calls
     * logout, dismisses or finishes.
     */
    private fun onLogoutChoice(which: Int) {
        when (which) {
            0 -> {
                activity?.also {
                    presenter().logout(it, false)
                    // Dismissing with state loss allowed avoids an IllegalStateException if state
                    // was already saved when the item was tapped.
                    dismissAllowingStateLoss()
                    it.finish()
                }
            }
            1 -> {
                activity?.also {
                    presenter().logout(it, true)
                    dismissAllowingStateLoss()
                    it.finish()
                }
            }
        }


    }

    companion object {
        fun newInstance() = LogoutDialog()

        fun show(context: Activity) {
            val dialog = newInstance()
            // The cast throws ClassCastException when the activity is not an AppCompatActivity.
            val fm = (context as AppCompatActivity).supportFragmentManager
            dialog.showFragment(fm, LogoutDialog::class.java.simpleName)
        }
    }
}
