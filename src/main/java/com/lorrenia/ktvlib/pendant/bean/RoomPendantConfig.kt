package com.lorrenia.ktvlib.pendant.bean

/**
 * One entry of the room's pendant config (RoomPendantRsp's `config` list). No file of the first commit holds it and no
 * file reads a member of it.
 */
class RoomPendantConfig
