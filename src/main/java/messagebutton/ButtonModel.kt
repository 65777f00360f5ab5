package messagebutton

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseModel

/**
 * A message list's action row (a button that a page's load can bring with its messages): its text
 * and link. A pull-to-refresh that brings no messages drops it from the list.
 */
class ButtonModel(val text: String? = null, val link: String? = null) : BaseModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(text.orEmpty())
}
