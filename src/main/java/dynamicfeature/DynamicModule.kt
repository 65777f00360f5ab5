package dynamicfeature

/** The app's feature modules that are delivered apart from the base app (by their split names). */
enum class DynamicModule(val moduleName: String) {
    DYNAMIC_BEAUTY_SDK("dynamic_beauty_sdk"),
    DYNAMIC_UNITY_SDK("dynamic_unity_sdk"),
}
