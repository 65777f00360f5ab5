package chattag

import android.graphics.Color
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView
import com.lorrenia.quasato.user.model.UserIdCard
import taillights.LiveStatusRenderer

/**
 * Turns a chat line's tail lights into the image spans that its text view shows, one a light, as
 * high as the view's line; and a user's id card into its span (none for a card without a number).
 */
object ChatTagFilter {

    @JvmStatic
    fun filterForView(lights: List<LiveStatusRenderer>?, view: TextView): List<CharSequence> {
        val height = ChatCommentTextView.tagHeight(view)
        return lights.orEmpty().map { ChatCommentTextView.imageSpanOf(it.createView(view.context), height, view.resources) }
    }

    @JvmStatic
    fun filter(lights: List<LiveStatusRenderer>?, view: TextView): List<CharSequence> = filterForView(lights, view)

    @JvmStatic
    fun filterTags(lights: List<LiveStatusRenderer>?, view: TextView): List<CharSequence> = filterForView(lights, view)

    @JvmStatic
    fun createTagSpans(lights: List<LiveStatusRenderer>?, view: TextView): List<CharSequence> = filterForView(lights, view)

    @JvmStatic
    fun applyTo(lights: List<LiveStatusRenderer>?, view: TextView): List<CharSequence> = filterForView(lights, view)

    /** The user's id card as a span, its number on the card's colour; null without a card number. */
    @JvmStatic
    fun createIdCardSpan(card: UserIdCard?): CharSequence? {
        if (card == null || card.number.isNullOrEmpty()) return null
        val context = App.getAppContext()
        val cardView = TextView(context).apply {
            text = card.number
            textSize = 10f
            setTextColor(Color.WHITE)
            setPadding(ResourceUtils.dp(4f), 0, ResourceUtils.dp(4f), 0)
            setBackgroundColor(Color.parseColor("#FF5C6BC0"))
        }
        return ChatCommentTextView.imageSpanOf(cardView, ResourceUtils.dp(16f), context.resources)
    }

    @JvmStatic
    fun filterIdCard(card: UserIdCard?): List<CharSequence> = listOfNotNull(createIdCardSpan(card))

    /** [tags] followed by the user's id card, when the user has one. */
    @JvmStatic
    fun filterByIdCard(tags: List<CharSequence>, card: UserIdCard?): List<CharSequence> =
        createIdCardSpan(card)?.let { tags + it } ?: tags
}
