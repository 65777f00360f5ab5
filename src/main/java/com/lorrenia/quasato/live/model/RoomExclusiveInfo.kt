package com.lorrenia.quasato.live.model

/**
 * One room's exclusive setting, as LiveRoomExclusiveConfig maps them by key; the config is kept
 * whole (LiveConfig.setExclusiveConfig).
 */
class RoomExclusiveInfo
