package abtest

import app.config.RemoteConfigCenter

/** The A/B tests the user is in: each test's element is a remote setting under the test's key. */
object AbTestManager {
    /** The element of test [key] read as [clazz]; null when the user is not in the test. */
    @JvmStatic
    fun <T> getTestElement(key: String, clazz: Class<T>): T? = RemoteConfigCenter.getConfig(key, clazz)

    /** [getTestElement] under the name the recording's publish page and the guides call. */
    @JvmStatic
    fun <T> getElement(key: String, clazz: Class<T>): T? = getTestElement(key, clazz)

    /** The element of test [key] as text (JSON); null when the user is not in the test. */
    @JvmStatic
    fun getString(key: String): String? = getTestElement(key, String::class.java)
}
