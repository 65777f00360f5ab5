package actionevent

/** An action a page asks the main screen for, by its type (0: post a cover, 2: see what is trending). */
data class ActionEvent(val type: Int)

object ActionEventFactory {
    @JvmStatic
    fun create(type: Int): ActionEvent = ActionEvent(type)
}
