/*
 * Another name in this package for the userevent.GroupInfoEvent class.
 */
package groupevents

typealias GroupInfoEvent = userevent.GroupInfoEvent
