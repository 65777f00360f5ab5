/*
 * Wraps a ModeComponent and forwards each selected mode to modeListener, which is read at event
 * time, so it can be set or cleared later.
 */
package pager

import com.quavarex.lego.b_2
import getUserBank.ModeComponent

class ModeSwitchComponent : b_2() {
    var modeListener: ModeComponent.OnModeSelectListener? = null

    init {
        B(ModeComponent(object : ModeComponent.OnModeSelectListener {
            override fun onModeSelected(mode: String) {
                modeListener?.onModeSelected(mode)
            }
        }))
    }
}
