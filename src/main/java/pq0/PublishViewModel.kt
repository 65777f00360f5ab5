package pq0

/** Whether the live room's drawer offers the shield of effects (the "shield_ani" entry), for the room's views to ask. */
object PublishViewModel {
    private var shield = false

    @JvmStatic
    val instance: PublishViewModel
        get() = this

    fun setHasShield(hasShield: Boolean) {
        shield = hasShield
    }

    fun hasShield(): Boolean = shield
}
