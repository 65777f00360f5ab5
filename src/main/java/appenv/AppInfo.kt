package appenv

/** The build's facts under the package these importers name: [appinfo.AppInfo]. */
typealias AppInfo = appinfo.AppInfo
