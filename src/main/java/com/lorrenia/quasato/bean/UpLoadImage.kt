package com.lorrenia.quasato.bean

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: an image sent as
 * base64 with its MIME type and what it is for ("profile" for an avatar).
 */
class UpLoadImage(val image: String? = null, val contentType: String? = null, val type: String? = null)
