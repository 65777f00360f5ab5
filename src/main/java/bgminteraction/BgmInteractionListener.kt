package bgminteraction

import com.lorrenia.quasato.general.bean.SongBean
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel

/**
 * What a music picker's pages ask of the picker that holds them. The first commit names it here and as
 * listener., bgmtab. and bgm.BgmInteractionListener (aliases of this one); each page and picker uses only
 * some of the members, so each member has a body that does nothing.
 */
interface BgmInteractionListener {
    fun getPickSource(): String? = null
    fun getTabKey(): String? = null
    fun openBgmSearch() {}
    fun openTrimmer(audio: CaptureAudioModel) {}
    fun finish() {}
    fun onTrimConfirm(audio: CaptureAudioModel) {}
    fun onAudioPicked(audio: CaptureAudioModel) {}
    fun onApply(audio: CaptureAudioModel) {}
    fun onUse(audio: CaptureAudioModel) {}
    fun onSongPicked(song: SongBean?) {}
}
