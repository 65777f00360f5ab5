/*
 * Pairs a room id with a waiting flag, both exposed as Java fields.
 */
package app.ktv.event

data class StreamConnectStatusEvent(@JvmField val roomId: Long, @JvmField val waiting: Boolean)
