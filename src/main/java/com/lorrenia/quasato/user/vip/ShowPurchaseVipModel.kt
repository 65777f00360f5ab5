/*
 * Holds one nullable flag for whether to show the VIP purchase offer.
 */
package com.lorrenia.quasato.user.vip

import androidx.annotation.Keep
import he.c_2

@Keep
class ShowPurchaseVipModel {
    @c_2("show")
    @JvmField
    var isShowPurchaseVipModel: Boolean? = null
}
