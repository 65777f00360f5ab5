package com.lorrenia.quasato.audio

import com.google.gson.annotations.SerializedName

/**
 * The recording's audio templates as the templates request answers them (baserecord's ApiService
 * getRalviRaTemplates): the list and its type. The JSON keys are a reading: no file names them.
 */
class RecordTemplate(
    @SerializedName("templates") private val templates: List<SMAudioTemplateBean>? = null,
    @SerializedName("template_type") private val templateType: Long? = null
) {
    fun getTemplates(): List<SMAudioTemplateBean>? = templates

    fun getTemplateType(): Long? = templateType
}
