package api

/** The API's holder under the name the recharge presenter and the capture templates import. */
typealias ApiManager = network.ApiManager
