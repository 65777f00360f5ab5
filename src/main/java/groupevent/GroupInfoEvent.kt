/*
 * The same userevent.GroupInfoEvent class, reachable under this package's name.
 */
package groupevent

typealias GroupInfoEvent = userevent.GroupInfoEvent
