package newuser

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The text that the developer page for the new user's purchase keeps on this device. */
object TestBuyNewUserConfig {

    private fun prefs() = App.INSTANCE.getSharedPreferences("test_buy_new_user", Context.MODE_PRIVATE)

    fun getSavedText(): String? = prefs().getString("saved_text", "")

    fun setSavedText(text: String) = prefs().edit().putString("saved_text", text).apply()
}
