/*
 * Runs the share panel for a playlist. launch reads the playlist id and detail from the intent
 * extras, and setupShareOptions turns the detail into ShareParams and hands the panel callback the
 * share targets plus two extra entries, typed 16 and 18. shareMoreItem maps a tap on an extra
 * entry to a ShareItemModel and sends it through shareItem. shareItem lets the listener consume
 * the click first, and otherwise shares through ShareDialogHelper.shareTweetById with the stored
 * params. launch has to run first, because shareParams stays null until then and shareItem would
 * share nothing.
 */
package com.lorrenia.quasato.share.presenter

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareItemProvider
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareItemModel
import share.panel.SharePanelCallback
import share.panel.SharePanelItem
import sharing.ShareCallback
import account.AccountManager2

class PlaylistSharePresenter(smSharerCallBack: SharePanelCallback) : SharePanelItem(smSharerCallBack) {

    /**
     * Set from the "playlist_id" extra with a default of 0, so it is null only when the intent
     * carries no extras; shareItem then passes 0.
     */
    private var playlistId: Long? = null

    /**
     * Built once in setupShareOptions; while it is null, shareItem skips the share call but still
     * confirms.
     */
    private var shareParams: ShareParams? = null
    /**
     * Becomes true as soon as shareItem takes its own share path, even if shareParams is null;
     * isAvailable reports it.
     */
    private var shareCompleted = false
    private var playlistDetail: PlayListDetailModel? = null

    override fun isAvailable(): Boolean = shareCompleted

    override fun shareMoreItem(model: PlayDetailMoreModel, shareCallback: ShareCallback?, listener: SMShareDialogFragment.ShareActionListener?) {
        // 16: copy link, 18: system share
        when {
            // A listener that returns true consumes the click and no branch below runs; a null
            // listener counts as false.
            listener?.onMoreItemClick(model) ?: false -> {

            }
            // The copy-link entry becomes a copy-link ShareItemModel, so it takes the same path as
            // a tap on a grid item.
            model.type == 16 -> {
                shareItem(ShareItemModel(ShareType.TYPE_COPY_LINK.type, R.drawable.share_rectangle_copy_link_selector, 0, ShareType.TYPE_COPY_LINK.typeId), shareCallback, listener)
            }
            model.type == 18 -> {
                shareItem(ShareItemModel(ShareType.TYPE_MORE.type, R.drawable.share_rectangle_more_selector, 0, ShareType.TYPE_MORE.typeId), shareCallback, listener)
            }
        }
    }

    override fun shareItem(shareItemModel: ShareItemModel, shareCallback: ShareCallback?, listener: SMShareDialogFragment.ShareActionListener?) {
        // When the listener handles the item itself, no share is made and shareCompleted is left
        // unchanged.
        if (listener?.onShareItemClick(shareItemModel) == true) {

        } else {
            shareCompleted = true
            shareParams?.let { shareParams ->
                ShareDialogHelper.shareTweetById(
                    false,
                    (playlistId ?: 0),
                    AccountManager2.getInstance().currentActivity,
                    shareItemModel.typeId,
                    shareParams,
                    shareCallback
                )
            }
        }
        // Reached on every path, whether the listener consumed the click or not, so the panel
        // callback is always confirmed.
        callback.onConfirm()
    }

    override fun launch(intent: Intent) {
        playlistId = intent.extras?.getLong("playlist_id", 0L)
        playlistDetail = intent.extras?.getParcelable("playlist_detail")

        if (null == playlistDetail) {
            // TODO: 通过歌单id获取歌单数据 暂时不需要
            TODO("通过歌单id获取歌单数据 暂时不需要")
        } else {
            // With a detail present, the share options are built right away from the parcelled
            // model.
            setupShareOptions()
        }
    }

    private fun setupShareOptions() {
        // When playlistDetail is null, the panel callback is asked to refresh instead of being
        // given items.
        playlistDetail?.let {
            shareParams = ShareManager.createPlayListShareParams(it)
            val shareItems = ShareItemProvider.getShareItems()
            val moreList = ArrayList<PlayDetailMoreModel>()
            moreList.add(
                PlayDetailMoreModel(
                    ResourceUtils.getString(R.string.copy_link),
                    R.drawable.share_rectangle_copy_link_selector,
                    16
                )
            )
            moreList.add(
                PlayDetailMoreModel(
                    ResourceUtils.getString(R.string.more),
                    R.drawable.share_rectangle_more_selector,
                    18
                )
            )
            // The grid items come from ShareItemProvider, and the extra row is always copy link
            // followed by more.
            callback.onItemsLoaded(shareItems, moreList)
        } ?: callback.onRefresh()
    }
}
