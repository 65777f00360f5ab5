package com.lorrenia.quasato.util

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** Opens the pages the message lists send users to. */
object PageLauncher {
    /** The VIP page (the visitor list's "see who visited you" upsell). */
    @JvmStatic
    fun openVipPage(context: Context) {
        DeeplinkRouter.open(context, DeepLinks.getVipRechargeSourceUrl("notification_visitor"))
    }
}
