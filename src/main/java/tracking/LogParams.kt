package tracking

/** A page's names for the events logged on it (logging.LogParams) under the package these importers name. */
typealias LogParams = logging.LogParams
