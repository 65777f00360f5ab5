package event

/** A seat mode picked in the multi-seat room's chooser, by its number type. */
class SeatModeEvent(private val numberType: String) {

    fun getNumberType(): String = numberType
}
