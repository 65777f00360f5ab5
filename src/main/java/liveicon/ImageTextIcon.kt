package liveicon

import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** A live's label with its icon before the text. */
class ImageTextIcon : TextIcon() {
    var iconUrl: String? = null

    /**
     * TextIcon.createView calls this before it adds the text, so the 12dp square image comes
     * first, 2dp from the label.
     */
    override fun addIcon(row: LinearLayout) {
        val size = ResourceUtils.dp(12f)
        row.addView(ImageView(row.context).apply {
            Glide.with(row.context).load(iconUrl).into(this)
        }, LinearLayout.LayoutParams(size, size).apply { marginEnd = ResourceUtils.dp(2f) })
    }
}
