/*
 * Holds one PropItem, fixed at construction, and returns it on request.
 */
package prop

import i20.PropItem

class PropHolder(private var prop: PropItem) {
    fun getProp(): PropItem {
        return prop
    }
}
