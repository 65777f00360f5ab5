package com.lorrenia.imsdk.entity

/** Whom a message mentions: type 1 everyone, type 2 the listed users. */
class MentionEntity(@JvmField val type: Int, @JvmField val userIds: List<Long>)
