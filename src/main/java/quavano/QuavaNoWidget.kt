package quavano

import com.lorrenia.quasato.general.bean.PublishRecordBean
import io.reactivex.Observable

/**
 * A recording's cover view on the record info page (solo, collab join, video; the cover fragment
 * also names it ICoverView): it shows the recording's cover, takes a picked one, and gives the
 * cover's file path when the page saves.
 */
interface QuavaNoWidget {

    fun setData(publishRecordBean: PublishRecordBean?)

    fun setInteraction(interaction: CoverInteraction?)

    fun getCoverPath(): Observable<String>

    /**
     * Whether the shown cover is to be uploaded as the recording's: a picked one (the solo and join
     * views). A video's cover is always its shown frame or picture, uploaded on save, as the page's
     * other version (EditRecordInfoActivity) exports a video's cover even when none was chosen.
     */
    fun isCoverChanged(): Boolean = true

    fun setCustomCover(path: String?) = setCoverPath(path)

    fun restoreOldCover() {}

    fun setCoverPath(path: String?) {}

    fun isInteractive(): Boolean = true

    fun refreshCover() {}
}
