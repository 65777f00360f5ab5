package observers

import java.util.Observable

/** Tells the lock screen's service that the lock screen was switched off ([lockCode]) or on ([unlockCode]). */
object GuideHelper : Observable() {
    const val lockCode = 1
    const val unlockCode = 2
}
