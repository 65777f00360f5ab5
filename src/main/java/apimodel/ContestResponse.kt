package apimodel

/** The API's plain answer under the name these callers import: [model.ContestResponse]. */
typealias ContestResponse = model.ContestResponse
