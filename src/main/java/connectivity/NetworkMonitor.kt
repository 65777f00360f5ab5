package connectivity

/** [network.connectivity.NetworkMonitor] under the package these importers name. */
typealias NetworkMonitor = network.connectivity.NetworkMonitor
