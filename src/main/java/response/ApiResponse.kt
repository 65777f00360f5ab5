package response

/** [network.ApiResponse] under the name these importers use. */
typealias ApiResponse = network.ApiResponse
