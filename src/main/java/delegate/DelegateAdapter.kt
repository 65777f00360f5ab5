package delegate

import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent

/**
 * A list adapter made of row types (delegates): the app's [LegoAdapter] under the names these
 * lists call, with whether the list pages (loads more at its end) and pulls to refresh.
 */
open class DelegateAdapter : LegoAdapter() {

    var isLoadingEnabled: Boolean = false
        private set

    var isRefreshEnabled: Boolean = false
        private set

    fun setLoadingEnabled(enabled: Boolean) {
        isLoadingEnabled = enabled
    }

    fun setRefreshEnabled(enabled: Boolean) {
        isRefreshEnabled = enabled
    }

    fun addDelegate(delegate: LegoComponent<*, *>) = addComponent(delegate)

    /** The list's rows, in order; each goes to the delegate of its class. */
    fun setItems(items: List<Any>?) = submitItems(items)
}
