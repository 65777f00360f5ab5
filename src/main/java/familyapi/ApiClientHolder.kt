package familyapi

/** [api.ApiClientHolder] under the name the family task and album code imports. */
typealias ApiClientHolder = api.ApiClientHolder
