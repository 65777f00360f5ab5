package com.lorrenia.livelib.bean

/**
 * Where a player's stream stands in a multi-player room (LiveMultiPositionChange).
 */
class LiveRoomPlayerStreamPosition
