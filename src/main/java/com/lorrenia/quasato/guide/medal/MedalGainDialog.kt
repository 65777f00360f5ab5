/*
 * Shows a full-screen, non-cancelable popup announcing a gained medal. show() stores the model in
 * the arguments bundle and keeps the dismiss listener in a field. bindViews then reads the model
 * back lazily, fills the texts, plays a PAG animation with the medal image drawn into it, and
 * scales in the details button. Both buttons log an analytics event and dismiss the dialog, and
 * the details button also opens the model's deeplink. Teardown reports to PopupManager and runs
 * the listener.
 */
package com.lorrenia.quasato.guide.medal

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.MedalGainModel
import databinding.DialogMedalGainBinding
import org.libpag.PAGFile
import org.libpag.PAGView
import glidetarget.PagFrameTransformation
import popup.PopupManager
import router.DeepLinkRouter
import systembar.setSystemBarStyle as setStatusBarStyle

/**
 * 勋章获得Dialog
 */
class MedalGainDialog : MVVMBaseDialogFragment<DialogMedalGainBinding>() {

    /**
     * Set only by show and held in memory; the arguments bundle does not carry it.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Resolved on first access; it is null when arguments or the key are absent, and then every
     * text is empty and no animation loads.
     */
    private val medalModelLazy =
        lazy { arguments?.getParcelable<MedalGainModel>(MEDAL_DATA_KEY) }

    override fun bindViews(savedInstanceState: Bundle?) {
        super.bindViews(savedInstanceState)
        binding.let { binding ->
            binding.tvTitle.text = medalModel?.title ?: ""
            binding.tvMedalText.text = medalModel?.medalText ?: ""
            binding.tvDetailsBtn.text = medalModel?.buttonText ?: ""
            // The animation starts only when the model has a medal image URL.
            medalModel?.medalImg?.let { loadMedalAnimation(binding.pagView, it) }

            binding.tvDetailsBtn.setOnDebouncedClick {
                onDetailsClick()
            }

            binding.ivClose.setOnDebouncedClick {
                onCloseClick()
            }
            // A 500 ms scale-in of the details button.
            startScaleAnimation(binding.tvDetailsBtn, 500)
        }
    }

    private val medalModel: MedalGainModel? by medalModelLazy

    private fun loadMedalAnimation(pagView: PAGView, imageUrl: String) {
        // The PAG template comes from app assets; Glide then fetches the URL as a bitmap and hands
        // it to PagFrameTransformation with this file and 0.
        val pagFile = PAGFile.Load(pagView.context.assets, "pag/new_medal.pag")
        pagView.composition = pagFile
        pagView.play()
        pagView.context?.let {
            // With an invalid context the chain yields null, so the image request is skipped while
            // the template still plays.
            if (it.isValidContext()) {
                Glide.with(it)
            } else null
        }?.asBitmap()?.load(imageUrl)?.into(PagFrameTransformation(pagFile, 0))
    }

    /**
     * 尺寸放大动画
     */
    private fun startScaleAnimation(view: TextView, duration: Long) {
        // X and Y grow from 0 to 1 about the point at half the view's own width and height, so the
        // button expands from its centre.
        val animation =
            ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).also {
                it.duration = duration
            }
        view.startAnimation(animation)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogMedalGainBinding {
        return DialogMedalGainBinding.inflate(layoutInflater)
    }

    override fun onDestroyView() {
        // PopupManager is told the popup is gone before the caller's listener and the base
        // teardown run.
        PopupManager.onPopupDismissed()
        dismissCallback?.invoke()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside touches cannot close it, so the user closes it with the two
        // buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.addFlags(Int.MIN_VALUE)
            window.setStatusBarStyle(Color.BLACK, true, true, true)
            window.attributes = window.attributes.apply {
                dimAmount = 0.5f
            }
            // -1 for width and height is MATCH_PARENT, so the window fills the screen.
            window.setLayout(-1, -1)
        }
    }

    private fun onDetailsClick() {
        AnalyticsTracker.track("medal_receivepopup_view_click")
        // Logs the click, routes the model's deeplink with the current context, then dismisses
        // without needing saved state.
        DeepLinkRouter.open(context, medalModel?.deeplink)
        dismissAllowingStateLoss()
    }

    private fun onCloseClick() {
        AnalyticsTracker.track("medal_receivepopup_close_click")
        dismissAllowingStateLoss()
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            bean: MedalGainModel?,
            dismissListener: (() -> Unit)?
        ): MedalGainDialog? {
            // A null model shows nothing and returns null.
            bean ?: return null
            return MedalGainDialog().apply {
                arguments = bundleOf(MEDAL_DATA_KEY to bean)
                dismissCallback = dismissListener
            }.also {
                showSafely(it, fragmentManager, "MedalGainDialog")
            }
        }
    }
}

/**
 * The same key is used by show to write the model and by the lazy reader to fetch it.
 */
private const val MEDAL_DATA_KEY = "medal_data"
