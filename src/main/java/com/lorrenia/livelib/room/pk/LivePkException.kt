package com.lorrenia.livelib.room.pk

import com.lorrenia.livelib.bean.PkNotifyBean

/** A live PK that failed on the gateway: its error code and the notify that said so. */
class LivePkException(val errorCode: Int, val notify: PkNotifyBean? = null) :
    Exception("pk error $errorCode")
