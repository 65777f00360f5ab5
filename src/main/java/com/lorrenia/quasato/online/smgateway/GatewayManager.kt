package com.lorrenia.quasato.online.smgateway

import account.AccountManager2
import app.deeplink.DeeplinkRouter

/** The gateway's page actions: showRechargeDialog opens the recharge page (sm://recharge) over the top page. */
class GatewayManager private constructor() {
    fun showRechargeDialog() {
        DeeplinkRouter.openUrl(AccountManager2.getInstance().getTopActivity(), "sm://recharge")
    }

    companion object {
        @JvmStatic
        val instance = GatewayManager()
    }
}
