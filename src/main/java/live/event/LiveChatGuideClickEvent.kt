/*
 * Immutable data event carrying a single integer guide type, compared by value.
 */
package live.event

data class LiveChatGuideClickEvent(val guideType: Int)
