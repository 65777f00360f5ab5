/*
 * Shows a promotional popup built from an OpenPromotionDialogBean and a page name, both stored in
 * the fragment arguments by newInstance and read lazily afterwards. setupViews uses the popup type
 * to pick either an image-only layout or an image-with-text layout, loads the image with Glide and
 * reports a show. A click routes the trimmed action URL through DeepLinkRouter, reports the click
 * and sends a "key_close_dialog" result. A "key_on_dismiss" fragment result reports a close.
 */
package com.lorrenia.quasato.mainpopup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.sendResult
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.OpenPromotionDialogBean
import com.lorrenia.quasato.user.UserManager
import databinding.MainPopupOperationalBinding
import router.DeepLinkRouter

class MainPopupOperationalFragment constructor() :
    BaseFragment<MainPopupOperationalBinding>() {

    companion object {
        private const val PARAM_POPUP_DATA = "popup_data"
        private const val PARAM_PAGE_NAME = "current_page_name"

        /**
         * Both values may be null; the popup bean is stored as a Parcelable under
         * PARAM_POPUP_DATA, which readPopupData reads back.
         */
        fun newInstance(
            operationalPopupData: OpenPromotionDialogBean?,
            currentPageName: String?
        )
                : MainPopupOperationalFragment {
            val fragment =
                MainPopupOperationalFragment()
            fragment.arguments = bundleOf(
                PARAM_POPUP_DATA to operationalPopupData,
                PARAM_PAGE_NAME to currentPageName,
            )
            return fragment
        }
    }

    /**
     * The JvmName is needed because the default getter would be getPopupData, the same JVM
     * signature as the private function below.
     */
    @get:JvmName("popupDataArg")
    private val popupData by lazy {
        readPopupData()
    }
    @get:JvmName("pageNameArg")
    private val pageName by lazy {
        readPageName()
    }

    private fun readPopupData(): OpenPromotionDialogBean? {
        return arguments?.getParcelable(PARAM_POPUP_DATA)
    }

    private fun getPopupData(): OpenPromotionDialogBean? {
        return this.popupData
    }

    /**
     * A missing page name becomes an empty string, so the analytics "page" field is never null.
     */
    private fun readPageName(): String {
        return arguments?.getString(PARAM_PAGE_NAME) ?: ""
    }

    private fun getCurrentPageName(): String {
        return this.pageName
    }

    /**
     * popup_id is null when there is no popup data.
     */
    private fun buildPopupParams(): Map<String, Int?> {
        return mapOf(
            "popup_id" to getPopupData()?.id
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainPopupOperationalBinding = MainPopupOperationalBinding.inflate(inflater, container, false)

    override fun initEvents() {
        super.initEvents()
        // Each "key_on_dismiss" result received by this fragment records one close event.
        setFragmentResultListener("key_on_dismiss") { _, _ ->
            trackPopupClose()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        // Type 1 shows child 1 with the image only. Type 2 shows child 0 with title, text, button
        // and image. A null or other type changes no view, but trackPopupShow still runs.
        when (getPopupData()?.type) {
            1 -> {
                // show pure image popup
                binding.root.displayedChild = 1
                binding.ivPopupSecondary.setOnClickListener {
                    onPopupClicked()
                }
                binding.ivPopupSecondary.let {
                    if (it.context.isContextAlive) {
                        Glide.with(it)
                            .load(getPopupData()?.imgUrl)
                            .into(it)
                    }
                }
            }

            2 -> {
                // show image with text popup
                binding.root.displayedChild = 0
                binding.tvTitle.text = getPopupData()?.title
                // Turns the two-character sequence backslash-n in the server text into real line
                // breaks.
                binding.tvContent.text = getPopupData()?.text?.replace("\\n", "\n")
                binding.tvButton.text = getPopupData()?.buttonText
                // Posting defers the check until after layout, when the measured height is known.
                // For example, if the content measures 200dp, the scroll view is fixed at 130dp
                // plus the title height and the text may grow without limit inside it. Content
                // under 130dp leaves the layout unchanged.
                binding.tvContent.post {
                    if (binding.tvContent.height >= ResourceUtils.dpToPx(130)) {
                        binding.svContent.setLayoutHeight(ResourceUtils.dpToPx(130) + binding.tvTitle.height)
                        binding.tvContent.maxHeight = Int.MAX_VALUE
                    }
                }
                binding.ivPopupPrimary.setOnClickListener {
                    onPopupClicked()
                }
                binding.tvButton.setOnClickListener {
                    onPopupClicked()
                }
                binding.ivPopupPrimary.let {
                    if (it.context.isContextAlive) {
                        Glide.with(it)
                            .load(getPopupData()?.imgUrl)
                            .into(it)
                    }
                }
            }

            else -> {}
        }

        trackPopupShow()
    }

    private fun onPopupClicked() {
        // handle route right now
        val actionUrl = getPopupData()?.actionUrl?.trim()
        // Routing runs before tracking and before the close request, so navigation starts even if
        // the popup is then closed.
        DeepLinkRouter.route(context, actionUrl)

        trackPopupClick()
        // Asks the listener for "key_close_dialog" to close the popup, with an empty bundle.
        sendResult(this, "key_close_dialog", Bundle.EMPTY)
    }

    private fun trackPopupClick() {
        // 记录活动点击
        AnalyticsTracker2.track(
            "activity_resource_click",
            AnalyticsTracker2.EventBuilder()
                .put("material_id", getPopupData()?.id.toString())
                .put("r_info", getPopupData()?.rInfo)
                .put("url", getPopupData()?.imgUrl)
                .put("index", "0")
                .put("resource_id", getPopupData()?.resourceId)
                .put("resources_type", "popup")
        )

        // 打点，分类：弹窗，事件：弹窗点击
        AnalyticsTracker2.track(
            "popup_click",
            AnalyticsTracker2.EventBuilder()
                .put("category", "backend_popup")
                .put("page", getCurrentPageName())
        )

    }

    private fun trackPopupClose() {
        // 记录活动关闭
        AnalyticsTracker2.track(
            "common_app_promotionpopupclose_click",
            AnalyticsTracker2.EventBuilder()
                .putAll(buildPopupParams())
        )
    }

    private fun trackPopupShow() {
        // 记录活动展示
        // 去重拼接参数，去重的时候使用 hashCode
        val needRemakeKey =
            "activity_resource_show${getPopupData()?.id}popup${UserManager.getUserId()}"
        val filterKey = needRemakeKey.hashCode().toString()

        AnalyticsTracker2.trackDeduplicated(
            "activity_resource_show",
            AnalyticsTracker2.EventBuilder()
                .put("material_id", getPopupData()?.id.toString())
                .put("r_info", getPopupData()?.rInfo)
                .put("url", getPopupData()?.imgUrl)
                .put("index", "0")
                .put("resource_id", getPopupData()?.resourceId)
                .put("resources_type", "popup"),
            filterKey,
            5,
        )

        // 打点 分类：弹窗 事件：弹窗展示
        AnalyticsTracker2.track(
            "popup_show", AnalyticsTracker2.EventBuilder()
                .put("category", "backend_popup")
                .put("page", getCurrentPageName())
        )
    }

}
