/*
 * Request body that reports a practice result under Gson field names; every field defaults to zero
 * or false.
 */
package com.lorrenia.baserecord.model

import com.google.gson.annotations.SerializedName

class RecordingPracticeReportReq(
    @SerializedName("course_id")
    val courseId: Int = 0,
    @SerializedName("practice_id")
    val practiceId: Int = 0,
    @SerializedName("score")
    val score: Int = 0,
    @SerializedName("success")
    val success: Boolean = false
)
