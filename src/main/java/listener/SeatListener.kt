package listener

/** The seat taps' listener under the name the KTV seat views import. */
typealias SeatListener = seat.SeatListener
