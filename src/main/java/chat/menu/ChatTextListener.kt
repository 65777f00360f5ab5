/*
 * Single callback that is handed a selected piece of text.
 */
package chat.menu

interface ChatTextListener {
    fun onTextSelected(text: String)
}
