package config

/** The server's settings kept on this device under the name this package's importers use. */
typealias AppSettings = config.AppConfig.AppSettings
