package com.lorrenia.quasato.share.model

import he.c_2

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. After a recording is
 * shared: whether its page should refresh, and which recording it is.
 */
class ShareRecordingResultModel(
    @c_2("need_update") @JvmField var needUpdate: Boolean? = null,
    @c_2("recording_id") @JvmField var recordingId: String? = null
)
