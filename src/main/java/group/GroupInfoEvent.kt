/*
 * Lets this package's code name userevent.GroupInfoEvent directly, as the same class.
 */
package group

typealias GroupInfoEvent = userevent.GroupInfoEvent
