package gateway

/** The joined room's gateway requests and events (seats, invites, room events) under the name its importers use. */
typealias KtvGateway = app.AppHolder
