package texttrans

import app.session.LoginAccount
import com.lorrenia.quasato.online.bean.TextTrans

/** Picks, from a server text's translations, the one for the language the app runs in. */
object TextTransUtil {

    /** The entry whose lang is the app's language, else the English one, else the first; null for an empty list. */
    @JvmStatic
    fun findCurrent(list: List<TextTrans>): TextTrans? {
        val lang = LoginAccount.getLanguageCode()
        return list.firstOrNull { it.lang.equals(lang, true) }
            ?: list.firstOrNull { it.lang.equals("en", true) }
            ?: list.firstOrNull()
    }
}
