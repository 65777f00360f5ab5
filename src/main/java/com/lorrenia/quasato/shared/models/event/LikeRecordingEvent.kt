package com.lorrenia.quasato.shared.models.event

/** A like or unlike of the recording [recordingId] was sent: whether the server took it, and its message. */
class LikeRecordingEvent(val recordingId: String?, val isLiked: Boolean, val isRequestSuccess: Boolean, val message: String?)
