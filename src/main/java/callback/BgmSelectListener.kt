package callback

import bgmselect.SelectionListener
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/**
 * The music dialog's listener under the names the capture preview page writes it with: a picked music, the
 * current music taken off, the dialog shown and left. It is the dialog's [SelectionListener].
 */
interface BgmSelectListener : SelectionListener {
    fun onBgmSelected(musical: CaptureAudioModel)

    fun onBgmRemoved(musical: CaptureAudioModel?)

    fun onDialogShow() {}

    fun onDialogDismiss() {}

    override fun onSelected(audio: CaptureAudioModel?) {
        audio?.let { onBgmSelected(it) }
    }

    override fun onDeleted(audio: CaptureAudioModel?) = onBgmRemoved(audio)

    override fun onShow() = onDialogShow()

    override fun onCancel() = onDialogDismiss()
}
