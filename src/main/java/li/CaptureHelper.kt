package li

import k20.CaptureSourceRecorder

/** Starts a new capture: what an earlier capture recorded is dropped. */
object CaptureHelper {
    @JvmStatic
    fun prepare() {
        CaptureSourceRecorder.clear()
    }
}
