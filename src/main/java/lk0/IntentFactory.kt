package lk0

/** The pages that [ik0.ReportHelper.ReportDispatcher] opens, by key. */
object IntentFactory {
    /** A user's profile; the argument is the user's id. */
    const val USER_PROFILE = "user_profile"
}
