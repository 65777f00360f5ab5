package fw

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusConfig
import http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The heartbeat chorus's settings (HeartbeatChorusConfig: the match prices and free matches, the
 * matching animation's profiles, the background music, the playlist's song count) that the match
 * page and the chorus room's pages read. The match page asks for them (addConfigListener): they
 * are loaded from the API (`.../heartbeat-chorus/config`, a path no file names, beside the
 * settings' path) once, and each listener hears when they are there.
 */
object HeartbeatChorusManager {
    private var config: HeartbeatChorusConfig? = null
    private val listeners = ArrayList<() -> Unit>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loading: Job? = null

    @JvmStatic
    fun getConfig(): HeartbeatChorusConfig? = config

    /** [listener] runs once the settings are loaded: at once when they are, else after the load that this starts. */
    @JvmStatic
    fun addConfigListener(listener: () -> Unit) {
        if (config != null) return listener()
        listeners.add(listener)
        if (loading?.isActive == true) return
        loading = scope.launch {
            val loaded = try {
                val body = object : BaseRepository<HeartbeatChorusConfig> {
                    override val req = ConfigRequest()
                    override val rspClass = HeartbeatChorusConfig::class.java
                }.execute(ConfigRequest())
                Gson().fromJson(JsonParser.parseString(body).asJsonObject.get("data"), HeartbeatChorusConfig::class.java)
            } catch (e: Exception) {
                null
            }
            config = loaded ?: return@launch
            val waiting = listeners.toList()
            listeners.clear()
            waiting.forEach { it() }
        }
    }

    /** The match page is gone: its listeners and a load under way are dropped; the settings stay for the chorus room. */
    @JvmStatic
    fun reset() {
        loading?.cancel()
        loading = null
        listeners.clear()
    }

    private class ConfigRequest : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/config"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }
}
