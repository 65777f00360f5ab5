package pq0

/** The room seats' display settings. */
object SeatConfig {
    /** Whether the users' seat bases are hidden on every seat. */
    @JvmStatic
    var seatBaseHidden = false

    @JvmStatic
    fun isSeatBaseHidden(): Boolean = seatBaseHidden
}
