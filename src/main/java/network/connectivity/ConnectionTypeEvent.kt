/*
 * Carries a type label: "wifi", "mobile", "other" or empty.
 */
package network.connectivity

class ConnectionTypeEvent(private val connectionType: String)
