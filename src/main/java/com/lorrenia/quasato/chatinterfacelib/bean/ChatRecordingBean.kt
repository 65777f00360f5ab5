package com.lorrenia.quasato.chatinterfacelib.bean

/** A recording shared into a chat: the shared models' ChatRecordingBean under the package the chat interface names. */
typealias ChatRecordingBean = com.lorrenia.quasato.shared.models.bean.ChatRecordingBean
