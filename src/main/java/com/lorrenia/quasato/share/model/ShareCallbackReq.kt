package com.lorrenia.quasato.share.model

import androidx.annotation.Keep
import json.JsonKey

/** Reports a finished share of the recording (or page) with this id. */
@Keep
data class ShareCallbackReq(@JsonKey("recording_id") val recordingId: Long?)
