package xj

import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity

/** A private message that the IM store received, with its conversation (the strangers' inbox follows these). */
class RoomInfoPopup(val missive: MissiveEntity, val session: SessionEntity?)
