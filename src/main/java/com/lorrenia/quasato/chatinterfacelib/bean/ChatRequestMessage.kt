package com.lorrenia.quasato.chatinterfacelib.bean

/** A chat request from the server under the name the inbox's repository imports. */
typealias ChatRequestMessage = com.lorrenia.chatlib.familyinvite.model.ChatRequestMessage
