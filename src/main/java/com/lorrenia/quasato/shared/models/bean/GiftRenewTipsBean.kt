package com.lorrenia.quasato.shared.models.bean

import he.c_2

/** The pop-up that asks to renew a gift (a lapsing privilege): its art, texts, button and link. */
class GiftRenewTipsBean {
    @c_2("popup_id")
    var popupId: Long? = null

    @c_2("bg_img")
    var bgImg: String? = null

    @c_2("icon")
    var icon: String? = null

    @c_2("title")
    var title: String? = null

    @c_2("summary")
    var summary: String? = null

    @c_2("des_title")
    var desTitle: String? = null

    /** The lines listed under the description title. */
    @c_2("desc")
    var desc: List<String>? = null

    @c_2("btn")
    var btn: String? = null

    @c_2("link")
    var link: String? = null
}
