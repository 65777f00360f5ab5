package app.activity

/** Keeps how often the signed-in user's own page has been shown on the "me" tab. */
object ActivityStack {

    @Volatile
    private var userPageShownCount = 0

    /** The "me" tab shows the user's page (not the guest's anonymous one). */
    @JvmStatic
    fun onUserPageShown() {
        userPageShownCount++
    }
}
