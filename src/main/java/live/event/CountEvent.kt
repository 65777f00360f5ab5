/*
 * Event object carrying a mutable, nullable count that is zero when omitted.
 */
package live.event

class CountEvent(var num: Int? = 0)
