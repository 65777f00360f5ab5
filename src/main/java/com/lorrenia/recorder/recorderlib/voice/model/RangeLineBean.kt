package com.lorrenia.recorder.recorderlib.voice.model

/** A line of the voice range dial, from its start point to its stop point, in the view's pixels. */
data class RangeLineBean(val startX: Float, val startY: Float, val stopX: Float, val stopY: Float)
