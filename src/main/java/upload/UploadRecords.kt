package upload

import com.alibaba.android.arouter.launcher.ARouter
import com.quasato.lorrenia.capturefacade.ICaptureService

/** The capture module's service (ICaptureService, found through ARouter by its route) as the publish drafts use it. */
object UploadRecords {

    private fun service(): ICaptureService? =
        ARouter.getInstance().build("/capture/provider").navigation() as? ICaptureService

    /** Removes the capture draft (its files and its record) that a published draft no longer needs. */
    @JvmStatic
    fun releaseSeldaZa(seldaZaId: Long) {
        service()?.removeSeldaZa(seldaZaId)
    }
}
