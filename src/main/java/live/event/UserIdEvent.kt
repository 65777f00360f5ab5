/*
 * Event carrying one read-only, nullable user id string.
 */
package live.event

class UserIdEvent(val userId: String?)
