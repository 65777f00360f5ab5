package com.lorrenia.baserecord.utils

import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.general.ui.beans.EQEffectUIBean
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.EqPresetManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The recorder's kept effect and volumes, as the effect panel opens with them. */
object AudioSettingsUtils {
    /** The EQ effects the server allows (`SMRecordDataUtils.validEqList`), in its order, with their presets' gains ([EqPresetManager]). */
    @JvmStatic
    fun getEQEffectList(): List<EQEffectUIBean> = getShowStatusSource().split(",").filter { it.isNotEmpty() }.map { type ->
        EQEffectUIBean(type, EqPresetManager.getInstance().getTitle(type), R.drawable.eq_effect_icon, EqPresetManager.getInstance().getParams(type))
    }

    /** Whether the server allows the EQ effect [type]. */
    @JvmStatic
    fun isEffectAvailable(type: String): Boolean = type in getShowStatusSource().split(",")

    /** The allowed EQ effects' types, comma-joined, whose "new" tags the EQ pages keep. */
    @JvmStatic
    fun getShowStatusSource(): String = SMRecordDataUtils.getInstance().validEqList

    /** The effect picked last (`SMRecordDataUtils.controlAudioEffect`), from the effect catalogue. */
    @JvmStatic
    fun getCurrentEffect(): SMAudioEffectBean =
        AudioEffectManager.getInstance().getEffectBean(SMRecordDataUtils.getInstance().controlAudioEffect)

    /** The kept volumes of type 1 (music), 2 (voice) and 3 (guide), 0 to 100. */
    @JvmStatic
    fun getMusicVolume(): Int = SMRecordDataUtils.getInstance().getVolume(1)

    @JvmStatic
    fun getVoiceVolume(): Int = SMRecordDataUtils.getInstance().getVolume(2)

    @JvmStatic
    fun getGuideVolume(): Int = SMRecordDataUtils.getInstance().getVolume(3)

    /** The kept denoise level of the recording's preview (`SMRecordDataUtils.previewDenoise`), 0 (off) to 4; none kept is off. */
    @JvmStatic
    fun getDenoiseLevel(): Int = SMRecordDataUtils.getInstance().previewDenoise.coerceIn(0, 4)

    /** A denoise level's name, as the denoise panel shows it. */
    @JvmStatic
    fun getDenoiseLevelText(level: Int): String =
        ResourceUtils.getStringArray(R.array.record_denoise_levels)[level.coerceIn(0, 4)]

    /** The music slider's scale: the slider shows the volume as it is. */
    @JvmStatic
    fun getMusicFactor(): Float = 1f
}
