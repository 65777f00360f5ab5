package viewfactory

import java.lang.reflect.Proxy

/**
 * Makes a stand-in for a presenter's view interface while no view is attached: every call on it does
 * nothing and returns the type's empty value (null, 0 or false), so a presenter can call its view
 * without checking that one is attached.
 */
class ViewFactory<V>(private val viewClass: Class<*>) {

    @Suppress("UNCHECKED_CAST")
    fun create(): V? {
        if (!viewClass.isInterface) return null
        return Proxy.newProxyInstance(viewClass.classLoader, arrayOf(viewClass)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.getOrNull(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "empty ${viewClass.simpleName}"
                else -> emptyValue(method.returnType)
            }
        } as V
    }

    private fun emptyValue(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Byte.TYPE -> 0.toByte()
        java.lang.Character.TYPE -> 0.toChar()
        else -> null
    }
}
