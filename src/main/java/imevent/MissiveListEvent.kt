package imevent

import com.lorrenia.imsdk.entity.MissiveEntity

/** Messages the IM store received or changed, for the open chats to take. */
class MissiveListEvent(val missives: List<MissiveEntity>)
