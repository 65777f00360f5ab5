package tailicon

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The anchor's level as its level icon. */
class AnchorLevelIcon(private val iconUrl: String, private val level: Int) : IconItem {
    override fun tailLightType(): Int = -1

    override fun createView(context: Context): View = ImageView(context).apply {
        adjustViewBounds = true
        minimumHeight = ResourceUtils.dp(16f)
        maxHeight = ResourceUtils.dp(16f)
        contentDescription = "Lv$level"
        Glide.with(context).load(iconUrl).into(this)
    }
}
