package remoteconfig

/** [app.config.RemoteConfigCenter] under the package this importer names. */
typealias RemoteConfigCenter = app.config.RemoteConfigCenter
