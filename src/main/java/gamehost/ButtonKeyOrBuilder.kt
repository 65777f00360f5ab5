package gamehost

import android.content.Intent
import android.view.KeyEvent

/**
 * What a game room takes from the screen that hosts it: its callback, and the screen's new intents,
 * window focus, keys and memory warnings, which a fragment doesn't get by itself.
 */
interface ButtonKeyOrBuilder {
    fun setCallback(callback: UnityCallback)

    fun onNewIntent(intent: Intent)

    fun onWindowFocusChanged(hasFocus: Boolean)

    /** The screen's keys and memory warnings, which the party room's game page hands on. */
    fun dispatchKeyEvent(event: KeyEvent): Boolean?

    fun onTrimMemory(level: Int)
}
