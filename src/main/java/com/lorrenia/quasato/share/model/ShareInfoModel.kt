package com.lorrenia.quasato.share.model

import he.c_2

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. What a recording is
 * shared with: its title, text, link, image and hash tag; recordId names the recording.
 */
open class ShareInfoModel(
    @c_2("recording_id") @JvmField var recordId: String? = null,
    @c_2("share_title") @JvmField var shareTitle: String? = null,
    @c_2("share_description") @JvmField var shareDescription: String? = null,
    @c_2("share_link") @JvmField var shareLink: String? = null,
    @c_2("share_image_url") @JvmField var shareImageUrl: String? = null,
    @c_2("hash_tag") @JvmField var hashTag: String? = null
)
