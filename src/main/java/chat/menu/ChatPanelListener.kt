/*
 * Callbacks for panel open or close and keyboard show or hide.
 */
package chat.menu

interface ChatPanelListener {
    fun onPanelOpened()
    fun onPanelClosed()
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
