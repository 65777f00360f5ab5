package upload

/** What a page hears of a recording's upload to a platform account: done (with the account's profile id) or given up. */
object UploadHelper {
    interface Callback {
        fun onUploadCompleted(profileId: Long, task: UploadTask)
        fun onUploadDismissed()
    }
}
