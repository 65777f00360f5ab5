/*
 * Shows a fully expanded bottom sheet that cannot be dragged away, with a title, a subtitle and
 * stacked description rows taken from the ProInvitePrivilegeModel given to newInstance. The model
 * travels in the arguments bundle and is read lazily once the view exists. A checkbox toggles its
 * own selected flag. Confirming stores that flag through UserStore, runs the optional dismiss
 * listener and then dismisses, while cancelling dismisses without calling the listener.
 */
package com.lorrenia.quasato.share.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.share.bean.ProInvitePrivilegeModel
import com.lorrenia.quasato.share.view.PriorityReviewDescribeItemView
import com.lorrenia.quasato.user.UserStore
import databinding.ChorusGiftDialogTipsBinding
import systembar.setSystemBarStyle as setupStatusBar

/**
 * 合唱模块礼物提示文案 dialog
 */
class ChorusGiftDialogTipsFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_DATA = "key_data"

        /**
         * Use this instead of the constructor: the model goes into the arguments bundle, which the
         * fragment framework restores when it recreates the fragment, so the lazy read still finds
         * it.
         */
        fun newInstance(data: ProInvitePrivilegeModel): ChorusGiftDialogTipsFragment {
            val fragment = ChorusGiftDialogTipsFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: ChorusGiftDialogTipsBinding? = null
    private var dismissListener: (() -> Unit)? = null

    /**
     * First read in onViewCreated; it is null when there are no arguments or nothing is stored
     * under KEY_DATA, and then title and subtitle are set to null and no rows are added.
     */
    private val model by lazy {
        arguments?.getParcelable<ProInvitePrivilegeModel>(KEY_DATA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style only affects dialogs created after it, and onCreateDialog
        // runs later.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            val window = window
            if (window != null) {
                window.setupStatusBar(
                    Color.WHITE,
                    false,
                    true,
                    true
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChorusGiftDialogTipsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // The sheet container exists only once the dialog is shown, so the behavior is set here
        // and not in onCreateDialog. Being expanded and not hideable, it cannot be dragged away;
        // back still cancels it, but an outside tap does not.
        dialog?.let { dlg ->
            val bottomSheet =
                dlg.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isHideable = false
                }
            }
            dlg.setCancelable(true)
            dlg.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding or a context no rows can be built, so the dialog closes instead of
        // staying open and empty.
        val binding = binding ?: return dismissAllowingStateLoss()
        context ?: return dismissAllowingStateLoss()
        val model = model
        binding.apply {
            tvTitle.text = model?.guide?.title
            tvSubtitle.text = model?.guide?.subTitle
            model?.guide?.descList?.forEachIndexed { index, desc ->
                val itemView = context?.let { PriorityReviewDescribeItemView(it) } ?: return@forEachIndexed
                itemView.setData(desc)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Only rows after the first get a gap: with three descriptions the top margins are
                // 0, 16 and 16 dp.
                if (index != 0) {
                    layoutParams.topMargin = 16f.dpToPx()
                }
                itemView.layoutParams = layoutParams
                descContainer.addView(itemView)
            }
            // The choice lives only in the checkbox view's isSelected flag and is read when
            // confirm is tapped.
            checkBox.setOnClickListener {
                toggleSelected(it)
            }
            tvAdd.setOnDebouncedClick {
                onConfirmClicked(binding, this@ChorusGiftDialogTipsFragment)
            }

            tvCancel.setOnDebouncedClick {
                onCancelClicked(this@ChorusGiftDialogTipsFragment)
            }
        }
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        this.dismissListener = listener
    }

    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun onConfirmClicked(binding: ChorusGiftDialogTipsBinding, fragment: ChorusGiftDialogTipsFragment) {
        // Stores what the checkbox shows at confirm time; cancelling or closing with back stores
        // nothing.
        UserStore.instance.setFollowGuideShown(binding.checkBox.isSelected)
        fragment.dismissListener?.invoke()
        fragment.dismiss()
    }

    private fun onCancelClicked(fragment: ChorusGiftDialogTipsFragment) {
        fragment.dismiss()
    }
}
