/*
 * Bottom sheet that shows PK upgrade tips, with a single confirm button that closes it. The
 * default dialog is replaced by a ThemedDialog whose window gets a white system-bar style. The
 * binding is inflated and the click listener attached in onCreateView. Once the view exists, a
 * container found by a material id has its background cleared.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.shared.view.dialog.bottomsheet.BottomSheetDialogFragment
import databinding.KtvRoomPkUpgradeTipsBinding
import statusbar.StatusBarUtils
import widget.ThemedDialog

class KtvRoomPkUpgradeTipsDialog : BottomSheetDialogFragment() {

    /**
     * Stays null until onCreateView inflates it, which is why bindListeners uses safe calls.
     */
    private var binding: KtvRoomPkUpgradeTipsBinding? = null

    companion object {
        /**
         * 显示对话框
         */
        fun show(fragmentManager: FragmentManager): KtvRoomPkUpgradeTipsDialog = KtvRoomPkUpgradeTipsDialog().apply {
            showDialog(
                fragmentManager,
                "KtvRoomPkUpgradeTipsDialog"
            )
        }
    }

    /**
     * 设置点击事件
     */
    private fun bindListeners() {
        binding?.tvConfirm?.setOnDebouncedClick {
            dismissDialog()
        }
    }

    /**
     * 关闭对话框
     */
    private fun dismissDialog() {
        dismiss()
    }

    /**
     * 设置透明背景
     */
    private fun setTransparentBackground() {
        // Runs from onViewCreated, when the dialog content is in place; if the view is not found,
        // the safe calls make this a no-op.
        dialog
            ?.findViewById<View>(com.google.android.material.R.id.e)
            ?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(requireContext()).also {
            StatusBarUtils.applyWindowStyle(it.window, Color.WHITE, false, true, true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = KtvRoomPkUpgradeTipsBinding.inflate(inflater, container, false)
        bindListeners()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTransparentBackground()
    }
}
