package avatar

/** Whether the virtual character entry on the profile is switched on for this user. */
object VirtualCharacterManager {
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
