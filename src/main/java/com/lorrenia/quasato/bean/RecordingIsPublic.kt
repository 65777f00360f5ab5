package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: whether the recording is public. */
class RecordingIsPublic(@SerializedName("is_public") var isPublic: Boolean? = null)
