/*
 * Shows a read-only info card for one IntimacyTool. newInstance stores the tool in a field, and
 * onViewCreated then loads its icon and unlock icon with Glide and fills the name and unlock
 * description. Tapping ok dismisses the dialog.
 */
package com.lorrenia.quasato.friendship.lovespace.cardinfodialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import app.binding.RechargePresenter

class CardInfoDialog : MVVMBaseDialogFragment<RechargePresenter>() {

    companion object {
        fun newInstance(data: IntimacyTool): CardInfoDialog {
            return CardInfoDialog().apply {
                // The tool is kept only in this field, not in the fragment arguments.
                this.intimacyTool = data
            }
        }
    }

    /**
     * This stays null unless newInstance set it. Every read below uses safe calls, so a missing
     * tool leaves the texts null instead of throwing.
     */
    private var intimacyTool: IntimacyTool? = null
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RechargePresenter {
        return RechargePresenter.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Colour 0 is fully transparent ARGB, so only the inflated layout is visible and not
            // the window's default background.
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
    }
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        Glide.with(binding.iconImage).load(intimacyTool?.icon).into(binding.iconImage)
        Glide.with(binding.unlockIconImage).load(intimacyTool?.unlockIcon).into(binding.unlockIconImage)
        binding.unlockDescText.text = intimacyTool?.unlockDesc
        binding.nameText.text = intimacyTool?.name
        binding.ok.onClick {
            dismiss()
        }
    }
}
