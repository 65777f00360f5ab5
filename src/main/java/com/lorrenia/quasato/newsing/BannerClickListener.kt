/*
 * Handles taps and page selections for banners on the sing home page carousel whose view holder
 * comes from SingBannerBinder. A tap opens the banner's URL through the deep-link router with the
 * item view's context, then logs a click event. A selection logs a show event with the same fields
 * through the keyed logging call, passing a hash string built from the banner and the user.
 */
package com.lorrenia.quasato.newsing

import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import router.DeepLinkRouter

class BannerClickListener(
    private val holder: SingBannerBinder.ViewHolder
) : BannerView.BannerListener {
    override fun onBannerClick(index: Int, model: BannerBean) {
        val context = holder.itemView.context
        DeepLinkRouter.open(context, model.url)
        AnalyticsTracker2.logEvent(
            "activity_banner_click",
            AnalyticsTracker2.EventBuilder().apply {
                putNumber("banner_id", model.id)
                putString("url", model.url)
                putString("banner_scene", "singhomepage")
                // The position is sent as a string, not as a number.
                putString("index", index.toString())
                putString("resource_id", model.resourceId)
                putString("r_info", model.rInfo)
                putString("activity_id", model.activityId)
            }
        )
    }

    override fun onBannerSelected(index: Int, model: BannerBean) {
        // The key joins the event name, the banner id, the scene and the current user id, so the
        // same banner shown to the same user on this scene always gives the same key. Its
        // hashCode, as a string, is the key argument below.
        val bannerId = "activity_banner_show${model.id}${"singhomepage"}${UserManager.getUserId()}"
        AnalyticsTracker2.logEventWithKey(
            "activity_banner_show",
            AnalyticsTracker2.EventBuilder().apply {
                putNumber("banner_id", model.id)
                putString("url", model.url)
                putString("banner_scene", "singhomepage")
                putString("index", index.toString())
                putString("resource_id", model.resourceId)
                putString("r_info", model.rInfo)
                putString("activity_id", model.activityId)
            },
            bannerId.hashCode().toString(),
            5)
    }
}
