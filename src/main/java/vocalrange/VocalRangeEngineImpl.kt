package vocalrange

import com.lorrenia.quasato.audio.exception.SMStatusException
import com.lorrenia.quasato.audio.parms.SMAudioServerParam
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import com.lorrenia.quasato.audio.server.RecorderServer
import com.lorrenia.quasato.audio.server.ServerAction
import com.lorrenia.quasato.audio.server.VocalRangeEngineState
import com.lorrenia.quasato.core.toolkit.AppContextHolder

/**
 * The voice range check's detector: the audio engine's recorder run in its voice range mode, which
 * hands each range it detects (the note sung now, the lowest and the highest so far) to the
 * callback.
 */
class VocalRangeEngineImpl {

    private val server = RecorderServer(AppContextHolder.context())

    private var callback: ((VocalRangeV2Info) -> Unit)? = null

    fun configure(param: SMAudioServerParam) {
        server.configure(param)
    }

    fun setCallback(callback: (VocalRangeV2Info) -> Unit) {
        this.callback = callback
    }

    /** START, PAUSE, RESUME and STOP go to the engine as its actions; one it refuses in its state is dropped. */
    fun changeStatus(status: VocalRangeEngineState.Status) {
        try {
            server.performAction(ServerAction.valueOf(status.name))
        } catch (e: SMStatusException) {
            // released or not configured: nothing runs
        }
    }

    fun destroy() {
        callback = null
        server.release()
    }
}
