package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The comment panels' shared state in their screen: the quick emojis inserted into the draft,
 * each inserted text with the emoji's value, which the panel reads to save the emojis used.
 */
class CommentViewModel : ViewModel() {
    val emojiMap: MutableMap<String, String?> = HashMap()
}
