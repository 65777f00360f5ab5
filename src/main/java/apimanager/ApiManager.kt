package apimanager

/** The API's holder under the name the task presenter imports (taskApi: the app's ApiClient). */
typealias ApiManager = network.ApiManager
