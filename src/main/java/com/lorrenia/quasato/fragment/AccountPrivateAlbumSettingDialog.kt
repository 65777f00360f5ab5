/*
 * Shows a bottom-anchored dialog with four options, marks the option whose index was passed in,
 * and reports the tapped option back through a fragment result. Callers open it with show(), which
 * stores the index in the arguments. initViews later reads that index once through the lazy
 * selectedIndex, reveals one check mark and wires each row to its select function. Each select
 * function posts the option's label and index under "account_private_album_setting" and then
 * closes the dialog, so the caller must listen for that request key.
 */
package com.lorrenia.quasato.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.feature.buddy.R
import databinding.PrivateAlbumSettingBinding
import androidx.core.os.bundleOf
import systembar.setSystemBarStyle as setStatusBarStyle

class AccountPrivateAlbumSettingDialog : MVVMBaseDialogFragment<PrivateAlbumSettingBinding>() {
    companion object {
        /**
         * Stores the type as the preselected index under KEY_DATA and calls showFragment inside
         * apply, so the returned instance has already been shown under TAG.
         */
        fun show(fragmentManager: FragmentManager, type: Int): AccountPrivateAlbumSettingDialog {
            return AccountPrivateAlbumSettingDialog().apply {
                arguments = bundleOf(KEY_DATA to type)
                showFragment(fragmentManager, TAG)
            }
        }

        /**
         * The four select functions differ only in the view they read and the index they send. The
         * bundle holds the option's current label text under "key_private_album_select" and its
         * index, 0 to 3, under "key_private_album_select_index". dismissAllowingStateLoss closes
         * the dialog even after the host state has been saved, where a plain dismiss would throw.
         */
        private fun selectOption0(dialog: AccountPrivateAlbumSettingDialog) {
            dialog.setFragmentResult(
                "account_private_album_setting", bundleOf("key_private_album_select" to dialog.binding.tvOption0.text, "key_private_album_select_index" to 0)
            )
            dialog.dismissAllowingStateLoss()
        }

        private fun selectOption1(dialog: AccountPrivateAlbumSettingDialog) {
            dialog.setFragmentResult(
                "account_private_album_setting", bundleOf("key_private_album_select" to dialog.binding.tvOption1.text, "key_private_album_select_index" to 1)
            )
            dialog.dismissAllowingStateLoss()
        }

        private fun selectOption2(dialog: AccountPrivateAlbumSettingDialog) {
            dialog.setFragmentResult(
                "account_private_album_setting", bundleOf("key_private_album_select" to dialog.binding.tvOption2.text, "key_private_album_select_index" to 2)
            )
            dialog.dismissAllowingStateLoss()
        }

        private fun selectOption3(dialog: AccountPrivateAlbumSettingDialog) {
            dialog.setFragmentResult(
                "account_private_album_setting", bundleOf("key_private_album_select" to dialog.binding.tvOption3.text, "key_private_album_select_index" to 3)
            )
            dialog.dismissAllowingStateLoss()
        }

        // Reads the index from the arguments; an Int or a numeric String is accepted, anything else falls back to 3.
        private fun resolveInitialIndex(dialog: AccountPrivateAlbumSettingDialog): Int? {
            // When there is no arguments bundle the result is null, which matches no branch in
            // initViews, so no check mark is shown.
            val arguments = dialog.arguments ?: return null
            val onTypeError: (String) -> Unit = { }
            var index = 3
            // Worked cases: Int 1 gives 1, String "2" gives 2, and String "abc" or a missing key
            // keeps 3.
            val data = arguments.get(KEY_DATA)
            if (data != null) {
                when (data) {
                    is Int -> index = data
                    is String -> data.toIntOrNull()?.let { index = it }
                    else -> onTypeError("Error origin type: ${data.javaClass.name}")
                }
            }
            return index
        }

        private const val KEY_DATA = "key_data"
        private const val TAG = "AccountPrivateAlbumSettingDialog"
    }

    override fun isTitleBarVisible(): Boolean? = false

    /**
     * Resolved on first read in initViews, so the arguments must be in place before the view is
     * created. show() takes care of this.
     */
    private val selectedIndex: Int? by lazy {
        resolveInitialIndex(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Null or any value outside 0 to 3 leaves every check mark with its inflated visibility.
        when (selectedIndex) {
            0 -> binding.ivSelect0.visibility = View.VISIBLE
            1 -> binding.ivSelect1.visibility = View.VISIBLE
            2 -> binding.ivSelect2.visibility = View.VISIBLE
            3 -> binding.ivSelect3.visibility = View.VISIBLE
        }

        bindClickListeners()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PrivateAlbumSettingBinding {
        return PrivateAlbumSettingBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window spans the full width, wraps its content height and sits at the bottom with
        // the background dimmed to 50 percent. It also uses a custom window animation style.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            setStatusBarStyle(Color.WHITE, true, true, true)
            attributes = attributes?.apply {
                dimAmount = 0.5f
            }
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.c)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The lambdas pass this dialog to the companion's select functions so they can read its
     * binding and dismiss it. Each row sends its own fixed index.
     */
    private fun bindClickListeners() {
        binding.llView0.setOnDebouncedClick {
            selectOption0(this)
        }
        binding.llView1.setOnDebouncedClick {
            selectOption1(this)
        }
        binding.llView2.setOnDebouncedClick {
            selectOption2(this)
        }
        binding.llView3.setOnDebouncedClick {
            selectOption3(this)
        }
    }
}
