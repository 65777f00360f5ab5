package com.lorrenia.ktvlib.ktv.bean.notify

/** The base of a room's call notifies (a call sent to a user, with its gift). */
open class BaseCallNotify
