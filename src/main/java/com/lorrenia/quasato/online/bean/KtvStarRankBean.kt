/*
 * Star rank value parsed from the star_rank key.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class KtvStarRankBean {

    @SerializedName("star_rank")
    var rank: Int = 0

}
