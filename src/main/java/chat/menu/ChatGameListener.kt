/*
 * Callbacks for chat game input: resources, text, paired key events, start, level choice and GIF
 * picks, plus getGameState, which reports the current state as an Int.
 */
package chat.menu

import android.view.KeyEvent
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.comment.gif.ChatGameResourceEntity

interface ChatGameListener {
    fun onGameResource(resource: ChatGameResourceEntity)

    fun onGameText(text: String)

    fun onGameKey(keyCode: Int, event: KeyEvent, secondEvent: KeyEvent)

    fun onGameStart()

    fun onGameSelect(level: Int)

    fun getGameState(): Int

    fun onGifSelected(item: ChatGifBean, msg: String, finished: Boolean)
}
