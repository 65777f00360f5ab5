/*
 * Builds a PlayerCore and hands it to B, forwarding every progress change to the settable
 * callback; while callback is null, updates are dropped.
 */
package forwarder

import com.quavarex.lego.b_2
import component.PlayerCore

class ProgressForwarder : b_2() {

    var callback: PlayerCore.ProgressListener? = null

    init {

        val core = PlayerCore()
        core.setListener(object : PlayerCore.ProgressListener {
            override fun onProgressChanged(progress: Int, duration: Int, videoPath: String?) {
                callback?.onProgressChanged(progress, duration, videoPath)
            }
        })

        B(core)
    }


}
