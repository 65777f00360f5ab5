/*
 * Implements both custom EQ parameter callbacks with empty bodies, so every change from the dialog
 * is accepted and ignored.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.recorder.recorderlib.fragment.CustomEQDialogFragment

class EqualizerListener internal constructor() : CustomEQDialogFragment.ParamsChangeListener {
    override fun onParamChanged(position: Int, allParams: FloatArray) {
    }

    override fun onParamsFinished(isFromUser: Boolean, allParams: FloatArray) {

    }

}
