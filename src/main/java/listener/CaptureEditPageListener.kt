package listener

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The capture preview page's host: go on to publishing with the capture, keep it as a draft, close the page. */
interface CaptureEditPageListener {
    fun onNextComplete(captureInfo: CaptureInfo?)

    fun saveDraft(captureInfo: CaptureInfo)

    fun onCloseEditPage()
}
