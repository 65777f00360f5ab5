package service

/** The app's services, under the name the mix feed and others import: [provider.ServiceProvider]. */
typealias ServiceProvider = provider.ServiceProvider
