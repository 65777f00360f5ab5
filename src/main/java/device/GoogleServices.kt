package device

/** The app's access to the device's services under the name the settings pages import. */
typealias GoogleServices = services.GoogleServices
