package com.lorrenia.livelib.bean

/**
 * A live report's attachments.
 */
class LiveReportBean {

    /**
     * A photo attached to the report: its address (empty for the add slot) and whether the
     * reporter may remove it.
     */
    data class ReportPhoto(
        var url: String? = null,
        var isCanDelete: Boolean = true
    )
}
