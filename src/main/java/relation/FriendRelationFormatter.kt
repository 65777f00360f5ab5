package relation

/** Whether a relationship dialog (a friendship or love space card) is up over the page. */
object FriendRelationFormatter {
    private var showing = 0

    @JvmStatic
    fun isShowing(): Boolean = showing > 0

    @JvmStatic
    fun onDialogShown() {
        showing++
    }

    /** The relation ids the live call's participant list is asked with; this build keeps none. */
    @JvmStatic
    fun getIds(): List<String> = emptyList()

    @JvmStatic
    fun onDialogDismissed() {
        if (showing > 0) showing--
    }
}
