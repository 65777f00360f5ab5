package com.lorrenia.recorder.recorderlib.preview.feedback

import com.google.gson.annotations.SerializedName

/** The AI-voice feedback settings the server gives: whether it is asked, its title and options. */
class AiFeedback(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("options") val options: List<AiFeedbackOption>? = null,
)

/** One answer offered in the feedback dialog. */
class AiFeedbackOption(
    @SerializedName("text") val text: String? = null,
    @SerializedName("type") val type: Int? = null,
)
