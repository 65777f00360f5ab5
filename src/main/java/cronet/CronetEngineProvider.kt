package cronet

import org.chromium.net.CronetEngine

/** The app's Cronet engine for QUIC requests. */
object CronetEngineProvider {
    /** Null: this build carries no Cronet library, so requests go over OkHttp. */
    @JvmStatic
    fun getEngine(): CronetEngine? = null
}
