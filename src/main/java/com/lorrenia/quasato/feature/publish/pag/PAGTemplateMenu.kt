package com.lorrenia.quasato.feature.publish.pag

import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import json.ConfigKey

/** A PAG (movie) template the composer offers: its id and version, where its package downloads from, how many images it takes. */
data class PAGTemplateMenu(
    @ConfigKey("id") var id: Long = 0L,
    @ConfigKey("version") var version: Int = 1,
    @ConfigKey("url") var url: String? = null,
    @ConfigKey("image_count") var imageCount: Int = 0,
    /** 2: the post must have exactly imageCount images. */
    @ConfigKey("count_type") var countType: Int = 0,
    @ConfigKey("type") var type: Int = 0,
    @ConfigKey("cover") var coverUrl: String? = null,
) {
    /** The template picked in the picker. */
    var selected: Boolean = false

    /** The names the image edit page's template button reads: the template's id, its package's address, the picture count it takes (with count_type 2 as its state: that count exactly). */
    val templateId: Long
        get() = id

    val path: String?
        get() = url

    val sourceId: Int
        get() = imageCount

    val state: Int
        get() = countType

    /** The edit page's page for it: the pictures themselves (1) for "no template", the template's player (2) else. */
    val pageType: Int
        get() = if (type == 1) 1 else 2

    /** The downloaded template, once loaded. */
    var pagTemplate: PAGTemplate? = null

    fun setTemplate(template: PAGTemplate) {
        pagTemplate = template
    }
}
