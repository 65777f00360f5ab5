package com.lorrenia.quasato.ktv.bean

/** A random room PK asked for from the PK start page: its type (3: a season PK) and length. */
class KtvRoomRandomPKBean {
    var pkType: Int = 0
    var pkDuration: Int = 0
}
