package record

import android.content.Context
import android.content.pm.PackageManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.video.model.RecordFilterBean

/** The recorder's settings kept on the device (SharedPreferences "record_settings"). */
class RecordSettings private constructor() {

    private val prefs get() = App.INSTANCE.getSharedPreferences("record_settings", Context.MODE_PRIVATE)

    /** The choice ticked on the room's ear-back confirmation, kept by [save]. */
    private var optionChecked: Boolean? = null

    fun setOptionChecked(checked: Boolean) {
        optionChecked = checked
    }

    fun save() {
        optionChecked?.let { prefs.edit().putBoolean("option_checked", it).apply() }
    }

    /** The guide voice's volume, 0 to 100: the kept guide volume (`SMRecordDataUtils.getVolume(3)`) the effect panels show. */
    fun getGuideVolume(): Int = SMRecordDataUtils.getInstance().getVolume(3)

    fun setGuideVolume(volume: Int) = SMRecordDataUtils.getInstance().setVolume(3, volume)

    /** The custom effect's reverb and room size, 0 to 100: the kept custom effect (`SMRecordDataUtils.customReverb`/`customRoomsize`). */
    fun getReverbValue(): Int = SMRecordDataUtils.getInstance().customReverb

    fun setReverbValue(value: Int) = SMRecordDataUtils.getInstance().setCustomReverb(value)

    fun getRoomSizeValue(): Int = SMRecordDataUtils.getInstance().customRoomsize

    fun setRoomSizeValue(value: Int) = SMRecordDataUtils.getInstance().setCustomRoomsize(value)

    /** The input mode the server set for recording (0 until it sets one). */
    fun getInputMode(): Int = prefs.getInt("input_mode", 0)

    /** Whether the recorder's debug mode (switched on the developer screen) is on. */
    fun isDebugMode(): Boolean = prefs.getBoolean("debug_mode", false)

    fun setDebugMode(debugMode: Boolean) = prefs.edit().putBoolean("debug_mode", debugMode).apply()

    /** The recording mode the headset check chose: kept as the user's tuned setup, which `audioconfig.AudioEngineConfig.current()` reads. */
    fun setSampleRate(sampleRate: Int) = SMRecordDataUtils.getInstance().setUserDebugedSampleRate(sampleRate)

    fun setChannelCount(channelCount: Int) = SMRecordDataUtils.getInstance().setUserDebugedChannelCount(channelCount)

    fun setStreamType(streamType: Int) = SMRecordDataUtils.getInstance().setUserDebugedStreamType(streamType)

    fun setAudioAdaptationType(special: Int) = SMRecordDataUtils.getInstance().setUserDebugedSpecial(special)

    /** Whether the interactive recording page is switched on (off until set). */
    fun isInteractiveRecordEnabled(): Boolean = prefs.getBoolean("interactive_record", false)

    /** Ear back (hearing oneself while singing) needs the device's low-latency audio. */
    fun isEarbackSupported(): Boolean =
        App.INSTANCE.packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)

    /** The ear back switch is the wired headset's ear back flag that the recorder reads. */
    fun isEarbackEnabled(): Boolean = config.AppConfig.isWiredEarBackFlag()

    fun setEarbackEnabled(enabled: Boolean) = config.AppConfig.setEarBackFlag(enabled)

    /** The user set ear back (not the default any more). */
    fun markEarbackChanged() = config.AppConfig.setEarBackSetByUser(true)

    /** The recording filter last applied (with its sub filters and levels), null until one is. */
    fun getSavedFilter(): RecordFilterBean? =
        prefs.getString("saved_filter", null)?.let { Gsons.gson.fromJson(it, RecordFilterBean::class.java) }

    fun setSavedFilter(filter: RecordFilterBean?) =
        prefs.edit().putString("saved_filter", filter?.let { Gsons.gson.toJson(it) }).apply()

    companion object {
        private val INSTANCE by lazy { RecordSettings() }

        @JvmStatic
        fun getInstance(): RecordSettings = INSTANCE
    }
}
