package responses

/** [model.ContestResponse] under the name these importers use. */
typealias ContestResponse = model.ContestResponse
