package translate

import com.lorrenia.quasato.general.bean.TranslateData

/**
 * The translations already had, by the message's text, so that a message translated once shows
 * its translation when its dialog opens again. isActive: a translate dialog is showing.
 */
class TranslateCache private constructor() {

    private val results = HashMap<String, TranslateData>()

    fun get(msg: String): TranslateData? = synchronized(results) { results[msg] }

    fun put(msg: String, data: TranslateData) {
        synchronized(results) { results[msg] = data }
    }

    companion object {
        @JvmStatic
        val instance: TranslateCache by lazy { TranslateCache() }

        @JvmStatic
        @Volatile
        var isActive: Boolean = false
    }
}
