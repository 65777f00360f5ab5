/*
 * Carries a connected flag, readable as the property or through isConnected().
 */
package network.connectivity

class NetworkAvailableEvent(val connected: Boolean) {
    fun isConnected(): Boolean = connected
}
