package upload

import capture.CaptureHelper

/** The capture drafts as the post drafts use them. */
object UploadRecords {

    /** Removes the capture draft (its files and its record) that a post draft no longer needs. */
    @JvmStatic
    fun releaseSeldaZa(seldaZaId: Long) {
        CaptureHelper.removeSeldaZa(seldaZaId)
    }
}
