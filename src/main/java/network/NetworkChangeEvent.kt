package network

/** The network's state as the gateway's watch posts it ([network.connectivity.NetworkAvailableEvent]), under the name the live mode page imports. */
typealias NetworkChangeEvent = network.connectivity.NetworkAvailableEvent
