package effect

/**
 * A room's queue of effects (notifies, prizes, gifts) that its views play one at a time: each item
 * posted goes to the listener registered for its class; while one is playing, or the manager is
 * paused or busy, the rest wait; the view that played it ends it with [clear] or [reset].
 */
class EffectManager {

    private val listeners = HashMap<Class<*>, EffectListener<*>>()
    private val queue = ArrayDeque<Any>()
    private var current: Any? = null
    private var playing = false

    /** While paused no effect is handed on. */
    var isPaused = false
        set(value) {
            field = value
            dispatch()
        }

    /** Set by a view while it plays outside of the queue's own turn. */
    var isEnabled = false
        set(value) {
            field = value
            dispatch()
        }

    fun <T> register(clazz: Class<T>, listener: EffectListener<T>) {
        listeners[clazz] = listener
        dispatch()
    }

    fun <T> registerListener(clazz: Class<T>, listener: EffectListener<T>) = register(clazz, listener)

    fun <T> addListener(clazz: Class<T>, listener: EffectListener<T>) = register(clazz, listener)

    /** Queues [item]; it is played once the effects before it are done. */
    fun post(item: Any) {
        queue.addLast(item)
        dispatch()
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        dispatch()
    }

    /** The current effect is done: the next one waiting is played. */
    fun clear() {
        current = null
        dispatch()
    }

    fun reset() = clear()

    /** Every effect waiting is dropped and the one playing ends (the room stopped its effects, 700105). */
    fun stopAll() {
        queue.clear()
        current = null
        playing = false
    }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch() {
        while (current == null && !isPaused && !isEnabled && !playing && queue.isNotEmpty()) {
            val item = queue.removeFirst()
            val listener = listeners[item.javaClass] as? EffectListener<Any> ?: continue
            current = item
            listener.onEffect(item)
        }
    }

    companion object {
        private val shared by lazy { EffectManager() }

        /** The rooms' effect queue. */
        @JvmStatic
        fun getInstance(): EffectManager = shared
    }
}
