package ly

/** The API's plain answer under the name these importers use: [model.ContestResponse]. */
typealias ContestResponse = model.ContestResponse
