/*
 * Wraps the single chorus group audio template that JSON delivers under the "item" key.
 */
package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

class LatestTemplateBean(
    @SerializedName("item")
    val templateBean: ChorusGroupAudioTemplateBean
)
