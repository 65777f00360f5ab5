/*
 * Wraps a ReasonComponent and relays each selection, with its group and child positions, to
 * listener; the field is read per event, so it can be assigned later, and while it is null,
 * selections are dropped.
 */
package pager

import com.quavarex.lego.b_2
import getUserBank.ReasonComponent

class ReasonSelectComponent : b_2() {
    var listener: ReasonComponent.OnReasonSelectListener? = null

    init {
        B(ReasonComponent().apply {
            setOnReasonSelectListener(object : ReasonComponent.OnReasonSelectListener {
                override fun onReasonSelected(groupPosition: Int, childPosition: Int, reason: String?) {
                    listener?.onReasonSelected(groupPosition, childPosition, reason)
                }
            })
        })
    }
}
