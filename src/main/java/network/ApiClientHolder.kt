package network

/** [api.ApiClientHolder] under the name the family's operation records import. */
typealias ApiClientHolder = api.ApiClientHolder
