package com.lorrenia.chatlib.chat.component.recording

/** The user's own shared recording row under the name the chat list registers it by. */
typealias RecordingAdapter = SelfShareRecordingComponent
