package com.lorrenia.baserecord.general.utils

/**
 * The ten-band EQ presets by EQ type and the user's custom one (kept as `SMRecordDataUtils.customEqParams`).
 * No file gives the presets' gains: every preset but the custom one is flat (0 dB), a guess.
 */
class EqPresetManager private constructor() {
    private val custom = FloatArray(BANDS)

    /** Reads the kept custom gains (comma-joined); none kept leaves them flat. */
    fun init() {
        val kept = SMRecordDataUtils.getInstance().customEqParams.split(",").mapNotNull { it.trim().toFloatOrNull() }
        for (i in 0 until BANDS) custom[i] = kept.getOrElse(i) { 0f }
    }

    /** The gains of the EQ [type]: the custom ones for EQ_CUSTOM, else flat. */
    fun getParams(type: String?): FloatArray = if (type == CUSTOM) custom.copyOf() else FloatArray(BANDS)

    fun setCustomParams(gains: FloatArray) {
        for (i in 0 until BANDS) custom[i] = gains[i]
    }

    /** The custom gains comma-joined, as they are kept. */
    fun getCustomParams(): String = custom.joinToString(",")

    /** The EQ [type]'s name: EQ_LOW_DOWN is "Low Down". */
    fun getTitle(type: String): String =
        type.removePrefix("EQ_").split("_").joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) }

    companion object {
        private const val BANDS = 10
        private const val CUSTOM = "EQ_CUSTOM"
        private val INSTANCE = EqPresetManager()

        @JvmStatic
        fun getInstance(): EqPresetManager = INSTANCE
    }
}
