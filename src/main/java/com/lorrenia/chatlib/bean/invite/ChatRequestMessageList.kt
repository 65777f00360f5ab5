package com.lorrenia.chatlib.bean.invite

/** The server's page of chat requests under the name the inbox's repository imports. */
typealias ChatRequestMessageList = com.lorrenia.chatlib.familyinvite.model.ChatRequestMessageList
