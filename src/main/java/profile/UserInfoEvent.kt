/*
 * Gives userevent.UserInfoEvent this name inside the profile package.
 */
package profile

typealias UserInfoEvent = userevent.UserInfoEvent
