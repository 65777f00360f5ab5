/*
 * Builds one TextView for each entry of AudioSettingsUtils.getEQEffectList(), labelled with its
 * eqName and tagged with its eqType. A child shows as selected when its tag equals the selected
 * type. A tap and selectEq both go through pick, and differ only in the flag they hand the
 * listener: false for a tap, true for selectEq.
 */
package com.lorrenia.recorder.recorderlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.baserecord.utils.AudioSettingsUtils

/** The edit page's EQ row: one entry an EQ effect the server allows; a tap (or [selectEq]) picks it and tells the listener. */
class RecordPreviewEQEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnEqEffectListener {
        fun onEqEffectChanged(eqType: String, selectFromPresenter: Boolean)
    }

    private var listener: OnEqEffectListener? = null

    var currentSelectAudioEffect: String? = null
        set(value) {
            field = value
            // A type that no child has, or null, leaves every child unselected; setting this
            // property directly notifies no listener.
            for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i).tag == value
        }

    init {
        orientation = HORIZONTAL
        for (eq in AudioSettingsUtils.getEQEffectList()) {
            addView(TextView(context).apply {
                text = eq.eqName
                tag = eq.eqType
                setOnClickListener { pick(eq.eqType, false) }
            })
        }
    }

    fun hasEffect(type: String): Boolean = (0 until childCount).any { getChildAt(it).tag == type }

    fun selectEq(type: String) {
        pick(type, true)
    }

    private fun pick(type: String, selectFromPresenter: Boolean) {
        currentSelectAudioEffect = type
        // Reported even when the type was already picked, and even for a type for which hasEffect
        // returns false.
        listener?.onEqEffectChanged(type, selectFromPresenter)
    }

    fun setOnEffectListener(listener: OnEqEffectListener?) {
        this.listener = listener
    }
}
