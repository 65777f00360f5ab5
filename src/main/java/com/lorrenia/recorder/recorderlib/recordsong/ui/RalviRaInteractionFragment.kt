package com.lorrenia.recorder.recorderlib.recordsong.ui

/** The recording page of the new (interactive) recording UI, made and opened as [RalviRaFragment] is. */
class RalviRaInteractionFragment : RalviRaFragment() {
    companion object : Starter({ RalviRaInteractionFragment() })
}
