/*
 * Wraps a song id string, exposed to Java as a plain field.
 */
package app.ktv.event

class SongIdEvent(@JvmField val songId: String)
