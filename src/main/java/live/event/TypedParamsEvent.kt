/*
 * Typed event; setParams clears the map, then stores each argument under its position.
 */
package live.event

class TypedParamsEvent(val type: Int, var paramsMap: HashMap<Int, Any?> = HashMap()) {
    fun setParams(vararg params: Any?) {
        paramsMap.clear()
        params.forEachIndexed { index, any ->
            paramsMap[index] = any
        }
    }
}
