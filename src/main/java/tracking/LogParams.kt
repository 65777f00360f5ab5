package tracking

/** [logging.LogParams] under the name these importers use. */
typealias LogParams = logging.LogParams
