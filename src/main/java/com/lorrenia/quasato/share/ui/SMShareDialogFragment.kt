/*
 * Bottom-anchored share panel whose logic lives in a PlayDetailSharePresenter. The factory methods
 * put a share_type string and content-specific keys into the arguments, and setupShareView copies
 * those arguments into an Intent for the presenter. setupShareView also links the
 * PlayDetailShareView's item, more and cancel callbacks to presenter calls. The presenter reports
 * back through SharePanelView methods, several of which do something other than their names
 * suggest: showProgress reveals the content, dismissDialog shows loading, hideProgress posts an
 * event and showEmpty tracks and closes.
 */
package com.lorrenia.quasato.share.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.ActivityRecord
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.share.model.DislikeFinishActivityEvent
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.presenter.PlayDetailSharePresenter
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import fz.AppEventBus
import share.panel.SharePanelPresenter
import share.panel.SharePanelView
import sharing.ShareCallback as ShareActivityInterface
import analytics.LogSession

/**
 * Description：分享对话框
 */
class SMShareDialogFragment : MVPDialogFragment<SharePanelPresenter, SharePanelView>(),
    SharePanelView {

    /**
     * Found in onCreateView, so it stays null until the view is inflated; every use goes through
     * ?.
     */
    private var shareView: PlayDetailShareView? = null
    /**
     * Passed to the presenter with every share; this class itself calls only onShareDismiss on it.
     */
    private var shareListener: ShareActionListener? = null
    /**
     * Public so a caller can set it; newTweetInstance sets it, and it is forwarded to each
     * presenter share call.
     */
    var shareActivityInterface: ShareActivityInterface? = null

    /**
     * Runs from onViewCreated, after shareView is bound; when arguments are null the presenter
     * receives an empty Intent.
     */
    private fun setupShareView() {
        val intent = Intent()
        arguments?.let { intent.putExtras(it) }
        presenter.setIntent(intent)
        shareView?.apply {
            setPlayDetailShareListener(object : PlayDetailShareView.PlayDetailShareListener {
                override fun onItemShare(shareModel: ShareItemModel) {
                    if (shareModel.typeId == ShareType.TYPE_FRIEND.typeId) {
                        // Friend sharing proceeds only when the login check emits true; a false
                        // result drops the tap.
                        LoginGuard(activity).checkLogin(true).subscribe {
                            if (it) {
                                presenter.shareItem(
                                    shareModel,
                                    shareActivityInterface,
                                    shareListener
                                )
                            }
                        }
                    } else {
                        presenter.shareItem(shareModel, shareActivityInterface, shareListener)
                    }
                }

                override fun onMoreShare(shareModel: PlayDetailMoreModel) {
                    presenter.sharePlayDetail(shareModel, shareActivityInterface, shareListener)
                }

                override fun onCancel() {
                    // Reports whether the video can be saved before showEmpty tracks the dismissal
                    // and closes the panel.
                    shareListener?.onShareDismiss(presenter.canSaveVideo())
                    showEmpty()
                }

            })
        }
    }

    override fun showProgress() {
        // Despite the name, reveals the share content once the presenter is ready.
        shareView?.showContent()
    }

    override fun hideProgress() {
        // Posts DislikeFinishActivityEvent instead of hiding any progress view.
        AppEventBus.getDefault().post(DislikeFinishActivityEvent())
    }

    override fun showEmpty() {
        // Tracks the dismissal and flushes the log session before the dialog is closed.
        ShareTracker.trackDismiss(presenter.canSaveVideo())
        LogSession.flush()
        dismissAllowingStateLoss()
    }

    /**
     * Records the show event, then displays the fragment with the showFragment extension instead
     * of the superclass show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        ShareTracker.trackShow()
        this.showFragment(manager, tag)
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun showRecordings(recordings: Recordings) {
        // The service may return no fragment, in which case the later safe call shows nothing.
        val dialog = RingsServiceLocator.getService().createRingsRecommendFragment(recordings, object : RingsFragmentListener {
            override fun onFailed(msg: String) {
                showShortRes(R.string.capture_download_failed)
            }

            override fun onPrepared(recordings: Recordings, audioPath: String, songName: String?) {
                // Opens a ring preview of the prepared audio path, song name and recording id,
                // only while an activity is attached.
                activity?.let {
                    RingsServiceLocator.getService().showRingPreview(it, RingsAudioModel(audioPath).apply {
                        name = songName
                        recordingId = recordings.recording?.id
                    })
                }
            }

        })
        dialog?.showFragment(childFragmentManager, dialog.javaClass.name)
    }

    override fun dismissDialog() {
        // Despite the name, switches the share view to its loading state rather than dismissing.
        shareView?.showLoading()
    }

    override fun createPresenter(): SharePanelPresenter = PlayDetailSharePresenter()

    override fun showFriendList(friendListModel: FriendListModel) {
        friendListModel?.userList?.let {
            shareView?.updateFriends(it)
        }
    }

    override fun showMoreItems(list: List<ShareItemModel>, more: ArrayList<PlayDetailMoreModel>) {
        list?.let { shareView?.updateShareTypes(it, presenter.canShareDirectly()) }
        shareView?.updateMoreList(more)
        // The more section and its divider are hidden whenever the presenter disallows reporting.
        if (!presenter.canReport()) {
            shareView?.hideMoreAndLine()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_play_detail_share, container, false)
        shareView = view.findViewById(R.id.play_detail_share_view)
        return view
    }

    /**
     * Window attributes are set in onStart, when the dialog window exists: bottom gravity, full
     * width, no decor padding, a transparent background and the GiftDialogAnim animation.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val wlp = window?.attributes
        wlp?.gravity = Gravity.BOTTOM
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp?.windowAnimations = R.style.GiftDialogAnim
        window?.attributes = wlp
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupShareView()
    }

    override fun showActivityRecord(activityRecord: ActivityRecord) {
        shareView?.bindActivityRecord(activityRecord)
    }

    interface ShareActionListener {
        fun onShareItemClick(model: ShareItemModel): Boolean
        fun onMoreItemClick(model: PlayDetailMoreModel): Boolean
        fun onShareDismiss(haveShared: Boolean): Boolean
    }


    companion object {

        /**
         * Stores the tweet data under the keys the presenter reads, with share_type
         * "shareType_tweet"; the callback goes on the field because it cannot be placed in the
         * Bundle.
         */
        fun newTweetInstance(
                smId: String,
                tweetBean: TweetBean?,
                loadDuet: Boolean,
                isVipPromotion: Boolean,
                isShowMore: Boolean,
                dataSource: TweetTrendLogBean?,
                shareActivityInterface: ShareActivityInterface?,
                hasOtherOperation: Boolean
        ): SMShareDialogFragment {
            val fragment = SMShareDialogFragment()
            val arguments = Bundle()
            arguments.apply {
                putBoolean("isVipPromotion", isVipPromotion)
                putString("sm_id", smId)
                putBoolean("isShowMore", isShowMore)
                putBoolean("load_duet", loadDuet)
                putParcelable("tweet_bean", tweetBean)
                putString("share_type", "shareType_tweet")
                putBoolean("hasOtherOperation", hasOtherOperation)
                putParcelable("key_tweet_log_params", dataSource)
            }
            fragment.arguments = arguments
            fragment.shareActivityInterface = shareActivityInterface
            return fragment
        }

        /**
         * 播放列表
         */
        fun newPlaylistInstance(playListId: Long, playListDetailModel: PlayListDetailModel): SMShareDialogFragment {
            // Marks the share as "shareType_playlist" and stores the playlist id and detail model;
            // no share callback is set.
            val fragment = SMShareDialogFragment()
            val arguments = Bundle()
            arguments.putLong("playlist_id", playListId)
            arguments.putParcelable("playlist_detail", playListDetailModel)
            arguments.putString("share_type", "shareType_playlist")
            fragment.arguments = arguments
            return fragment
        }

        fun newRingsInstance(ringsAudioModel: RingsAudioModel): SMShareDialogFragment {
            // Marks the share as "shareType_rings" and stores only the ring audio model.
            val fragment = SMShareDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable("ring_audio_detail", ringsAudioModel)
            arguments.putString("share_type", "shareType_rings")
            fragment.arguments = arguments
            return fragment
        }
    }
}
