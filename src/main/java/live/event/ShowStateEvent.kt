/*
 * Event holding one read-only boolean show flag.
 */
package live.event

class ShowStateEvent(val isShow: Boolean)
