package router

/** The links of the party home's entries. */
object RouteUrls {
    /** Creating (or, for an owner, opening) the user's own party room. */
    @JvmStatic
    fun roomCreationUrl(): String = "sm://ktv_room_create"

    /** The game center. */
    @JvmStatic
    fun gameCenterUrl(): String = "sm://game_center"

    /** The recharge page, for [source] (the shop's purchase dialog names it so). */
    @JvmStatic
    fun getRechargeUrl(source: String): String = friendshipcommon.RechargeRouter.getRechargeUrl(source)
}
