/*
 * Heartbeat-chorus guide built on BaseKtvGuideDialog, where the subclass supplies the page list,
 * the per-page views, the page titles and the confirm text, and adds analytics events for close,
 * page selection and page display. show() puts the HeartBeatGuideItem list under "ARG_GUIDE" and
 * the source string under "source". onViewCreated converts those items to GuideItem before calling
 * the base class, so the overridden getters return the real content. Every event reports a 1-based
 * page index together with the stored source.
 */
package com.lorrenia.ktvlib.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusConfig
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as StringR
import guide.GuideContent
import guide.GuideItem

class HeartBeatChorusGuideDialog : BaseKtvGuideDialog() {

    /**
     * Null until onViewCreated fills it; getContentList and getItemTitle both fall back when it is
     * null.
     */
    private var guideItems: List<GuideItem>? = null
    override fun onCloseClick() {
        super.onCloseClick()
        AnalyticsTracker2.track("voice_rtchorusstartpage_close_click")
    }

    /**
     * 指引列表
     */
    override fun createContentViews(contentListBase: List<GuideContent>): List<View> {
        return ArrayList<View>().apply {
            contentListBase.forEach {
                // Entries that are not GuideItem are skipped, so the returned view list can be
                // shorter than contentListBase.
                if (it is GuideItem) {
                    val newItem = layoutInflater.inflate(R.layout.item_heart_chorus_guide, null, false) as ViewGroup
                    val tvText = newItem.findViewById<TextView>(R.id.tv_guide_text)
                    val ivImg: ImageView? = newItem.findViewById(R.id.iv_guide_image)
                    // Forcing exactly three lines gives every page a text block of the same
                    // height; longer text is cut with an ellipsis at the end.
                    tvText.apply {
                        maxLines = 3
                        setLines(3)
                        ellipsize = TextUtils.TruncateAt.END
                        val text = it.text
                        // Null or blank text hides the TextView completely rather than leaving an
                        // empty three-line gap.
                        if (!text.isNullOrBlank()) {
                            visibility = View.VISIBLE
                            setText(it.text)
                        } else
                            visibility = View.GONE
                    }
                    ivImg?.let { img ->
                        if (img.context.isContextValid()) {
                            Glide.with(img).load(it.image).into(img)
                        }
                    }
                    add(newItem)
                }
            }
        }
    }

    override fun getContentList(): List<GuideContent> {
        return guideItems ?: emptyList()
    }

    override fun getConfirmText(): String {
        return ResourceUtils.getString(StringR.string.heart_chorus_guide_confirm)
    }

    override fun getItemTitle(position: Int): String {
        // Uses the title of the item at this page position, or the default string when the list is
        // null, the position is out of range, or that item has no title.
        return guideItems?.getOrNull(position)?.title
            ?: ResourceUtils.getString(StringR.string.heart_chorus_guide_default_title)
    }

    override fun onPageSelected(position: Int, isLast: Boolean) {
        super.onPageSelected(position, isLast)
        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_popuppage_click",
            AnalyticsTracker2.EventBuilder()
                .param("page_index", position + 1)
                .param("source", arguments?.getString("source"))
        )
    }

    override fun onPageShown(position: Int) {
        super.onPageShown(position)
        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_popup_show",
            AnalyticsTracker2.EventBuilder()
                .param("page_index", position + 1)
                .param("source", arguments?.getString("source"))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemList =
            arguments?.getParcelableArrayList<HeartbeatChorusConfig.HeartBeatGuideItem>("ARG_GUIDE")
        // The mapping keeps the argument order, which matters because getItemTitle looks up titles
        // by page position in this list.
        guideItems = itemList?.map { sourceItem ->
            with(sourceItem) {
                GuideItem(text, image, title)
            }
        }
        // The list is assigned before the base class runs its own view setup, so it is already in
        // place if that setup reads getContentList or getItemTitle.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            guideList: ArrayList<HeartbeatChorusConfig.HeartBeatGuideItem>,
            source: String?
        ) {
            HeartBeatChorusGuideDialog().apply {
                arguments = bundleOf().apply {
                    putParcelableArrayList("ARG_GUIDE", guideList)
                    putString("source", source)
                }
                showDialog(fragmentManager, "HeartBeatChorusGuideDialog")
            }
        }
    }
}
