/*
 * Builds a list adapter around one ProfileMiddleEntranceComponent and wraps the caller's click
 * listener. Each entry click is first passed to the caller, then one navigation is chosen from the
 * entry, and then analytics events are sent. Entries with tabs open ProfileEntryDetailActivity,
 * the key "NanoPay" opens the pay page, and any other entry routes its deep link from the current
 * activity.
 */
package com.lorrenia.quasato.profile.newentrance.adapter

import android.content.Context
import android.net.Uri
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.ProfileEntryBean
import com.lorrenia.quasato.profile.newentrance.activity.ProfileEntryDetailActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.TabBean
import lifecycle.AnalyticsHelper
import pay.BucketViewModel
import vip.ButtonKeyOrBuilder
import router.DeepLinkRouter

class ProfileMiddleEntranceAdapter constructor(
    context: Context,
    pageName: String,
    sourceName: String,
    pageNum: Int,
    listener: ProfileMiddleEntranceComponent.OnEntranceClickListener,
    distance: Int
) : LegoAdapter() {

    init {
        D(true)
        C(false)

        val component = ProfileMiddleEntranceComponent(distance)
        component.setMProfileNewEntranceListener(object : ProfileMiddleEntranceComponent.OnEntranceClickListener {

            override fun onItemClick(profileEntryBean: ProfileEntryBean, position: Int) {

                listener.onItemClick(profileEntryBean, position)
                // Tabs take priority over the key, so an entry with key "VIP" that has tabs opens
                // the detail page but still sends the VIP click event below.
                if (!CollectionUtils.isEmpty(profileEntryBean.tabs)) {
                    val uri = Uri.parse(profileEntryBean.deepLinkUrl)
                    // The title comes from the deep link's "title" query parameter and is null
                    // when that parameter is absent.
                    val title = uri.getQueryParameter("title")
                    // copy so that reversing for RTL does not alter the bean's own tab order
                    val list = ArrayList<TabBean>(profileEntryBean.tabs as ArrayList<TabBean>)
                    if (ResourceUtils.isRtl()) {
                        // The copy is reversed in right-to-left layouts, so tabs [A, B, C] are
                        // passed as [C, B, A].
                        list.reverse()
                    }
                    ProfileEntryDetailActivity.start(context, list, title, profileEntryBean.key)
                } else if ("NanoPay".equals(profileEntryBean.key, true)) {
                    BucketViewModel.onOpenPayPageFromProfileEntrance(profileEntryBean.deepLinkUrl)
                } else {
                    // If no current activity exists, nothing opens, but both tracking calls below
                    // still run.
                    val activity = AnalyticsHelper.getActivityManager().currentActivity
                    activity?.let {
                        if ("VIP".equals(profileEntryBean.key, true)) {
                            ButtonKeyOrBuilder.gotoVip(it, profileEntryBean.deepLinkUrl, "vip_icon")
                        } else {
                            DeepLinkRouter.route(it, profileEntryBean.deepLinkUrl)
                        }
                    }
                }
                // Key comparisons ignore case, so "vip" matches as well.
                if ("VIP".equals(profileEntryBean.key, true)) {
                    AnalyticsTracker2.trackClick("common_profilepage_vipicon_click")
                }

                // Every click is tracked, with icon_name set to the entry's key.
                AnalyticsTracker2.trackEvent(
                    "common_personalpage_iconarea_click",
                    AnalyticsTracker2.EventBuilder()
                        .put("icon_name", profileEntryBean.key),
                )
            }
        })
        x(component)
    }
}
