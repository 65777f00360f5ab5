package imevent

/** The IM connection's state changed: 1 connected, other values connecting or disconnected. */
class ConnectionStateEvent(val state: Int)
