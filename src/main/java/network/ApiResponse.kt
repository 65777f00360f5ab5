package network

/** The base of the API's response bodies; each response adds its own fields. */
open class ApiResponse
