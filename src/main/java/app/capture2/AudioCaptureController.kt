/*
 * Capture controller whose audio server is fixed once, at construction: a MultiMediaAudioServer
 * when multiMedia is true, otherwise a DefaultAudioServer.
 */
package app.capture2

import com.quasato.lorrenia.capturelib.BaseCaptureController
import com.lorrenia.quasato.audio.exception.SMAudioException
import com.lorrenia.quasato.audio.server.DefaultAudioServer
import com.lorrenia.quasato.audio.server.MultiMediaAudioServer

class AudioCaptureController @Throws(SMAudioException::class)
constructor(private val multiMedia: Boolean) : BaseCaptureController() {

    init {
        setAudioServer(if (multiMedia) MultiMediaAudioServer() else DefaultAudioServer())
    }
}
