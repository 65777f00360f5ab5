/*
 * Abstract base for one share panel entry. Subclasses decide availability and carry out sharing of
 * a regular item or a play-detail item, and launching of intents. The base keeps the
 * SharePanelCallback passed in and a fixed panel name.
 */
package share.panel

import android.content.Intent
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareItemModel
import sharing.ShareCallback

abstract class SharePanelItem(smSharerCallBack: SharePanelCallback) {
    abstract fun isAvailable(): Boolean
    open fun isSelectable(): Boolean = false
    /**
     * Not open, so every item reports true here.
     */
    fun isEnabledByDefault(): Boolean = true

    val callback = smSharerCallBack

    abstract fun shareItem(item: ShareItemModel,
                           callback: ShareCallback?,
                           listener: SMShareDialogFragment.ShareActionListener?
    )

    abstract fun shareMoreItem(model: PlayDetailMoreModel,
                               callback: ShareCallback?,
                               listener: SMShareDialogFragment.ShareActionListener?
    )

    val panelName = "function_panel"

    abstract fun launch(intent: Intent)
}
