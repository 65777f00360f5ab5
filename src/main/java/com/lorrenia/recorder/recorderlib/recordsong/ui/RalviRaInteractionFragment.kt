package com.lorrenia.recorder.recorderlib.recordsong.ui

/** The recording page of the new (interactive) recording UI, made and opened as [RalviRaFragment] is. */
class RalviRaInteractionFragment : RalviRaFragment() {
    companion object : Starter({ RalviRaInteractionFragment() }) {
        /** The modes the recording page recorded in, which the publish page logs; this stand-in page sets none. */
        @JvmStatic
        fun getRecordModeLog(): String = ""

        @JvmStatic
        fun getVideoModeLog(): String = ""

        @JvmStatic
        fun getAccompanyModeLog(): String = ""
    }
}
