package dittocallback

import com.lorrenia.quasato.general.bean.TopicModel
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/** The capture page as its ditto (video to copy) list reaches it: a ditto picked with its topic, and whether one is picked. */
interface DittoListener {
    fun onDittoSelected(data: CaptureAudioModel, topicModel: TopicModel?)

    fun isDittoSelected(): Boolean

    /** Whether the page is on its way out (the loop then starts no playback). */
    fun isExiting(): Boolean
}
