package live.filter.contract

import com.lorrenia.livelib.bean.LiveFilterBean

/** The live filter panel's rows and their pick (`LiveFilterPanelFragment`, its list `TormeFenBridge`). */
class FilterPanelContract {
    /** A row of the panel: [filter], whether it is picked and whether its sub list is open. */
    class FilterItem(val filter: LiveFilterBean, var selected: Boolean = false, var expanded: Boolean = false) {
        val id: Int
            get() = filter.id
    }

    interface OnItemSelectedListener {
        fun onItemSelected(filterId: Int)
    }
}
