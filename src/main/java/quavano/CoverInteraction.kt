package quavano

/**
 * What a recording's cover view asks of its page: its cover tapped, or a photo to be got for it.
 * Both open the page's change-cover dialog.
 */
interface CoverInteraction {
    /** [changed]: whether the cover was changed from the recording's own. */
    fun onCoverClick(changed: Boolean) = showChangeCoverDialog(changed)

    fun onGetPhoto(changed: Boolean) = showChangeCoverDialog(changed)

    fun showChangeCoverDialog(show: Boolean)
}
