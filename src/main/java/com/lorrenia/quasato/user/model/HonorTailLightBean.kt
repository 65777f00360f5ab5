/*
 * Holds the nullable list of tail light items read from the key tail_lights.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

class HonorTailLightBean {

    @SerializedName("tail_lights")
    var tailLightItemList: List<HonorTailLightItem>? = null
}
