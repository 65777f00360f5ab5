package network

/** [network.connectivity.NetworkMonitor] under the name these importers use. */
typealias NetworkStatus = network.connectivity.NetworkMonitor
