package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** The answer to a Pro download report: whether the download may go on, or the user's download count is used up. */
data class DownloadReportResult(
    @SerializedName("is_success")
    var isSuccess: Boolean? = null,
    @SerializedName("is_max_count_download")
    var isMaxCountDownload: Boolean? = null,
)
