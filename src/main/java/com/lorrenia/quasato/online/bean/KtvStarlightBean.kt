/*
 * Starlight increase amount parsed from the starlight key.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class KtvStarlightBean {

    @SerializedName("starlight")
    var increaseStarlight: Long = 0
}
