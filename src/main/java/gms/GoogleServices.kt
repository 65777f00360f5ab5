package gms

/** [services.GoogleServices] under the package these importers name. */
typealias GoogleServices = services.GoogleServices
