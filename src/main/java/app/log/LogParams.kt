package app.log

/** A page that names itself and its source, under the name these importers use: [logging.LogParams]. */
typealias LogParams = logging.LogParams
