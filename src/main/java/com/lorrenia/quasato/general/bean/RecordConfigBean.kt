package com.lorrenia.quasato.general.bean

import he.c_2

/**
 * The recording settings the server gives (audio/config): the video filter it picks, the rating
 * lines shown beside a score, and the score maps that turn a singing ratio into a score.
 */
class RecordConfigBean {
    @c_2("video_filter") var videoFilter: VideoFilter? = null
    @c_2("rating_guides") var ratingGuides: RatingGuides? = null
    @c_2("score_map") var scoreMap: List<List<SMRatioScoreMap>>? = null
    @c_2("custom_score_ratio") var customScoreRatio: List<CustomScoreRatio>? = null

    /** The filter a recording starts with. */
    class VideoFilter {
        @c_2("id") var id: String? = null
        @c_2("name") var name: String? = null
    }

    /** The lines shown with a score: one for an A grade, one for the rest. */
    class RatingGuides {
        @c_2("rating_guide_a") var ratingGuideA: String? = null
        @c_2("rating_guide_other") var ratingGuideOther: String? = null
    }

    /** One step of a score map: from this ratio up, this score. */
    class SMRatioScoreMap {
        @c_2("ratio") var ratio: Float = 0f
        @c_2("score") var score: Float = 0f
    }

    /** A custom score rule: the share of the score that a measure gives. */
    class CustomScoreRatio {
        @c_2("type") var type: String? = null
        @c_2("ratio") var ratio: Float = 0f
    }
}
