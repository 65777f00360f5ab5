package livestate

/** The current live room's state under the name this package's importers use. */
typealias LiveConfig = liveconfig.LiveConfig
