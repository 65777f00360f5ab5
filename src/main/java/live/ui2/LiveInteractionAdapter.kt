/*
 * A LegoAdapter set up at construction with a LiveDrawerGroupDelegate that is given the
 * interaction listener.
 */
package live.ui2

import com.quavarex.lego.LegoAdapter
import live.adapter.DrawerItemAdapter
import live.adapter.LiveDrawerGroupDelegate

class LiveInteractionAdapter(interaction: DrawerItemAdapter.DrawerItemListener) : LegoAdapter() {

    init {
        B(LiveDrawerGroupDelegate(interaction))
    }
}
