/*
 * Creates two FilterPanelContract panels that share one listener and hands each to B, so a
 * selection from either panel is forwarded to listener.
 */
package app.live.bridge

import app.filterpanel.FilterPanelContract
import com.quavarex.lego.b_2

class TormeFenBridge : b_2() {
    init {
        val vm = FilterPanelContract()
        val picks = object : FilterPanelContract.Listener {
            override fun onFilterSelected(type: Int) {
                // listener is read when the event fires, so it may be set after construction;
                // while it is null, selections are dropped.
                listener?.onFilterSelected(type)
            }
        }
        vm.setListener(picks)
        B(vm)
        // The face theme panel's sub filter rows.
        val entries = filterpanel.FilterPanelContract()
        entries.setListener(picks)
        B(entries)
    }

    var listener: FilterPanelContract.Listener? = null
}
