package com.lorrenia.quasato.online.smgateway.bean.ktv

/** Why and until when the user may not open video in a KTV queue (QueueVideoOpRes). */
data class KtvVideoBanInfo(
    @JvmField val isBanned: Boolean,
    @JvmField val reason: String?,
    @JvmField val expireTime: Long,
    @JvmField val title: String?
)
