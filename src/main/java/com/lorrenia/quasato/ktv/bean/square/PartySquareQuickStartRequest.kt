/*
 * Request body naming a tab plus filters, each key mapping to its accepted values.
 */
package com.lorrenia.quasato.ktv.bean.square

import json.SerializedName

class PartySquareQuickStartRequest {

    @SerializedName("tab")
    var tab: String? = null

    @SerializedName("filter")
    var filter: Map<String, List<String>>? = null
}
