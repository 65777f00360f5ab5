/*
 * Defines bit-flag codes for streaming providers, with values 1, 2, 8 and 16, and maps a single
 * code to its short string name.
 */
package com.lorrenia.quasato.shared.models

object StreamTypeConstants {

    const val STREAM_TYPE_NONE = 0
    const val STREAM_TYPE_TTT = 1
    const val STREAM_TYPE_ZORRO = 1 shl 1
    const val STREAM_TYPE_ZEGO = 1 shl 3
    const val STREAM_TYPE_ZEGO_STR = "zego"
    const val STREAM_TYPE_ZORRO_STR = "zorro"
    const val STREAM_TYPE_BIGO = 1 shl 4

    @JvmStatic
    fun convertToStringType(type: Int): String {
        return when (type) {
            STREAM_TYPE_TTT -> "3T"
            STREAM_TYPE_ZORRO -> STREAM_TYPE_ZORRO_STR
            STREAM_TYPE_ZEGO -> STREAM_TYPE_ZEGO_STR
            STREAM_TYPE_BIGO -> "bigo"
            else -> ""
        }
    }
}
