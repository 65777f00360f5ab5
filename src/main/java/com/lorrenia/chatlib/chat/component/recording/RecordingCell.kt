package com.lorrenia.chatlib.chat.component.recording

/** The other side's shared recording row under the name the chat list registers it by. */
typealias RecordingCell = ShareRecordingComponent
