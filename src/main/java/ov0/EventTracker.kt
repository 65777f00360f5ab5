package ov0

import android.content.Context
import com.lorrenia.quasato.util.PageLauncher

/** The visitor rows' VIP button: it opens the VIP page, as the other version's row does ([PageLauncher.openVipPage]). */
object EventTracker {
    @JvmStatic
    fun openVisitorPage(context: Context, source: String?) = PageLauncher.openVipPage(context)
}
