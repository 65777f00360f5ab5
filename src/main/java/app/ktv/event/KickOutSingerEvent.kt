package app.ktv.event

/**
 * Description 踢人通知
 */
data class KickOutSingerEvent(val event: Boolean)
