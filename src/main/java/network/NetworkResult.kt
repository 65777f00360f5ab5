package network

/** An API answer with no data of its own: [response.BaseResponse] under the name these importers use. */
typealias NetworkResult = response.BaseResponse
