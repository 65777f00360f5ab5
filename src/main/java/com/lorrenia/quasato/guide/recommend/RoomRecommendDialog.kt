/*
 * Shows a dialog for a HeartbeatNewUserPopupBean that fills a title, description, cover image,
 * avatar row and an action button. The companion show() puts the bean, a type code of 3 and the
 * page name into the arguments, then shows the dialog. initView checks that type code, binds the
 * bean and logs a "popup_show" event. The action button logs "popup_click" and opens the bean's
 * deeplink. onDestroyView tells PopupManager and the caller's listener that the popup is gone and
 * stops the effect view.
 */
package com.lorrenia.quasato.guide.recommend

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
import com.bumptech.glide.m0
import com.bumptech.glide.p0
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.live.R
import com.lorrenia.quasato.bean.HeartbeatNewUserPopupBean
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.RoomRecommendDialogBinding
import popup.PopupManager
import router.DeepLinkRouter

class RoomRecommendDialog : MVVMBaseDialogFragment<RoomRecommendDialogBinding>() {

    companion object {
        /**
         * 展示弹窗
         * @param heartBeat 心动弹窗类型数据
         */
        fun show(
            fragmentManager: FragmentManager,
            heartBeat: HeartbeatNewUserPopupBean?,
            dismissListener: (() -> Unit)?,
            currentPageName: String?,
        ): RoomRecommendDialog? {
            // A null bean shows nothing and returns null, so callers must handle a null result.
            if (heartBeat == null) return null
            val dialog = RoomRecommendDialog().apply {
                // initView reads these same keys; if "type" is not 3, the dialog dismisses itself
                // as soon as its view is built.
                arguments = bundleOf(
                    "type" to 3,
                    "data" to heartBeat,
                    "current_page_name" to currentPageName,
                )
                // The listener is kept in a field, not in the arguments bundle, so it belongs only
                // to this instance.
                this.dismissListener = dismissListener
            }
            dialog.safeShow(fragmentManager, "RoomRecommendDialog#LIVE")
            return dialog
        }
    }

    /**
     * Lazy, so the arguments are read on first use after they were set; a missing page name is
     * tracked as an empty string.
     */
    private val currentPageName by lazy {
        arguments?.getString("current_page_name").orEmpty()
    }

    private var dismissListener: (() -> Unit)? = null

    /**
     * Puts the layout into its KTV form: llKtv is shown, rlLiveContent is hidden and the effect
     * animation starts, which onDestroyView stops.
     */
    private fun bindPopupData(data: HeartbeatNewUserPopupBean?) {
        binding.llKtv.setVisible()
        binding.rlLiveContent.setGone()
        binding.effectView.start()


        binding.tvTitle.text = data?.title
        binding.tvDesc.text = data?.desc

        binding.tvAction.text = data?.buttonDesc

        // If the view's context is not valid, the chain stops at null and no image is requested.
        binding.ivCover.takeIf { it.context.isValidContext() }?.let { Glide.with(it) }
            ?.load(data?.image)
            ?.diskCacheStrategy(DiskCacheStrategy.DATA)
            ?.p0(R.drawable.A)
            ?.m0(l_2())
            ?.into(binding.ivCover)
        // 超过6人，显示更多数字
        binding.tvMore.setVisibility(
            if (data?.profileList?.size ?: 0 > 6)
                View.VISIBLE
            else
                View.GONE
        )
        // A null or empty profile list hides the avatar row. For example, 7 profiles shows both
        // avatarList and tvMore, while exactly 6 shows the avatars without tvMore.
        if (data?.profileList.isEmptyOrNull()) {
            // 没有头像
            binding.llOnlineUsers.setGone()
            binding.avatarList.setGone()
            binding.spaceFounderName.setGone()
        } else {
            // 显示头像列表
            binding.avatarList.setItemList(data?.profileList)
            binding.avatarList.setVisible()
            binding.spaceFounderName.setVisible()
        }
        // These status views are set the same way whatever the data holds.
        binding.tvKtvStatus.setGone()
        binding.lavStatus.setVisible()
        binding.vKtvBg.setVisible()

        // The dialog is dismissed first. The click is then logged with the same category and page
        // as the show event, and the deeplink opens with the fragment's context.
        binding.llAction.setOnDebouncedClick {
            dismissAllowingStateLoss()
            AnalyticsTracker2.track(
                "popup_click",
                AnalyticsTracker2.EventBuilder()
                    .put("category", "heartbeat_duet")
                    .put("page", currentPageName)
            )
            DeepLinkRouter.open(context, data?.deeplink)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments give null and a missing key gives -1, so both cases fail the check
        // below.
        val type = arguments?.getInt("type", -1)
        if (type != 3) {
            dismissAllowingStateLoss()
            return
        }
        // The bean is read back from the arguments, and bindPopupData accepts null by leaving the
        // texts and image empty.
        bindPopupData(arguments?.getParcelable("data"))
        AnalyticsTracker2.track(
            "popup_show",
            AnalyticsTracker2.EventBuilder()
                .put("category", "heartbeat_duet")
                .put("page", currentPageName)
        )
        // This is the plain way to close, because onCreateDialog turns off both the back key and
        // outside taps.
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RoomRecommendDialogBinding {
        return RoomRecommendDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.window?.run {
                // Each side gets a 40dp margin, and the width below is the screen width minus
                // 80dp. For example, a 1080px screen at 3x density gives 1080 - 240 = 840px.
                decorView.setMarginsPx(ResourceUtils.dpToPx(40), 0, ResourceUtils.dpToPx(40), 0)
                // A transparent window background means only the layout's own drawing is visible.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes = attributes.apply {
                    width = Resources.getSystem().displayMetrics.widthPixels - ResourceUtils.dpToPx(80)
                }
            }
        }
    }

    /**
     * This also runs after the early dismissal in initView, so PopupManager and the listener are
     * notified even when nothing was bound.
     */
    override fun onDestroyView() {
        PopupManager.onPopupDismissed()
        dismissListener?.invoke()
        binding.effectView.stop()
        super.onDestroyView()
    }
}
