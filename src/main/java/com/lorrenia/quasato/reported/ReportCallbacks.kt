package com.lorrenia.quasato.reported

/** The listeners the report page holds while it is open; the page clears them when it closes. */
object ReportCallbacks {
    /** Shows a report's screenshots from a position. */
    var shotBrowseListener: ((List<String>, Int) -> Unit)? = null
        private set

    /** Opens the submit page for a reason's id. */
    var submitListener: ((Int) -> Unit)? = null
        private set

    @JvmStatic
    fun setShotBrowseListener(listener: ((List<String>, Int) -> Unit)?) {
        shotBrowseListener = listener
    }

    @JvmStatic
    fun setSubmitListener(listener: ((Int) -> Unit)?) {
        submitListener = listener
    }
}
