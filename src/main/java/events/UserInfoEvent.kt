/*
 * Makes userevent.UserInfoEvent reachable under the events package's name.
 */
package events

typealias UserInfoEvent = userevent.UserInfoEvent
