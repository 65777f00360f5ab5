package uploadpolicy

import app.session.UserPrefs

/** Whether a file sent the first way (to the storage's links) is to be sent again the second way: when the backup upload is on. */
object UploadPolicy {
    @JvmStatic
    fun needReupload(firstWay: Boolean): Boolean = firstWay && UserPrefs.instance.useBackupImageUpload
}
