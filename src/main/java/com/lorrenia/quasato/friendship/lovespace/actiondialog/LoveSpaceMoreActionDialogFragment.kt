/*
 * Bottom-sheet menu offering up to two actions plus cancel, with labels chosen by a showType
 * string. newInstance puts showType in the arguments and stores the callback on the instance.
 * onCreate reads showType back, and onViewCreated sets the labels and click handlers. A tap
 * reports the showType together with 1 or 2 and then dismisses, so the caller decides what the
 * action means from that pair.
 */
package com.lorrenia.quasato.friendship.lovespace.actiondialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import binding.DialogLoveSpaceMoreActionBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick

class LoveSpaceMoreActionDialogFragment : MVVMBaseDialogFragment<DialogLoveSpaceMoreActionBinding>() {

    companion object {
        /**
         * Builds the dialog with showType in its arguments bundle and the callback assigned
         * directly to the field.
         */
        fun newInstance(showType: String, callback: (String, Int) -> Unit): LoveSpaceMoreActionDialogFragment {
            return LoveSpaceMoreActionDialogFragment().apply {
                arguments = bundleOf("showType" to showType)
                this.callback = callback
            }
        }
    }

    private var showType: String = ""

    /**
     * Defaults to a no-op, so clicks are harmless when no callback was assigned.
     */
    private var callback: (String, Int) -> Unit = { _, _ -> }

    /**
     * A missing argument becomes "", which matches no branch in setupActions.
     */
    private fun readShowType() {
        showType = arguments?.getString("showType") ?: ""
    }

    private fun setupActions() {
        // An unrecognised showType leaves both buttons visible with the layout's own text. Either
        // button still fires the callback with that showType.
        when (showType) {
            "special" -> {
                requireBinding().action1.text = ResourceUtils.getString(R.string.friend_ship_love_space_intimacy_cancle_soulmate)
                requireBinding().action2.text = ResourceUtils.getString(R.string.friend_ship_love_space_intimacy_cancle_friendship)
            }
            "love" -> {
                requireBinding().action1.text = ResourceUtils.getString(R.string.friend_ship_love_space_intimacy_cancle_friendship)
                // Hiding action2 means only result 1 can be reported for this type.
                requireBinding().action2.isVisible = false
            }
            "commentConfig" -> {
                requireBinding().action1.text = ResourceUtils.getString(R.string.friend_ship_love_space_comment_couple_permission_all)
                requireBinding().action2.text = ResourceUtils.getString(R.string.friend_ship_love_space_comment_couple_permission_friend)
            }
            "commentAction" -> {
                requireBinding().action1.text = ResourceUtils.getString(R.string.friend_ship_love_space_reply_comment)
                requireBinding().action2.isVisible = false
            }
            "commentActionMe" -> {
                requireBinding().action1.text = ResourceUtils.getString(R.string.friend_ship_love_space_reply_comment)
                requireBinding().action2.text = ResourceUtils.getString(R.string.friend_ship_love_space_delete_comment)
            }
        }
        // The callback runs before dismiss, so the caller receives the choice while the dialog is
        // still attached.
        requireBinding().action1.onClick {
            callback(showType, 1)
            dismiss()
        }
        requireBinding().action2.onClick {
            callback(showType, 2)
            dismiss()
        }
        requireBinding().cancelBtn.onClick {
            dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLoveSpaceMoreActionBinding {
        return DialogLoveSpaceMoreActionBinding.inflate(inflater, container, false)
    }

    /**
     * Replaces the default dialog with a themed BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.FriendShipBottomDialogTheme)
    }

    /**
     * onCreate runs before onViewCreated, so showType is set before setupActions branches on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readShowType()
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        setupActions()
    }

    /**
     * Runs after the dialog is shown. When a window exists, it clears the bottom sheet container's
     * background so only the layout's own background is visible.
     */
    override fun onStart() {
        super.onStart()
        dialog?.takeIf { it.window != null }?.also {
            (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        }
    }
}
