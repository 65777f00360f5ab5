/*
 * Full-screen, transparent dialog that shows an upgrade description with a close button and a
 * confirm button. The description travels through the arguments and is set in initData. The
 * confirm callback is handed over in newInstance and kept in a field. Either button dismisses with
 * state loss allowed, and confirm then calls the callback.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.R
import databinding.KtvRoomUpgradeBinding

class KtvRoomUpgradeDialogFragment : MVVMBaseDialogFragment<KtvRoomUpgradeBinding>() {

    interface UpgradeAction {
        fun onConfirm()
    }

    companion object {
        fun newInstance(desc: String, upgradeAction: UpgradeAction?): KtvRoomUpgradeDialogFragment {
            val fragment = KtvRoomUpgradeDialogFragment()
            val args = Bundle()
            args.putString(EXTRA_DESCRIPTION, desc)
            fragment.arguments = args
            // The callback is not part of the arguments, so a fragment recreated from saved state
            // has none, and confirm then only dismisses.
            fragment.upgradeAction = upgradeAction
            return fragment
        }

        private const val EXTRA_DESCRIPTION = "extra_description"
    }

    private var upgradeAction: UpgradeAction? = null

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick() {
        // Dismisses before calling onConfirm, so the callback runs while the dismissal is already
        // under way.
        dismissAllowingStateLoss()
        upgradeAction?.onConfirm()
    }

    override fun initData() {
        super.initData()
        val desc = arguments?.getString(EXTRA_DESCRIPTION)
        binding.txtDescription.text = desc
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnClose.setOnClickListener {
            onCancelClick(it)
        }
        binding.txtUpgradeConfirm.setOnDebouncedClick {
            onConfirmClick()
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog from
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KtvRoomUpgradeBinding = KtvRoomUpgradeBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setDimAmount(0.3f)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCancelable(true)
        return dialog
    }
}
