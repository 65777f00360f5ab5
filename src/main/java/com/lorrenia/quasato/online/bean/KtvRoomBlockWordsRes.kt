package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

/**
 * 房间屏蔽词
 */
data class KtvRoomBlockWordsRes(
    @SerializedName("block_words")
    val blockWords: List<String>?
)
