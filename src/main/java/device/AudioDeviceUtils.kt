package device

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/** The phone's audio outputs. */
object AudioDeviceUtils {
    /** Whether a wired or USB headset or headphones are plugged in. */
    fun isHeadsetPlugged(context: Context): Boolean {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
    }
}
