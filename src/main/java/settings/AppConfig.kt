package settings

/** The app's settings under the package these importers name. */
typealias AppConfig = config.AppConfig
