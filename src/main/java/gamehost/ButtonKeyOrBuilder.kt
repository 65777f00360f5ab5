package gamehost

import android.content.Intent

/**
 * What a game room takes from the screen that hosts it: its callback, and the screen's new intents
 * and window focus, which a fragment doesn't get by itself.
 */
interface ButtonKeyOrBuilder {
    fun setCallback(callback: UnityCallback)

    fun onNewIntent(intent: Intent)

    fun onWindowFocusChanged(hasFocus: Boolean)
}
