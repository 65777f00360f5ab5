/*
 * Lets chat code refer to the shared user event by a chat name.
 */
package chat

typealias UserInfoEvent = userevent.UserInfoEvent
