/*
 * Shows a full-screen, dimmed dialog announcing a purchased good: its name, its cover image, an
 * optional action button, and either a cancel button or a status description. show packs all texts
 * into the arguments bundle and keeps only the positive callback in a field. setupContent reads
 * the bundle back and decides which views to show. The full-screen style is set in onCreate, and
 * the window flags, dim and size are applied both when the dialog is created and again in onStart.
 * Cancel runs negativeCallback when one is set and otherwise dismisses.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.view.R
import databinding.ShopGoodPurchaseSuccessBinding

/**
 *
 *  好物购买成功dialog 弹窗
 */
class ShopGoodPurchaseSuccessDialog : MVVMBaseDialogFragment<ShopGoodPurchaseSuccessBinding>() {
    companion object {
        /**
         * All parameters must be passed but may be null. A null name together with a null cover
         * makes the dialog dismiss itself as soon as its content is set up.
         */
        fun show(
            fragmentManager: FragmentManager,
            shopGoodName: String?,
            shopGoodCover: String?,
            positiveStr: String?,
            negativeStr: String?,
            description: String?,
            goodsBoughtTips: String?,
            actionPositive: ((ShopGoodPurchaseSuccessDialog) -> Unit)?
        ) {
            ShopGoodPurchaseSuccessDialog().apply {
                positiveCallback = actionPositive
                arguments = bundleOf(
                    "name" to shopGoodName,
                    "image" to shopGoodCover,
                    "positive" to positiveStr,
                    "negative" to negativeStr,
                    "description" to description,
                    "goods_bought_tips" to goodsBoughtTips
                )
            }.showFragment(fragmentManager, ShopGoodPurchaseSuccessDialog::class.java.simpleName)
        }
    }

    private var positiveCallback: ((ShopGoodPurchaseSuccessDialog) -> Unit)? = null
    private var negativeCallback: ((ShopGoodPurchaseSuccessDialog) -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShopGoodPurchaseSuccessBinding {
        return ShopGoodPurchaseSuccessBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, because the dialog takes its theme from this style when
        // it is created.
        setStyle(0, R.style.FullScreenDialog)
    }

    /**
     * Clearing the translucent-status flag and adding the system-bar-background flag make the
     * window responsible for drawing the system bar backgrounds. MATCH_PARENT in both directions
     * makes the window cover the screen.
     */
    private fun applyDialogWindow(dialog: Dialog?) {
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            attributes?.dimAmount = 0.5f
            // Assigning the attributes back is what makes the window apply the changed dimAmount
            // of 0.5.
            attributes = attributes
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply { applyDialogWindow(this) }
    }

    override fun onStart() {
        super.onStart()
        // Applied again after super.onStart has shown the dialog, so the full-screen size and
        // flags hold on the visible window.
        applyDialogWindow(dialog)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        val name = arguments?.getString("name")
        val image = arguments?.getString("image")
        // There is nothing to show when both name and cover are blank, so the dialog closes.
        // Either one alone is enough to continue; for example, a name with a null cover still
        // shows the name.
        if (name.isNullOrBlank() && image.isNullOrBlank()) {
            dismissAllowingStateLoss()
            return
        }

        binding.tvGoodName.text = name
        binding.tvGoodName.setVisible()


        // Only load the cover while the view's context is still usable
        val coverView: View? = binding.imgGoodCover
        val requestManager: RequestManager? =
            if (coverView != null && coverView.context.isContextValid()) Glide.with(coverView) else null
        requestManager?.load(image)?.into(binding.imgGoodCover)

        val positive = arguments?.getString("positive")
        val negative = arguments?.getString("negative")
        // A null or blank positive text hides the action button entirely.
        if (positive.isNullOrBlank()) {
            binding.tvAction.setGone()
        } else {
            binding.tvAction.setVisible()
            binding.tvAction.text = positive
        }

        // The cancel button and the status description exclude each other. With negative text only
        // cancel is made visible; without it the description is made visible if it is non-blank,
        // and otherwise neither is touched.
        if (negative.isNullOrBlank()) {
            val desc = arguments?.getString("description")
            if (!desc.isNullOrBlank()) {
                binding.tvStatusDescription.apply {
                    text = desc
                    setVisible()
                }
            }
        } else {
            binding.tvCancel.apply {
                text = negative
                setVisible()
            }
        }
        binding.tvAction.setOnDebouncedClick {
            positiveCallback?.invoke(this@ShopGoodPurchaseSuccessDialog)
        }

        binding.tvCancel.setOnDebouncedClick {
            if (negativeCallback != null) {
                negativeCallback?.invoke(this@ShopGoodPurchaseSuccessDialog)
            } else {
                dismissAllowingStateLoss()
            }
        }

        val goodsBoughtTips = arguments?.getString("goods_bought_tips")
        // Only null keeps the layout's own tips text; an empty string still replaces it.
        if (goodsBoughtTips != null) {
            binding.tvGoodsBoughtTips.text = goodsBoughtTips
        }
    }
}
