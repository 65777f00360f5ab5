/*
 * Shows the gift panel as soon as the fragment is created. The tweet, vote callback and scene come
 * from the arguments, which must be set. The recording's media source and the scene's log params
 * go to the panel. A successful send becomes a vote count for the callback. When the panel is
 * dismissed the fragment removes itself, and onDestroy releases the panel.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.player.PlayExtras
import gift.GiftDialog
import playback.MediaSourceFactory

/**
 * A supernova vote: the gift panel for the item's recording ("key_tweet"); each gift sent is a vote
 * worth its starlight, handed to "key_votecallback". The fragment has no window of its own: it holds
 * the panel, and goes when the panel closes.
 */
class GiftDialogFragment : DialogFragment() {

    private var giftDialog: GiftDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With showsDialog off, the DialogFragment makes no window of its own, so the GiftDialog
        // is the only window shown.
        showsDialog = false
        val args = requireArguments()
        val tweet = args.getParcelable<TrendBaseTweetViewModel>("key_tweet")
        val callback = args.getParcelable<SupernovaSingleVoteContentFragment.VoteSuccess>("key_votecallback")
        // The key is read as "sence"; if it is absent, the scene is empty for both the media
        // source's log record and the panel's log params.
        val scene = args.getString("sence").orEmpty()
        val recording = tweet?.realTweet?.recoding
        // A tweet without a recording hands the panel a null media source.
        val mediaSource = recording?.let {
            MediaSourceFactory.create(it, LogRecordBean.obtain(scene, "supernova"), PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS)
        }
        val dialog = GiftDialog(requireActivity(), null, null, null, object : GiftDialog.SendCallback {
            override fun onSendSuccess(giftPlayModel: GiftPlayModel) {
                // Votes are starlight times count, with the count at least 1: starlight 5 and
                // count 3 give 15, count 0 gives 5, and a missing gift gives 0.
                callback?.onVoteSuccess((giftPlayModel.gift?.starlight ?: 0) * maxOf(giftPlayModel.count, 1))
            }

            override fun onSendFailed(code: Int, subCode: Int, msg: String, model: GiftPlayModel?) {
            }

            override fun onStarReceived(starBean: Recordings.StarBean) {
            }
        })
        dialog.setMediaSource(mediaSource)
        dialog.setLogParams(scene, "supernova")
        dialog.setDismissCallback(object : GiftDialog.DismissCallback {
            override fun onDismiss() {
                // The dismiss can come after the fragment has already left its manager, hence the
                // isAdded check; commitAllowingStateLoss keeps the removal from throwing once
                // state is saved.
                if (isAdded) parentFragmentManager.beginTransaction().remove(this@GiftDialogFragment).commitAllowingStateLoss()
            }

            override fun onShow() {
            }
        })
        giftDialog = dialog
        dialog.showDialog()
    }

    override fun onDestroy() {
        // Releases the panel and drops it, so a late dismiss finds nothing to hold.
        giftDialog?.release()
        giftDialog = null
        super.onDestroy()
    }
}
