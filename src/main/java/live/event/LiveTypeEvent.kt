/*
 * Event holding a single mutable integer type value.
 */
package live.event

class LiveTypeEvent(var type: Int) {

}
