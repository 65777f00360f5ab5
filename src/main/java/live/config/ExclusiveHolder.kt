/*
 * Lazily created shared entry point that passes config refresh requests on to
 * ExclusiveConfigLoader.
 */
package live.config

class ExclusiveHolder {

    companion object {
        val instance by lazy { ExclusiveHolder() }
    }

    fun refreshConfig()  = ExclusiveConfigLoader.instance.refresh()

}
