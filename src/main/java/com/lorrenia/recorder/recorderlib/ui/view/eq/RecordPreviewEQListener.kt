package com.lorrenia.recorder.recorderlib.ui.view.eq

/** Told which EQ cell of the preview's grid was tapped. */
interface RecordPreviewEQListener {
    fun onEQSelected(model: RecordPreviewEQComponent.EQModel)
}
