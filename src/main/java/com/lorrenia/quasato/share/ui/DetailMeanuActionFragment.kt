/*
 * Shows a bottom-sheet menu of actions for a recording or tweet and sends each tapped action
 * either to the presenter or to a confirmation dialog. A caller builds the fragment with
 * newInstance and then calls one of the setup methods. These methods pass context to the presenter
 * and append typed PlayDetailMoreModel entries to moreModels. That list reaches the adapter only
 * when onViewCreated runs loadArguments or when setCommentEnabled is called. onCreateView wires a
 * PlayDetailActionAdapter whose click listener switches on each entry's numeric type, while
 * actionType and tweetBean decide the analytics and the delete dialog text. Closing goes through
 * refreshRecordingState, which ends the log session and dismisses with state loss allowed.
 */
package com.lorrenia.quasato.share.ui

import functions.Consumer
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.share.model.DislikeFinishActivityEvent
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import session.UserManager
import eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap
import animator.SlideItemAnimator
import analytics.AnalyticsTracker
import analytics.LogSession
import image.ImageLoader
import account.AccountManager2

/**
 * Acts both as the dialog fragment and as the RecordingView given to its own presenter, so
 * presenter callbacks arrive in the overrides below.
 */
class DetailMeanuActionFragment : MVPDialogFragment<ShareRecordPresenter, RecordingView>(), RecordingView {
    /**
     * Shared between onCreateView, which attaches it to the RecyclerView, and loadArguments and
     * setCommentEnabled, which pass it the mapped menu list through u.
     */
    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * Null until onCreateView inflates the layout. loadArguments can attach its click listener
     * because onViewCreated runs after onCreateView.
     */
    private var cancelView: TextView? = null
    /**
     * Starts empty, but loadArguments replaces it with the argument, which may be null. The share
     * action (type 6) falls back to an empty string.
     */
    var currentPageName: String? = ""
        private set
    private var isVipPromotion: Boolean? = false
    private var menuRecyclerView: RecyclerView? = null
    /**
     * Menu entries in display order. Entries are only appended (or inserted at index 1 by
     * setCommentEnabled) and never cleared, so calling a setup method twice duplicates entries.
     */
    private val moreModels: ArrayList<PlayDetailMoreModel> = ArrayList()
    /**
     * Set by the setup methods and passed to presenter().updateTab. A value of 3 turns on click
     * analytics in the action listener.
     */
    var actionType: Int? = 0
        private set
    private var shareParams: ShareParams? = null
    /**
     * Set only by the tweet setup methods and stays null after setupForRecording. It chooses the
     * delete confirmation message and supplies sm_id for analytics.
     */
    var tweetBean: TweetBean? = null
        private set
    /**
     * Read from the key_tweet_log_params argument and forwarded to the presenter when a type-3
     * entry is tapped.
     */
    var tweetTrendLog: TweetTrendLogBean? = null
        private set

    /**
     * Builds the sheet with the fragment's theme and the fragment's context, falling back to the
     * activity when that context is null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = getContext()
        val activity: Context = getActivity() as Context
        return BottomSheetDialog(context ?: activity, theme)
    }

    /**
     * Notifies ShareTracker before delegating to the normal show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        ShareTracker.onDialogShow()
        super.show(manager, tag)
    }

    /**
     * Inserts a pin entry at position 1: type 5 when success is true, type 4 otherwise. It then
     * rebuilds the whole adapter list. Index 1 needs at least one existing entry, because add(1,
     * …) on an empty list throws IndexOutOfBoundsException. Example: [public(10), delete(9)] with
     * success true becomes [public(10), unpin(5), delete(9)].
     */
    override fun setCommentEnabled(success: Boolean) {
        if (success) {
            this.moreModels.add(1, PlayDetailMoreModel(ResourceUtils.getString(R.string.cancel_top_share), R.drawable.share_play_detail_pined_selector, 5))
        } else {
            this.moreModels.add(1, PlayDetailMoreModel(ResourceUtils.getString(R.string.top_share), R.drawable.share_play_detail_pin_selector, 4))
        }
        // Keeps only type, name and icon; the click listener later rebuilds a PlayDetailMoreModel
        // from these same three fields.
        val actionModels = this.moreModels.map { PlayDetailActionAdapter.Model(it.type, it.typeName, it.icon) }
        this.adapter.u(actionModels)
    }

    /**
     * Runs after onCreateView, so the views that loadArguments touches already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
    }

    override fun createPresenter(): ShareRecordPresenter {
        return PlayDetailSharePresenter()
    }

    /**
     * Also used as the cancel button action and as the delete confirmation's dismiss listener.
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws once instance state has
     * been saved.
     */
    override fun refreshRecordingState() {
        LogSession.finish()
        dismissAllowingStateLoss()
    }

    /**
     * Does not close this sheet itself; it only posts DislikeFinishActivityEvent to EventBus
     * subscribers.
     */
    override fun dismissDialog() {
        EventBus.getDefault().post(DislikeFinishActivityEvent())
    }

    override fun showFriendList(bean: FriendListModel?) {}

    override val fragment: Fragment
        get() = this

    /**
     * Reads back the keys written by newInstance. If key_tweet_log_params holds a Parcelable of
     * another type, the safe cast turns it into null. It then pushes whatever the setup methods
     * put in moreModels to the adapter, so those methods must run before the view is created.
     * Finally it calls openComments with requireContext, which throws if the fragment is detached.
     */
    private fun loadArguments() {
        this.isVipPromotion = arguments?.getBoolean("isVipPromotion", false)
        arguments?.getBoolean("isShowMore", true)
        this.shareParams = arguments?.getParcelable<ShareParams>("shareParams")
        this.currentPageName = arguments?.getString("currentPageName")
        this.tweetTrendLog = arguments?.getParcelable<Parcelable>("key_tweet_log_params") as? TweetTrendLogBean
        val actionModels = this.moreModels.map { PlayDetailActionAdapter.Model(it.type, it.typeName, it.icon) }
        // Tapping cancel closes the sheet through refreshRecordingState.
        this.cancelView?.setOnClickListener { refreshRecordingState() }
        this.adapter.u(actionModels)
        presenter().openComments(requireContext())
    }

    /**
     * Passes the flag to presenter.showShareDialog with the fragment context, or the activity when
     * that is null. Menu types 0 and 1 call this with false and true respectively, but only after
     * login succeeds.
     */
    private fun setTopState(isTop: Boolean) {
        val presenter: ShareRecordPresenter = presenter()
        val context: Context? = getContext()
        val activity: Context = getActivity() as Context
        val context2: Context = context ?: activity
        presenter.showShareDialog(context2, isTop)
    }

    /**
     * Returns silently when there is no context or the presenter has no current user. Otherwise it
     * shows a custom alert with the user's circle-cropped avatar and the unfollow string followed
     * by the stage name and a question mark. Confirming calls presenter().refresh() before
     * cancelling. Either button closes only the alert, not this sheet.
     */
    private fun showUnfollowDialog() {
        if (getContext() == null) {
            return
        }
        val user: BaseUserModel = presenter()?.getCurrentUser() ?: return
        val dialogView: View = LayoutInflater.from(getContext()).inflate(R.layout.dialog_profile_unfollow, null as ViewGroup?)
        val dialog: SMAlertDialog = SMAlertDialog.Builder(getContext()!!).setCustomView(dialogView).build()
        val avatar: ImageView = dialogView.findViewById(R.id.avatar)
        ImageLoader.with(this).load(user.avatar).transform(com.bumptech.glide.load.resource.bitmap.CircleCrop()).into(avatar)
        val textView: TextView = dialogView.findViewById(R.id.text_unfollow_name)
        textView.setText(ResourceUtils.getString(R.string.unFollow) + user.stageName + "?")
        dialogView.findViewById<View>(R.id.btn_unfollow).setOnClickListener {
            presenter().refresh()
            dialog.cancel()
        }
        dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    /**
     * Closes this sheet's own dialog first, then builds a separate confirmation. Whenever that
     * confirmation is dismissed, refreshRecordingState runs, ending the log session and removing
     * the fragment. The confirmation is shown only while the activity is alive.
     */
    private fun showDeleteDialog() {
        val dialog: Dialog? = getDialog()
        dialog?.dismiss()
        val context: Context? = getContext()
        val activityContext: Context = getActivity() as Context
        val builder: SMAlertDialog.Builder = SMAlertDialog.Builder(context ?: activityContext)
        val tweetBean: TweetBean? = this.tweetBean
        // Only a tweet whose tweetType is exactly vocal_record gets the vocal message. A null
        // tweet, as after setupForRecording, or any other type gets the default text.
        if (tweetBean == null || tweetBean.tweetType != "vocal_record") {
            builder.setMessage(getString(R.string.play_detail_delete_confirm_default))
        } else {
            builder.setMessage(getString(R.string.detail_delete_vocal_confirm))
        }
        builder.setNegativeText(getString(R.string.follow_all_dialog_cancel))
        builder.setPositiveButton(getString(R.string.comment_dialog_delete))
        builder.setNegativeListener { alertDialog, _ ->
            alertDialog.dismiss()
        }
        // Confirming calls presenter().checkNetwork(); nothing else in this listener acts on the
        // item.
        builder.setPositiveListener { _, _ ->
            presenter().checkNetwork()
        }
        val deleteDialog: SMAlertDialog = builder.create()
        deleteDialog.setOnDismissListener { refreshRecordingState() }
        val activity: FragmentActivity? = getActivity()
        if (activity.isActivityAlive()) {
            deleteDialog.show()
        }
    }

    /**
     * Sends the action type, recording and user to the presenter, then appends entries. For
     * someone else's recording the order is: follow (13) or unfollow (14) when a user is given,
     * then not-interested (3) only when isTabMoments is exactly false, then report (2). Example: a
     * followed user with isTabMoments=false gives [14, 3, 2], and isTabMoments=null gives [14, 2].
     */
    fun setupForRecording(actionType: Int, isSelf: Boolean, mRecordingBean: RecordingBean?, isTabMoments: Boolean?, user: UserModel?) {
        this.actionType = actionType
        presenter().updateTab(actionType)
        presenter().playRecording(mRecordingBean)
        presenter().followUser(user)
        if (!isSelf) {
            user?.let {
                if (it.isFollowed) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_unfollow), 0, 14))
                } else {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_follow), 0, 13))
                }
            }
            if (isTabMoments == false) {
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.unwant_interested), R.drawable.share_play_detail_unlike_selector, 3))
            }
            this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report), R.drawable.share_play_detail_report_selector, 2))
        } else {
            // A null recording counts as private. A private recording gets make-public (10) only
            // if the current profile is public, then edit cover (6) and delete (9).
            val mRecordingBeanIsPublic: Boolean = mRecordingBean?.is_public ?: false
            if (!mRecordingBeanIsPublic) {
                val currentProfileModelIsPublic: Boolean = UserManager.getCurrentUser()?.isPublic ?: false
                if (currentProfileModelIsPublic) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.public_detail_share), R.drawable.share_play_detail_public_selector, 10))
                }
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.edit_detail_edit_conver), R.drawable.share_play_detail_change_photo_selector, 6))
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete), R.drawable.share_play_detail_delete_selector, 9))
            } else {
                // Public recordings also pass the recording's smId to presenter().deleteTweet
                // before their entries are added.
                val recordId: String? = mRecordingBean?.smId
                presenter().deleteTweet(recordId)
                val currentProfileModelIsPublic: Boolean = UserManager.getCurrentUser()?.isPublic ?: false
                if (currentProfileModelIsPublic) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.private_detail_share), R.drawable.share_play_detail_private_selector, 11))
                }
                // A missing recording defaults comment_status to 1, which gives type 7; only
                // status 0 gives type 8. Example: a public recording, a public profile and status
                // 0 give [11, 8, 6, 9].
                val comment_status: Int = mRecordingBean?.comment_status ?: 1
                if (comment_status == 0) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.close_comment_detail), R.drawable.share_play_detail_ban_comment_selector, 8))
                } else {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.open_comment_detail), R.drawable.share_play_detail_comment_selector, 7))
                }
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.edit_detail_edit_conver), R.drawable.share_play_detail_change_photo_selector, 6))
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete), R.drawable.share_play_detail_delete_selector, 9))
            }
        }
    }

    /**
     * Follows the same flow as setupForRecording, with two differences. It stores tweetBean for
     * later use by the delete dialog and analytics. For other users it puts report (2) before
     * not-interested (3). Example: a user who is not followed, with isTweetMoments=false, gives
     * [13, 2, 3].
     */
    fun setupForTweet(actionType: Int, isSelf: Boolean, tweetBean: TweetBean?, isTweetMoments: Boolean?,
                      user: UserModel?) {
        this.actionType = actionType
        this.tweetBean = tweetBean
        presenter().updateTab(actionType)
        presenter().shareTweet(this.tweetBean)
        presenter().followUser(user)
        if (!isSelf) {
            user?.let {
                if (it.isFollowed) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_unfollow), 0, 14))
                } else {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_follow), 0, 13))
                }
            }
            this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report), R.drawable.share_play_detail_report_selector, 2))
            if (isTweetMoments == false) {
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.unwant_interested), R.drawable.share_play_detail_unlike_selector, 3))
            }
        } else {
            // A null tweet counts as private. Own tweets never get an edit-cover entry. Example
            // for a public tweet with a public profile: a pinned tweet gives [11, 5, 9] and an
            // unpinned one gives [11, 4, 9].
            val isPublic: Boolean = tweetBean?.isPublic ?: false
            val currentProfileModelIsPublic: Boolean = UserManager.getCurrentUser()?.isPublic ?: false
            if (!isPublic) {
                if (currentProfileModelIsPublic) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.public_detail_share), R.drawable.share_play_detail_public_selector, 10))
                }
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete), R.drawable.share_play_detail_delete_selector, 9))
            } else {
                if (currentProfileModelIsPublic) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.private_detail_share), R.drawable.share_play_detail_private_selector, 11))
                }
                if (tweetBean?.isTop() ?: false) {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.cancel_top_share), R.drawable.share_play_detail_pined_selector, 5))
                } else {
                    this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.top_share), R.drawable.share_play_detail_pin_selector, 4))
                }
                this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete), R.drawable.share_play_detail_delete_selector, 9))
            }
        }
    }

    /**
     * Makes the same presenter calls as setupForTweet, but the only entry ever added is delete
     * (9), and only when isSelf is true. Otherwise the menu is left empty.
     */
    fun setupForOwnTweetDelete(actionType: Int, isSelf: Boolean, tweetBean: TweetBean?, user: UserModel?) {
        this.actionType = actionType
        this.tweetBean = tweetBean
        presenter().updateTab(actionType)
        presenter().shareTweet(this.tweetBean)
        presenter().followUser(user)
        if (isSelf) {
            this.moreModels.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete), R.drawable.share_play_detail_delete_selector, 9))
        }
    }

    /**
     * Creates the click adapter and hands it to the shared LegoAdapter through B, then sets the
     * RecyclerView's layout manager, slide animator and adapter. No menu entries are passed here;
     * that happens in loadArguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val actionAdapter: PlayDetailActionAdapter = PlayDetailActionAdapter()
        actionAdapter.setListener(object : PlayDetailActionAdapter.OnActionClickListener {
            override fun onActionClick(it: PlayDetailActionAdapter.Model) {
                // Rebuilds the menu model from the clicked row, so the switch and the analytics
                // label use the same type and name.
                val model: PlayDetailMoreModel = PlayDetailMoreModel(it.name, it.icon, it.type)
                // Types 0 and 1 wait for LoginGuard and act only if login succeeds. Types 9 and 14
                // open this fragment's own confirmation dialogs. Every other listed type goes
                // straight to a presenter method, and an unlisted type does nothing.
                when (model.type) {
                    0 -> LoginGuard(getActivity()).requireLogin(true).subscribe(Consumer<Boolean> { isLogin ->
                        if (isLogin) {
                            setTopState(false)
                        }
                    })
                    1 -> LoginGuard(getActivity()).requireLogin(true).subscribe(Consumer<Boolean> { isLogin ->
                        if (isLogin) {
                            setTopState(true)
                        }
                    })
                    2 -> {
                        val context: Context? = getContext()
                        val activity: Context = getActivity() as Context
                        val context2: Context = context ?: activity
                        presenter().openProfile(context2)
                    }
                    3 -> presenter().reportTrendLog(tweetTrendLog)
                    4 -> presenter().startRecording()
                    5 -> presenter().loadMore()
                    6 -> {
                        val context: Context? = getContext()
                        val activity: Context = getActivity() as Context
                        val context2: Context = context ?: activity
                        presenter().openShare(context2, currentPageName ?: "")
                    }
                    7 -> presenter().onPause()
                    8 -> presenter().loadFollowing()
                    9 -> showDeleteDialog()
                    10 -> presenter().onStop()
                    11 -> presenter().onStart()
                    12 -> presenter().onShareStart()
                    13 -> presenter().onCancel()
                    14 -> showUnfollowDialog()
                }
                // Logged after every click, including unmatched types, but only when actionType is
                // 3. Example: with no record id and no tweet, the map holds container_type=sm and
                // sm_id=-1, and the entry's name is used as the label.
                if (actionType == 3) {
                    val map: HashMap<String, Any> = HashMap<String, Any>()
                    val recordId = presenter().getRecordId()
                    map.put("container_type", recordId ?: "sm")
                    val smId: String? = tweetBean?.tweetId
                    map.put("sm_id", smId ?: "-1")
                    AnalyticsTracker.getInstance().logClick("function_panel", model.typeName,
                            AccountManager2.getInstance().getCurrentPage(), map)
                }
            }
        })
        val layoutManager: LinearLayoutManager = LinearLayoutManager(getContext())
        val inflate = inflater.inflate(R.layout.dialog_play_detail_more_action, container, false)
        this.menuRecyclerView = inflate.findViewById<RecyclerView?>(R.id.menu_rv_more_actions)
        this.cancelView = inflate.findViewById<TextView?>(R.id.tv_cancel)
        this.menuRecyclerView?.setLayoutManager(layoutManager)
        this.adapter.B(actionAdapter)
        this.menuRecyclerView?.setItemAnimator(SlideItemAnimator())
        this.menuRecyclerView?.setAdapter(this.adapter)
        return inflate
    }

    companion object {
        /**
         * Writes the argument keys that loadArguments reads back. isShowMore is always stored as
         * true, and dataSource defaults to null, which leaves tweetTrendLog null.
         */
        fun newInstance(isVipPromotion: Boolean, currentPageName: String, shareParams: ShareParams?, dataSource: TweetTrendLogBean? = null): DetailMeanuActionFragment {
            val detailMeanuActionFragment = DetailMeanuActionFragment()
            val pos = Bundle()
            pos.putBoolean("isVipPromotion", isVipPromotion)
            pos.putBoolean("isShowMore", true)
            pos.putParcelable("shareParams", shareParams)
            pos.putString("currentPageName", currentPageName)
            pos.putParcelable("key_tweet_log_params", dataSource)
            detailMeanuActionFragment.arguments = pos
            return detailMeanuActionFragment
        }
    }
}
