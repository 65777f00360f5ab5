package router

import friendshipcommon.RechargeRouter

/** The links the shop opens. */
object DeepLinkUrls {
    /** The recharge page, for [source]. */
    fun rechargeUrl(source: String): String = RechargeRouter.getRechargeUrl(source)
}
