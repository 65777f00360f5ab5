package com.lorrenia.quasato.general.gif

/** A chat game's resource under the package the chat presenter imports it from. */
typealias ChatGameResourceEntity = com.lorrenia.quasato.general.comment.gif.ChatGameResourceEntity
