package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View

/** The publish page as its voice and template pages call it. */
interface SongEditPageHost {
    fun getCurrentPageName(): String

    fun hasScoreDialog(): Boolean

    fun onNextStep(isFromBtn: Boolean)

    fun onEffectSelected(isCustom: Boolean)

    fun onTemplateGuide(isGuidePage: Boolean)

    fun showGuideTarget(targetView: View?)

    fun onBackRequested()
}
