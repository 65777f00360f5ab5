package com.lorrenia.ktvlib.view

/**
 * What changed on a seat: the payload of a seat list's partial update, so a seat redraws only
 * that part.
 */
enum class SeatUpdateType {
    SPEAKING,
    MUTE_STATUS,
    UNMUTE_STATUS,
    STAR_LIGHT,
    SEAT_SKIN,
    SEAT_MVP_UPDATE,
    USER_EXTRA_UPDATE,
    SHAKE_START,
    SHAKE_STOP,
    HANDSUP,
    HIDE_HANDSUP,
    CROWN_CARD,
    HIDE_CROWN_CARD,
    LIGHTING_ON
}
