package upload

import callback.BgmSelectListener
import capture.CaptureHelper
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.capture.ui.CaptureVolumeDialogFragment
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSongSelectFragmentDialog
import volume.VolumeCallback

/** The capture drafts as the post drafts use them. */
object UploadRecords {

    /** Removes the capture draft (its files and its record) that a post draft no longer needs. */
    @JvmStatic
    fun releaseSeldaZa(seldaZaId: Long) {
        CaptureHelper.removeSeldaZa(seldaZaId)
    }

    /** The music picker for a post, with the music it has ([current]). */
    @JvmStatic
    fun createBgmSelectDialog(listener: BgmSelectListener, current: CaptureAudioModel?): BgmSongSelectFragmentDialog? =
        BgmSongSelectFragmentDialog.newInstance(listener, current)

    /** The volume panel for a post's music (a picture post has no voice): its music at [volume], 50 when unknown. */
    @JvmStatic
    fun createBgmVolumeDialog(callback: VolumeCallback, volume: Int?): CaptureVolumeDialogFragment? =
        CaptureVolumeDialogFragment.newInstance(false, 0, true, volume ?: 50, callback)
}
