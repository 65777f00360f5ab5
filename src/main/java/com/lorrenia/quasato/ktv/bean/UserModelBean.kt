package com.lorrenia.quasato.ktv.bean

/** One user of a room's online-friends list. */
class UserModelBean
