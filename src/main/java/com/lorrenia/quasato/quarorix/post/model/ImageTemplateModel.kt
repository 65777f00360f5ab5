package com.lorrenia.quasato.quarorix.post.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class ImageTemplateModel {
    /** One sticker image of a template group: its id and image address (or a "#rrggbb" colour). */
    var id: String? = null
    var url: String? = null
}
