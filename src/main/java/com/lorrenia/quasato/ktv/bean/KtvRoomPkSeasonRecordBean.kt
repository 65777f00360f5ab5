package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's record in one PK season: the level it reached, its stars, wins and matches. */
class KtvRoomPkSeasonRecordBean {
    @SerializedName("season_id")
    var seasonId: Int = 0

    @SerializedName("level_name")
    var levelName: String? = null

    @SerializedName("level_icon")
    var levelIcon: String? = null

    /** The stars a level holds. */
    @SerializedName("level_star_cnt")
    var levelStarCnt: Int = 0

    /** The stars reached in the level. */
    @SerializedName("level_star")
    var levelStar: Int = 0

    @SerializedName("win_ratio")
    var winRatio: String? = null

    /** The PKs played in the season. */
    @SerializedName("sum")
    var sum: Int = 0
}
