/*
 * Models one feed response as a PaginationModel of DuetFeedPage. It adds four JSON sections, each
 * defaulting to null until parsed.
 */
package com.lorrenia.quasato.activity.duet

import com.lorrenia.quasato.general.base.PaginationModel
import json.JsonField
import model.DuetBannerItem
import model.DuetCardItem
import model.DuetFeedPage
import model.DuetNowItem

class JustDuetAggregationResp : PaginationModel<DuetFeedPage>() {
    /**
     * The JSON key recommend is read into the field named history.
     */
    @JsonField("recommend")
    @JvmField
    var history: List<DuetCardItem>? = null

    @JsonField("digital_star")
    @JvmField
    var digitalStar: List<DuetCardItem>? = null

    @JsonField("feature")
    @JvmField
    var now: DuetNowItem? = null

    @JsonField("banner")
    @JvmField
    var banner: DuetBannerItem? = null
}
