package popup

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.shared.resource.R

/** The long-press menu over a GIF of the expression grids: to the top, delete and collect, each shown when asked for. */
object ChatGifPopupHelper {
    private val GIF_IMG_SRC = Regex("<\\s*img\\b[^>]*\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)

    /** The GIF a comment sends (its `<img src="...">`, as GifCommentFormatter writes it): its address; null for other text. */
    fun extractGifId(comment: String?): String? = comment?.let { GIF_IMG_SRC.find(it)?.groupValues?.get(1) }

    fun showPopup(
        anchor: View,
        gifBean: ChatGifBean,
        showTopping: Boolean,
        showDelete: Boolean,
        showCollect: Boolean,
        onTopping: (ChatGifBean) -> Unit,
        onDelete: (ChatGifBean) -> Unit,
        onCollect: (ChatGifBean) -> Unit,
    ): PopupWindow? {
        val choices = listOf(
            Triple(showTopping, R.string.expression_gif_topping, onTopping),
            Triple(showDelete, R.string.expression_gif_delete, onDelete),
            Triple(showCollect, R.string.expression_gif_collect, onCollect),
        ).filter { it.first }
        if (choices.isEmpty()) return null
        val menu = LinearLayout(anchor.context).apply { orientation = LinearLayout.HORIZONTAL }
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        choices.forEach { (_, text, action) ->
            menu.addView(TextView(anchor.context).apply {
                this.text = ResourceUtils.getString(text)
                gravity = Gravity.CENTER
                setOnClickListener {
                    popup.dismiss()
                    action(gifBean)
                }
            })
        }
        popup.showAsDropDown(anchor)
        return popup
    }
}
