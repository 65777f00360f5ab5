/*
 * Holds the fields of a picture detail request: the picture's id, optional comment, reply and
 * status fields, and its like, favorite, public and WhatsApp flags, all nullable and null until
 * set.
 */
package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. */
class PictureDetailRequest {
    @SerializedName("image_id") var image_id: String? = null
    @SerializedName("comment_id") var comment_id: String? = null
    @SerializedName("parent_id") var parent_id: String? = null
    @SerializedName("comment") var comment: String? = null
    @SerializedName("comment_status") var comment_status: Int? = null
    /**
     * These flags are nullable Booleans, so a flag can be left null rather than set to false.
     */
    @SerializedName("is_like") var is_like: Boolean? = null
    @SerializedName("is_favorite") var is_favorite: Boolean? = null
    @SerializedName("is_public") var is_public: Boolean? = null
    @SerializedName("is_whatsapp") var is_whatsapp: Boolean? = null
}
