package bgmselect

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/** What the story's music dialog tells its opener: a music picked, the dialog left as it was, the current music taken off, the dialog shown. */
interface SelectionListener {
    fun onSelected(audio: CaptureAudioModel?)

    fun onCancel()

    fun onDeleted(audio: CaptureAudioModel?)

    fun onShow()
}
