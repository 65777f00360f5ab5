package com.lorrenia.quasato.general.bean

import json.JsonKey

/** A label a content's detail shows under its text: a topic it joined ("topic") or a ranking it holds ("rank_info"). */
class SmDetailLabel {
    @JsonKey("label_type")
    var labelType: String? = null

    @JsonKey("topic")
    var topic: TopicModel? = null

    @JsonKey("ranking_info")
    var rankingInfo: RankingInfo? = null

    /** The ranking a "rank_info" label names. */
    class RankingInfo {
        @JsonKey("rank_text")
        var rankText: String? = null
    }
}
