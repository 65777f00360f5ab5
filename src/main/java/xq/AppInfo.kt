package xq

/** The app's build facts under the name the live card's container imports. */
typealias AppInfo = appinfo.AppInfo
