/*
 * Adds one TextView for each effect from AudioEffectManager's list in init, labelled by its name
 * (else its type) and tagged with its effectType. A child shows as selected when its tag matches
 * the current effect's type. A tap sets the current effect first and then notifies the listener.
 */
package com.lorrenia.recorder.recorderlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.SMAudioEffectBean

/** The edit page's effect row: one entry a catalogue effect; a tap picks it and tells the listener. */
class RecordPreviewEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnEffectListener {
        fun onEffectChanged(effect: SMAudioEffectBean?)
    }

    private var listener: OnEffectListener? = null

    var currentSelectAudioEffect: SMAudioEffectBean? = null
        set(value) {
            field = value
            // Matching is by effectType only, so a null effect clears every child; assigning here
            // directly notifies no listener.
            for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i).tag == value?.effectType
        }

    init {
        orientation = HORIZONTAL
        for (effect in AudioEffectManager.getInstance().getAudioEffectList(false, true)) {
            addView(TextView(context).apply {
                text = effect.name ?: effect.effectType
                tag = effect.effectType
                setOnClickListener {
                    currentSelectAudioEffect = effect
                    listener?.onEffectChanged(effect)
                }
            })
        }
    }

    fun setOnEffectListener(listener: OnEffectListener?) {
        this.listener = listener
    }
}
