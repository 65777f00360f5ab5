/*
 * Event holding one read-only boolean match flag.
 */
package live.event

class MatchStateEvent(val isMatch: Boolean)
