package event

/** The live card of anchor [uid] asks to jump to its live house's show (its anchor was tapped in a switchable room). */
class CLiveSkipHouseEvent(val uid: String)
