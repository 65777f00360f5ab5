package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

/**
 * What the family task's present page shows: its titles, button and rows. [lastUpdateTime] is when
 * this answer was cached here, not a server field.
 */
class FamilyTaskDetailBean : BaseResponse() {
    @c_2("data")
    var detailData: DetailsData? = null

    var lastUpdateTime: Long = 0

    class DetailsData {
        @c_2("title")
        var title: String? = null

        @c_2("sub_title")
        var subTitle: String? = null

        @c_2("tail_title")
        var tailTitle: String? = null

        @c_2("button_txt")
        var buttonTxt: String? = null

        /** The prefix of each row's relative icon URL. */
        @c_2("base_url")
        var baseUrl: String? = null

        @c_2("list")
        var detailList: List<DetailListItem>? = null
    }

    /** One row: an icon and its text. */
    class DetailListItem {
        @c_2("icon_url")
        var iconUrl: String? = null

        @c_2("text")
        var text: String? = null
    }
}
