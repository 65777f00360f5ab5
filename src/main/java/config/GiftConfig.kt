package config

/**
 * The gift panel's remote settings: how many seconds after the panel closes the recharge offer of
 * a live room, a party room or a vocal room is asked for; 0 (unset) keeps the panel's own delay.
 */
object GiftConfig {
    fun getRoomRechargeDelay(): Long = RemoteConfig.getLong("gift_recharge_delay_room")

    fun getKtvRechargeDelay(): Long = RemoteConfig.getLong("gift_recharge_delay_ktv")

    fun getVocalRechargeDelay(): Long = RemoteConfig.getLong("gift_recharge_delay_vocal")
}
