package app.live.bridge

import app.filterpanel.FilterPanelContract
import com.quavarex.lego.b_2

class TormeFenBridge : b_2() {
    init {
        val vm = FilterPanelContract()
        vm.setListener(object : FilterPanelContract.Listener {
            override fun onFilterSelected(type: Int) {
                // Read at call time, so a listener set after construction still gets selections;
                // while it is null, selections are dropped.
                listener?.onFilterSelected(type)
            }
        })
        B(vm)
    }

    var listener: FilterPanelContract.Listener? = null
}
