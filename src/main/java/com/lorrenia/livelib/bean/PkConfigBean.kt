/*
 * Holds a single accept_pk flag that Gson maps from JSON.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

class PkConfigBean(
    @SerializedName("accept_pk")
    var acceptPk: Boolean
)
