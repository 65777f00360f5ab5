package capture

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import seldaza.SeldaZaConverter
import seldaza.SeldaZaDao

/** The capture module's drafts, as the app's draft pages reach them. */
object CaptureHelper {
    /** The saved capture (capture draft) with this id, or null when there is none. */
    @JvmStatic
    fun loadCaptureInfo(draftId: Long): CaptureInfo? = SeldaZaConverter.toCaptureInfo(SeldaZaDao.findById(draftId))
}
