/*
 * Shows a confirmation dialog with a gift recipient's name, id, description and avatar, plus two
 * buttons whose labels come from the caller or from defaults. The companion show builds the
 * fragment, stores the two click callbacks in fields and packs every text into the arguments
 * bundle. setupContent later reads the texts back by the same keys and wires the buttons to the
 * callbacks. onCreateDialog sizes the window to the screen width minus 80dp and makes its
 * background transparent, so the layout's own background is what shows.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.resource.R
import databinding.ShopGoodGiftFriendConfirmBinding

/**
 *
 * 赠送好友  - 赠送对象信息确认
 */
class ShopGoodGiftFriendConfirmDialog : MVVMBaseDialogFragment<ShopGoodGiftFriendConfirmBinding>() {
    companion object {
        /**
         * Every parameter defaults to null, and null texts fall back to default labels in
         * setupContent. With a null positive callback the positive button does nothing, while the
         * negative button still dismisses.
         */
        fun show(
            fragmentManager: FragmentManager,
            userName: String? = null,
            userId: String? = null,
            description: String? = null,
            avatar: String? = null,
            actionPositiveText: String? = null,
            actionPositive: ((ShopGoodGiftFriendConfirmDialog) -> Unit)? = null,
            actionNegativeText: String? = null,
            actionNegative: ((ShopGoodGiftFriendConfirmDialog) -> Unit)? = null
        ) {
            ShopGoodGiftFriendConfirmDialog().apply {
                // The callbacks are kept in fields, not in the bundle, and the bundle keys below
                // must match the getString calls in setupContent.
                this.positiveCallback = actionPositive
                this.negativeCallback = actionNegative
                arguments = bundleOf(
                    "name" to userName,
                    "id" to userId,
                    "desc" to description,
                    "avatar" to avatar,
                    "positive_text" to actionPositiveText,
                    "negative_text" to actionNegativeText
                )
            }.showFragment(fragmentManager, ShopGoodGiftFriendConfirmDialog::class.java.simpleName)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShopGoodGiftFriendConfirmBinding {
        return ShopGoodGiftFriendConfirmBinding.inflate(inflater, container, false)
    }

    private var positiveCallback: ((ShopGoodGiftFriendConfirmDialog) -> Unit)? = null
    private var negativeCallback: ((ShopGoodGiftFriendConfirmDialog) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // The 40dp side margins on the decor view match the 80dp subtracted from the width
                // below.
                decorView.setMarginsPx(
                    ResourceUtils.dp2px(40),
                    0,
                    ResourceUtils.dp2px(40),
                    0
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = attributes
                // Width is the full screen width less 80dp. For example, on a 1080px screen where
                // dp2px(80) gives 240, the width is 840px, and writing the attributes back is what
                // makes the window apply it.
                layoutParams.width = Resources.getSystem().displayMetrics.widthPixels - ResourceUtils.dp2px(80)
                attributes = layoutParams
            }
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        // The negative button runs its callback, if any, and then always dismisses.
        // dismissAllowingStateLoss lets the dismissal go through even after the fragment's state
        // has been saved.
        binding.tvNegative.setOnDebouncedClick {
            negativeCallback?.invoke(this)
            dismissAllowingStateLoss()
        }


        // Missing button texts fall back to the shared confirm and cancel strings. Name, id,
        // avatar and description stay null when not passed.
        val positiveText = arguments?.getString("positive_text") ?: ResourceUtils.getString(R.string.confirm)
        val negativeText = arguments?.getString("negative_text") ?: ResourceUtils.getString(R.string.cancel)
        val name = arguments?.getString("name")
        val id = arguments?.getString("id")
        val avatar = arguments?.getString("avatar")
        val desc = arguments?.getString("desc")

        // Only load the avatar while the view's context is still usable
        val avatarView: View? = binding.imgAvatar
        // Glide.with(view) ties the request to the lifecycle that owns the view. A null manager
        // makes the safe-call chain skip the load entirely.
        val requestManager: RequestManager? =
            if (avatarView != null && avatarView.context.isContextValid()) Glide.with(avatarView) else null
        requestManager?.load(avatar)?.into(binding.imgAvatar)

        binding.tvName.text = name

        binding.tvUserId.text = id

        binding.tvDesc.text = desc

        binding.tvPositive.text = positiveText

        binding.tvNegative.text = negativeText

        // Unlike the negative button, the positive button does not dismiss, so closing the dialog
        // is left to the callback, which receives this dialog.
        binding.tvPositive.setOnDebouncedClick {
            positiveCallback?.invoke(this)
        }
    }
}
