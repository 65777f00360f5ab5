package app.jsbridge

import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareItemProvider.ShareItemFactory
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.model.ShareParams
import org.json.JSONObject

/** Opens the app's share sheet for what a web page asks to share (its title, text, image and link). */
class ShareDialogPresenter {
    fun show(params: JSONObject) {
        val shareParams = ShareParams()
        shareParams.title = params.optString("title").takeIf { params.has("title") }
        shareParams.content = params.optString("content").takeIf { params.has("content") }
        shareParams.imageUrl = params.optString("img").takeIf { params.has("img") }
        shareParams.link = params.optString("link").takeIf { params.has("link") }
        shareParams.shareSource = params.optString("source").takeIf { params.has("source") }
        ShareDialogHelper.showShareSheet(shareParams, ShareItemFactory.getFilteredShareItems(ShareManager.getShareItems()))
    }
}
