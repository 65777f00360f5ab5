package response

/** The API's plain answer (code and message only) under the name most callers import. */
typealias ContestResponse = model.ContestResponse
