package roomstate

/**
 * Whether the room's owner, leaving without the floating window, is asked to confirm (the room content page's back
 * press). Written from arch.NewContentFragment's call: no setting of the app asks for it, so it is off.
 */
object RoomPolicy {
    @JvmStatic
    fun isExitConfirmRequired(): Boolean = false
}
