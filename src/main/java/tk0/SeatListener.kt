package tk0

/** The seats' tap listener under the name the seat rows import. */
typealias SeatListener = seat.SeatListener
