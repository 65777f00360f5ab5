/*
 * Event holding a mutable source string, plus a GIFT_SOURCE string constant.
 */
package com.lorrenia.quasato.shared.models.event

class GiftSelectBannerClickEvent(var source: String) {

    companion object {
        const val GIFT_SOURCE = "gift_source";
    }
}
