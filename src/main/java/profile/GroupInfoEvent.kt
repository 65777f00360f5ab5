/*
 * Gives userevent.GroupInfoEvent this name inside the profile package.
 */
package profile

typealias GroupInfoEvent = userevent.GroupInfoEvent
