package m10

/** Whether the live room holds its gift effects back for now (an effect of the room's own plays over them). */
class ActivityViewExtensions private constructor() {
    private var effectBlocked = false

    fun isEffectBlocked(): Boolean = effectBlocked

    fun setEffectBlocked(blocked: Boolean) {
        effectBlocked = blocked
    }

    companion object {
        @JvmStatic
        val instance = ActivityViewExtensions()
    }
}
