/*
 * Turns a stream volume index into a fraction of that stream's range, returning 0.5 when no
 * AudioManager is available.
 */
package com.lorrenia.quasato.core.toolkit

import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat

object VolumeUtil {
    private val audioManager by lazy {
        ContextCompat.getSystemService(App.INSTANCE, AudioManager::class.java)
    }

    fun getVolumeRatio(stream: Int, index: Int): Float {
        val audioManager = audioManager
        if (audioManager == null) {
            return 0.5f
        }
        val volume = index * 1f
        val maxVolume = audioManager.getStreamMaxVolume(stream)
        val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.getStreamMinVolume(stream)
        } else 0
        // Example: max 15, min 0 and index 6 give 6 / 15 = 0.4; before API 28 min is taken as 0.
        return volume / (maxVolume - minVolume)
    }
}
