package network

/** The network came or went ([network.connectivity.NetworkAvailableEvent] under the name the template card imports). */
typealias NetworkStateEvent = network.connectivity.NetworkAvailableEvent
