package com.lorrenia.recorderinterfacelib.bean

/** A microphone effect of the recorder ([com.lorrenia.baserecord.model.MicrophoneItemModel]) under the name these importers use. */
typealias MicrophoneItemModel = com.lorrenia.baserecord.model.MicrophoneItemModel
