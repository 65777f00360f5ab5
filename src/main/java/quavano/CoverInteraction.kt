package quavano

/** What a recording's cover view asks of its page: its cover tapped, and a photo to be got for it. */
interface CoverInteraction {
    /** [changed]: whether the cover was changed from the recording's own. */
    fun onCoverClick(changed: Boolean)

    fun onGetPhoto(changed: Boolean)
}
