/*
 * Plain holder for a popular publish card, with the key show_data stored as showViews and r_info
 * as rInfo. containerId and isShow carry no annotation and start as null and false. position is
 * nullable but starts at 0.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class TrendPopularPublishModel {
    @c_2("cover")
    var cover: String? = null

    @c_2("logo")
    var logo: String? = null

    @c_2("name")
    var name: String? = null

    @c_2("labels")
    var labels: List<String>? = null

    @c_2("show_data")
    var showViews: String? = null

    @c_2("link")
    var link: String? = null

    @c_2("r_info")
    var rInfo: String? = null

    @c_2("title")
    var title: String? = null

    @c_2("position")
    var position: Int? = 0

    var containerId: String? = null

    var isShow: Boolean = false
}
