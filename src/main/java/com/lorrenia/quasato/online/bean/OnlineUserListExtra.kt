package com.lorrenia.quasato.online.bean

/** A room's online user list's extra (its room's id, ...) under the name the live room's rank page reads it by. */
typealias OnlineUserListExtra = com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
