package bgmevent

/** Asks the page named by [from] ("capture": the capture page) to drop the music it holds. */
class BgmClearEvent(val from: String?)
