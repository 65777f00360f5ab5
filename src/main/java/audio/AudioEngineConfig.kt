package audio

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/**
 * What the audio engine can do on this device (no file of the first commit holds it, written from the chorus sing
 * page's call): chorus singing mixes the singers' voices live, so a low-end device doesn't (a guess).
 */
object AudioEngineConfig {
    @JvmStatic
    fun isChorusSingSupported(): Boolean = !ScreenUtils2.isLowEndDevice()
}
