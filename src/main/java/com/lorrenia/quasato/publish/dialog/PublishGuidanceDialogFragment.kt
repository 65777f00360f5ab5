/*
 * Bottom-sheet dialog fragment that renders a PublishDialogModel taken from its arguments: header
 * image, avatar, tips, exposure text and an action button. Button clicks and dismissal are
 * forwarded to a GuidanceActionListener that the caller sets after newInstance. The toggle writes
 * the "no more prompts today" preferences in UserPrefs. onViewCreated sets the sheet's peek height
 * to the screen height.
 */
package com.lorrenia.quasato.publish.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClickListener
import app.session.UserPrefs
import app.binding.PublishGuidanceBinding
import yl.ImageLoader

class PublishGuidanceDialogFragment : MVVMBaseDialogFragment<PublishGuidanceBinding>() {
    private var listener: GuidanceActionListener? = null
    /**
     * Resolved on first use from the fragment arguments and null if the arguments or the key are
     * missing, so every use below is null-safe.
     */
    private val model by lazy {
        arguments?.getParcelable<PublishDialogModel>(KEY_MODEL)
    }

    companion object {
        private const val KEY_AVATAR = "senior_avatar"
        private const val KEY_MODEL = "publish_model"
        /**
         * Both values go into the argument Bundle, which is why PublishDialogModel must be
         * Parcelable.
         */
        fun newInstance(
            seniorAvatar: String?,
            model: PublishDialogModel,
        ) = PublishGuidanceDialogFragment().apply {
            arguments =
                bundleOf(
                    KEY_AVATAR to seniorAvatar,
                    KEY_MODEL to model,
                )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun setupContent(bundle: Bundle?) {
        super.setupContent(bundle)
        ImageLoader
            .with(binding.imgHeader)
            .load(model?.imgHeader)
            .into(binding.imgHeader)

        // The avatar passed to newInstance takes precedence over the model's avatar, and the
        // default drawable shows while loading or when both are null.
        ImageLoader
            .with(binding.avatar)
            .load(arguments?.getString(KEY_AVATAR) ?: model?.avatar)
            .placeholder(R.drawable.user_avatar_default)
            .into(binding.avatar)

        binding.tipsText.apply {
            text = model?.tips
            if (text.isNullOrEmpty()) visibility = View.GONE
            else visibility = View.VISIBLE
        }
        binding.exposureText.apply {
            text = model?.exposure
            // Hides the whole exposure container, not only the text view, when the model has no
            // exposure text.
            if (text.isNullOrEmpty()) binding.exposureView.visibility = View.GONE
            else binding.exposureView.visibility = View.VISIBLE
        }
        binding.btnAction.apply {
            text = model?.buttonText
            setOnSingleClickListener {
                // The listener runs before dismiss(), so its click handling finishes before
                // onDismiss reaches the listener.
                getListener()?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
        }
        binding.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
            saveToggleState(buttonView, isChecked)
        }
    }

    /**
     * Checking the toggle stores true and the current time. Unchecking stores false and a time of
     * 0.
     */
    private fun saveToggleState(buttonView: CompoundButton?, isChecked: Boolean) {
        UserPrefs.setShowPublishDialog(isChecked)
        UserPrefs.setPublishNoMorePromptTodayTime(if (isChecked) System.currentTimeMillis() else 0)
    }

    fun getListener(): GuidanceActionListener? = listener

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PublishGuidanceBinding = PublishGuidanceBinding.inflate(inflater, container, false)

    /**
     * Forwards dismissal to the listener before the base handling, so the owner can release its
     * dialog-showing state.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Clears the window and sheet container backgrounds so that only the layout's own
        // background is drawn.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            (view?.parent as? ViewGroup)?.setBackgroundResource(
                android.R.color.transparent,
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val layout = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // A peek height equal to the screen height makes the sheet open at its full content height
        // rather than partly collapsed.
        BottomSheetBehavior.from(layout!!).setPeekHeight(ScreenUtils.getScreenHeight())
    }

    fun setListener(listener: GuidanceActionListener) {
        this.listener = listener
    }

    /**
     * One listener type covers both the action button click and the dialog dismissal.
     */
    interface GuidanceActionListener :
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener
}
