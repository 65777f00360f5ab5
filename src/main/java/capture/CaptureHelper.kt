package capture

import com.lorrenia.quasato.core.toolkit.FileUtils
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import seldaza.SeldaZaConverter
import seldaza.SeldaZaDao

/** The capture module's drafts, as the app's draft pages reach them. */
object CaptureHelper {
    /** The saved capture (capture draft) with this id, or null when there is none. */
    @JvmStatic
    fun loadCaptureInfo(draftId: Long): CaptureInfo? = SeldaZaConverter.toCaptureInfo(SeldaZaDao.findById(draftId))

    /**
     * Removes the saved capture: its files (the capture's folder), then its row. False when there
     * is none; otherwise whether the row was deleted.
     */
    @JvmStatic
    fun removeSeldaZa(seldaZaId: Long): Boolean {
        val entity = SeldaZaDao.findById(seldaZaId) ?: return false
        SeldaZaConverter.toCaptureInfo(entity)?.filesDir?.let { FileUtils.deleteDir(it) }
        return entity.delete()
    }
}
