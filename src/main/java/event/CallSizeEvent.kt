package event

/** The width of the call tile over [anchorUid]'s live card (0 when no one calls), for the card's other pages. */
class CallSizeEvent(val size: Int, val anchorUid: String)
