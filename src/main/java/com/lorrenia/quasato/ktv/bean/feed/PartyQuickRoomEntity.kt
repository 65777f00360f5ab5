package com.lorrenia.quasato.ktv.bean.feed

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PartyQuickRoomEntity
