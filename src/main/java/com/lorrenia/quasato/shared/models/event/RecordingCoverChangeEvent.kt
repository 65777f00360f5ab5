package com.lorrenia.quasato.shared.models.event

data class RecordingCoverChangeEvent(@JvmField val recordingId: String?, @JvmField val coverUrl: String?, @JvmField val desc: String? = "")
