package listener

import android.content.Intent
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** The picture editor's host: close the editor, take its result, go on to publishing with the capture. */
interface PictureEditListener {
    fun onCloseEditPage()

    fun onReturnResult(intent: Intent)

    fun onNextComplete(captureInfo: CaptureInfo?)
}
