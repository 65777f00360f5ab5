package observers

import java.util.Observable

/** The screen's on and off changes, which a lock screen in the background closes on. */
object ScreenStateObservable : Observable()
