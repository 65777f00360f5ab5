package io.flutter.embedding.engine

/**
 * Stand-in for Flutter's engine cache under the short name the app calls (Flutter can't be had here): b() is the cache,
 * a(id) the engine kept under [id]; no engine can be started here, so it holds none.
 */
class b_2 private constructor() {

    private val engines = HashMap<String, Any>()

    fun a(id: String): Any? = engines[id]

    companion object {
        private val cache = b_2()

        @JvmStatic
        fun b(): b_2 = cache
    }
}
