/*
 * Shows a bottom-sheet share panel with two parts: a row of share targets and a list of "more"
 * actions for recordings, pictures and tweets. A caller builds it with Factory.newInstance and
 * calls exactly one set…Data method, which records shareType, feeds the presenter and fills
 * moreItems; these calls use the presenter, so it must already exist. Once the view is created,
 * initFromArguments reads the bundle, pushes the lists into PlayDetailShareView and installs its
 * listener. Share-target taps are routed by shareType to picture, recording or tweet sharing, each
 * of which consults the optional ShareInterceptor and logs an analytics click. More-action taps
 * are dispatched on PlayDetailMoreModel's integer type to presenter calls or confirmation dialogs.
 */
package com.lorrenia.quasato.share.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.lorrenia.quasato.playlist.fragment.PlayListsAddRecordingDialogFragment
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.share.PictureShareHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.share.ShareConstants
import com.lorrenia.quasato.share.model.DislikeFinishActivityEvent
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import account.AccountManager
import analytics.AnalyticsTracker
import analytics.LogSession
import bus.EventBus
import java.util.ArrayList
import java.util.HashMap
import app.prefs.AppPrefs
import rx.RxSchedulers
import user.UserManager
import com.lorrenia.quasato.general.bean.Category
import account.AccountManager2
/**
 * 分享录音的Dialog
 */
class PlayDetailShareDialogFragment : MVPDialogFragment<ShareRecordPresenter, RecordingView>(), RecordingView {
    /**
     * Set in onCreateView from the inflated layout. It stays null before that, so updates made
     * through it earlier are skipped by the safe calls.
     */
    private var shareView: PlayDetailShareView? = null
    /**
     * Becomes true when a share is not taken over by the interceptor. It is reported to
     * interceptDismiss on cancel and to ShareTracker when the panel closes.
     */
    var hasShared = false
        private set
    /**
     * Share targets from the arguments. When this is null or empty, presenter.onResume is not
     * called in initFromArguments.
     */
    private var shareList: ArrayList<ShareItemModel>? = null
    var shareParams: ShareParams? = null
        private set
    /**
     * Optional hook set through setListener. While it is null, every intercept check counts as not
     * intercepted.
     */
    private var interceptor: ShareInterceptor? = null
    var tweetTrendLog: TweetTrendLogBean? = null
        private set

    private var pictureModel: PictureModel? = null
    var tweetBean: TweetBean? = null
        private set
    private var userModel: UserModel? = null
    /**
     * When true, initFromArguments hides the share text. It is set only by setTweetRecordingData
     * and setTweetData.
     */
    private var isMoreOpera: Boolean = false

    private var isGrids = false
    /**
     * Read from the arguments, with false as the default. It is passed to shareDirect and controls
     * the extra VIP promotion tracking.
     */
    private var isVipPromotion: Boolean? = false

    /**
     * Action entries shown under the share row. Each entry's third constructor argument is the
     * type that onMoreShare dispatches on. The set…Data methods append to it before the view
     * exists, and initFromArguments pushes it to the view once.
     */
    private var moreItems: ArrayList<PlayDetailMoreModel>? = ArrayList()
    var currentPageName: String? = ""
        private set
    /**
     * Content kind that handleShareItem routes on: 1 is a picture, 0 and 2 are recordings, 3 and 4
     * are tweets. shareInApp treats 0 as a recording repost, and onMoreShare logs its extra click
     * only for 3.
     */
    var shareType: Int? = 0
        private set

    /**
     * The entry is inserted at index 3, after the repost, chat and copy-link items that
     * setRecordingData adds first. ArrayList.add at an index requires at least three existing
     * entries. The view is refreshed right away because this can run after initFromArguments.
     */
    override fun setCommentEnabled(isTop: Boolean) {
        if (isTop) {
            moreItems?.add(3, PlayDetailMoreModel(ResourceUtils.getString(R.string.cancel_top_share), R.drawable.share_play_detail_pined_selector, 5))
        } else {
            moreItems?.add(3, PlayDetailMoreModel(ResourceUtils.getString(R.string.top_share), R.drawable.share_play_detail_pin_selector, 4))
        }
        shareView?.updateMoreList(moreItems)
    }

    /**
     * Records the show event with ShareTracker before the base class adds the dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        ShareTracker.logShow()
        super.show(manager, tag)
    }

    /**
     * Adds a family pin entry (23) or a family unpin entry (24). It is added only when the current
     * user's familyRoleId is 10, 20 or 30 and the tweet's author is in the same family. A null
     * bean adds nothing.
     */
    private fun addFamilyPinOption(bean: TweetBean?) {
        if (bean == null) return

        if (UserManager.getCurrentUser()?.familyRoleId == 30 || UserManager.getCurrentUser()?.familyRoleId == 20 || UserManager.getCurrentUser()?.familyRoleId == 10) {
            if (UserManager.getCurrentUser()?.family?.familyId == bean.user?.family?.familyId) {
                if (bean.isTopInFamily()) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.cancel_top_share), R.drawable.share_play_detail_family_pined_selector, 24))
                } else {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.top_share), R.drawable.share_play_detail_family_pin_selector, 23))
                }
            }
        }
    }

    /**
     * Adds an entry showing the blocked state (22) when the author is blocked. Otherwise,
     * including when the bean or user is null, it adds the block entry (21). onMoreShare opens the
     * same dialog for both.
     */
    private fun addBlockOption(bean: TweetBean?) {
        if (bean?.user?.isBlocked == true) {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.text_blocked),
                    R.drawable.share_play_detail_blocked_selector, 22))
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_block_user),
                    R.drawable.share_play_detail_block_selector, 21))
        }
    }

    /**
     * Builds the more-action list for a recording. Owners get visibility, cover and delete
     * entries; a public recording also gets pin and comment toggles. Other viewers always get
     * report, and they get dislike, block and family pin only when isTabMoments is exactly false;
     * a null value behaves like true.
     */
    private fun addRecordingMoreOptions(isSelf: Boolean, mRecordingBean: RecordingBean?, isTabMoments: Boolean?, mTweetBean: TweetBean? = null) {
        if (isSelf) {
            if (mRecordingBean?.is_public != true) {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_public),
                            R.drawable.share_play_detail_public_selector, 10))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_edit_conver),
                        R.drawable.share_play_detail_change_photo_selector, 6))
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            } else {
                // Pin entries need a tweet. The recording-only path instead sends the recording's
                // smId to the presenter.
                if (mTweetBean != null) {
                    addTopOption(isTabMoments, mTweetBean.isTop())
                    addFamilyPinOption(mTweetBean)
                } else {
                    presenter.deleteTweet(mRecordingBean?.smId)
                }
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_private),
                            R.drawable.share_play_detail_private_selector, 11))
                }
                // A comment_status of 0 adds the close-comments entry (8). Any other value,
                // including a null bean, adds the open-comments entry (7).
                if (mRecordingBean?.comment_status == 0) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_close_comment),
                            R.drawable.share_play_detail_ban_comment_selector, 8))
                } else {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_open_comment),
                            R.drawable.share_play_detail_comment_selector, 7))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_edit_conver),
                        R.drawable.share_play_detail_change_photo_selector, 6))
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            }
        } else {
            if (isTabMoments == false) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_dislike),
                        R.drawable.share_play_detail_unlike_selector, 3))
                addBlockOption(mTweetBean)
                addFamilyPinOption(mTweetBean)
            }
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report),
                    R.drawable.share_play_detail_report_selector, 2))
        }
    }

    /**
     * Tweet version of the recording options, without cover or comment entries. In the non-owner
     * branch, report comes before dislike. Block and family pin read the tweetBean field, not the
     * parameter, so setTweetData assigns the field before calling this.
     */
    private fun addTweetMoreOptions(isSelf: Boolean, tweetBean: TweetBean?, isTabMoments: Boolean?) {
        if (isSelf) {
            if (tweetBean?.isPublic != true) {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_public),
                            R.drawable.share_play_detail_public_selector, 10))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            } else {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_private),
                            R.drawable.share_play_detail_private_selector, 11))
                }
                addTopOption(isTabMoments, tweetBean?.isTop())
                addFamilyPinOption(this.tweetBean)
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            }
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report),
                    R.drawable.share_play_detail_report_selector, 2))
            if (isTabMoments == false) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_dislike),
                        R.drawable.share_play_detail_unlike_selector, 3))
                addBlockOption(this.tweetBean)
                addFamilyPinOption(this.tweetBean)
            }
        }
    }

    /**
     * Adds an unpin entry (5) when isTop is true. Otherwise, including when it is null, it adds a
     * pin entry (4). isTabMoments is accepted but not read here.
     */
    private fun addTopOption(isTabMoments: Boolean?, isTop: Boolean?) {
        if (isTop == true) {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.cancel_top_share),
                    R.drawable.share_play_detail_pined_selector, 5))
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.top_share),
                    R.drawable.share_play_detail_pin_selector, 4))
        }
    }

    /**
     * Sets up a recording share panel. The repost, chat and copy-link entries (15, 17, 16) always
     * come first, and the owner or viewer options follow only when isMoreOpera is true. This
     * method does not store isMoreOpera in the field.
     */
    fun setRecordingData(type: Int, isSelf: Boolean, mRecordingBean: RecordingBean?, author: UserModel?, isTabMoments: Boolean?, isMoreOpera: Boolean) {
        this.shareType = type
        presenter.updateTab(type)
        presenter.playRecording(mRecordingBean)
        this.userModel = author
        moreItems?.apply {
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.repost), R.drawable.share_rectangle_repost_selector, 15))
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.Chat), R.drawable.share_rectangle_friend_selector, 17))
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.copy_link), R.drawable.share_rectangle_copy_link_selector, 16))
        }

        if (isMoreOpera) {
            addRecordingMoreOptions(isSelf, mRecordingBean, isTabMoments)
        }
    }

    /**
     * Builds only the more-action list for a recording. Its labels differ from
     * addRecordingMoreOptions, and the block and family checks read the tweetBean field, which
     * this method does not set.
     */
    fun setRecordingMoreData(type: Int, isSelf: Boolean, mRecordingBean: RecordingBean?, isTabMoments: Boolean? = false) {
        this.shareType = type
        presenter.updateTab(type)
        presenter.playRecording(mRecordingBean)
        if (isSelf) {
            if (mRecordingBean?.is_public != true) {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.public_share),
                            R.drawable.share_play_detail_public_selector, 10))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.edit_share),
                        R.drawable.share_play_detail_change_photo_selector, 6))
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))

            } else {
                presenter.deleteTweet(mRecordingBean?.smId)
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.private_share),
                            R.drawable.share_play_detail_private_selector, 11))
                }
                if (mRecordingBean?.comment_status == 0) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.close_comment_share),
                            R.drawable.share_play_detail_ban_comment_selector, 8))
                } else {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.open_comment_share),
                            R.drawable.share_play_detail_comment_selector, 7))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.edit_share),
                        R.drawable.share_play_detail_change_photo_selector, 6))
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            }
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report),
                    R.drawable.share_play_detail_report_selector, 2))
            if (isTabMoments == false) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_dislike),
                        R.drawable.share_play_detail_unlike_selector, 3))
                addBlockOption(tweetBean)
                addFamilyPinOption(tweetBean)
            }
        }
    }

    /**
     * In "more" mode, the panel lists the playlist entry (19) if the recording supports it,
     * followed by the recording options with the tweet passed in for pin entries. Otherwise it
     * lists only repost, chat and copy link. The tweetBean field is not set here.
     */
    fun setTweetRecordingData(type: Int, isSelf: Boolean, mTweetBean: TweetBean?, author: UserModel?, isTabMoments: Boolean?, isMoreOpera: Boolean) {
        this.shareType = type
        this.isMoreOpera = isMoreOpera
        presenter.updateTab(type)
        presenter.playRecording(mTweetBean?.recoding?.recording)
        this.userModel = author
        if (isMoreOpera) {
            if (mTweetBean?.recoding?.recording?.isSupportAddPlayList() == true) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.playlist_favorites),
                        R.drawable.share_rectangle_playlist_favorites_selector, 19))

            }
            addRecordingMoreOptions(isSelf, mTweetBean?.recoding?.recording, isTabMoments, mTweetBean)
        } else {
            moreItems?.apply {
                add(PlayDetailMoreModel(ResourceUtils.getString(R.string.repost), R.drawable.share_rectangle_repost_selector, 15))
                add(PlayDetailMoreModel(ResourceUtils.getString(R.string.Chat), R.drawable.share_rectangle_friend_selector, 17))
                add(PlayDetailMoreModel(ResourceUtils.getString(R.string.copy_link), R.drawable.share_rectangle_copy_link_selector, 16))
            }
        }
    }

    /**
     * Picture panel. The picture model is kept for the category ids logged in sharePicture. The
     * viewer branch always adds report and dislike, and the block and family checks use the
     * tweetBean field.
     */
    fun setPictureData(type: Int, isSelf: Boolean, model: PictureModel?) {
        this.shareType = type
        this.pictureModel = model
        presenter.updateTab(type)
        presenter.savePicture(model)
        if (isSelf) {
            if (model?.isPublic != true) {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.public_share),
                            R.drawable.share_play_detail_public_selector, 10))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            } else {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.private_share),
                            R.drawable.share_play_detail_private_selector, 11))
                }
                // Reached only when model?.isPublic is true, so model is non-null here. An open
                // comment section adds close (8); otherwise open (7) is added.
                if (model.isCommentOpen == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.close_comment_share),
                            R.drawable.share_play_detail_ban_comment_selector, 8))
                } else {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.open_comment_share),
                            R.drawable.share_play_detail_comment_selector, 7))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            }
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report),
                    R.drawable.share_play_detail_report_selector, 2))
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_dislike),
                    R.drawable.share_play_detail_unlike_selector, 3))
            addBlockOption(tweetBean)
            addFamilyPinOption(tweetBean)
        }
    }

    /**
     * Tweet panel. The field is assigned first because canDownloadTweet and the option helpers
     * read it. "More" mode returns after adding the owner or viewer options. Otherwise repost,
     * chat and copy link are added, followed by a download entry for image and video tweets.
     */
    fun setTweetData(type: Int, isSelf: Boolean, tweetBean: TweetBean?, author: UserModel?, isTabMoments: Boolean?, isMoreOpera: Boolean) {
        this.shareType = type
        this.tweetBean = tweetBean
        this.isMoreOpera = isMoreOpera
        presenter.updateTab(type)
        presenter.shareTweet(this.tweetBean)
        presenter.playRecording(this.tweetBean?.recoding?.recording)
        this.userModel = author
        if (isMoreOpera) {
            addTweetMoreOptions(isSelf, tweetBean, isTabMoments)
            return
        }
        moreItems?.apply {
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.repost), R.drawable.share_rectangle_repost_selector, 15))
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.Chat), R.drawable.share_rectangle_friend_selector, 17))
            add(PlayDetailMoreModel(ResourceUtils.getString(R.string.copy_link), R.drawable.share_rectangle_copy_link_selector, 16))
        }
        val tweetType = tweetBean?.tweetType
        // Only "image" and "video" tweets get a download entry (12). Its icon depends on
        // canDownloadTweet, and onMoreShare acts on a tap only when canDownloadTweet is true.
        if (!tweetType.isNullOrBlank() && (tweetBean?.tweetType.equals("image") || tweetBean?.tweetType.equals("video"))) {
            if (canDownloadTweet()) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.download),
                        R.drawable.share_rectangle_dowanload_selector, 12))
            } else {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.download),
                        R.drawable.share_rectangle_download_selected, 12))
            }
        }
    }

    /**
     * Builds the more-action list for a tweet without the share entries. Dislike, block and family
     * pin appear only when isTweetMoments is exactly false.
     */
    fun setTweetMoreData(type: Int, isSelf: Boolean, tweetBean: TweetBean?, isTweetMoments: Boolean? = false) {
        this.shareType = type
        this.tweetBean = tweetBean
        presenter.updateTab(type)
        presenter.shareTweet(this.tweetBean)
        if (isSelf) {
            if (tweetBean?.isPublic != true) {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_public),
                            R.drawable.share_play_detail_public_selector, 10))
                }
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            } else {
                if (UserManager.getCurrentUser()?.isPublic == true) {
                    moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_set_private),
                            R.drawable.share_play_detail_private_selector, 11))
                }
                addTopOption(isTweetMoments, tweetBean.isTop())
                addFamilyPinOption(tweetBean)
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                        R.drawable.share_play_detail_delete_selector, 9))
            }
        } else {
            moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.play_detail_report),
                    R.drawable.share_play_detail_report_selector, 2))
            if (isTweetMoments == false) {
                moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.share_dislike),
                        R.drawable.share_play_detail_unlike_selector, 3))
                addBlockOption(this.tweetBean)
                addFamilyPinOption(this.tweetBean)
            }
        }
    }

    /**
     * Minimal tweet panel whose only action is delete (9).
     */
    fun setDeleteOnlyData(type: Int, tweetBean: TweetBean?) {
        this.shareType = type
        this.tweetBean = tweetBean
        presenter.updateTab(type)
        presenter.shareTweet(this.tweetBean)
        moreItems?.add(PlayDetailMoreModel(ResourceUtils.getString(R.string.delete),
                R.drawable.share_play_detail_delete_selector, 9))
    }


    /**
     * Uses a BottomSheetDialog with the custom theme, and overrides the window animation on the
     * dialog's window attributes.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context
                ?: activity!!, R.style.CustomBottomSheetDialogTheme)
        dialog.window?.let { window ->
            val attributes = window.attributes
            attributes.windowAnimations = R.style.GiftDialogAnim
            window.attributes = attributes
        }
        return dialog
    }

    fun setIsGrids(isGrids: Boolean) {
        this.isGrids = isGrids
    }

    fun setListener(listener: ShareInterceptor) {
        this.interceptor = listener
    }

    /**
     * Runs from onViewCreated, after shareView exists. It reads the factory arguments, where
     * isShowMore defaults to true and a missing share list is null. It then applies grid mode, the
     * more-item list and the share targets to the view and wires the click listener.
     */
    private fun initFromArguments() {
        isVipPromotion = arguments?.getBoolean(ARG_IS_VIP_PROMOTION, false)
        val isShowMore = arguments?.getBoolean(ARG_IS_SHOW_MORE, true)
        shareList = arguments?.getParcelableArrayList<ShareItemModel>(ARG_SHARE_LIST)
        shareParams = arguments?.getParcelable(ARG_SHARE_PARAMS)
        currentPageName = arguments?.getString(ARG_CURRENT_PAGE)
        // getParcelable already returns the requested type, so the safe cast only adds a null
        // result when the value is missing.
        tweetTrendLog = arguments?.getParcelable<TweetTrendLogBean>(ARG_TWEET_TREND_LOG) as? TweetTrendLogBean
        presenter.reportTweetTrendLog(tweetTrendLog)
        shareView?.setIsGrids(isGrids)
        shareView?.updateMoreList(moreItems)
        shareView?.updateShareTypes(shareList, true)
        if (isShowMore != true) {
            shareView?.hideMoreAndLine()
        }
        if (isMoreOpera) {
            shareView?.hideShareTv()
        }

        // Runs only when the arguments contained a non-empty share list.
        if (shareList != null && shareList!!.isNotEmpty()) {
            presenter.onResume()
        }
        presenter.openComments(requireContext())

        shareView?.setPlayDetailShareListener(object : PlayDetailShareView.PlayDetailShareListener {
            override fun onItemShare(model: ShareItemModel) {
                // The panel is hidden rather than dismissed here; handleShareItem dismisses it
                // once routing is done.
                dialog?.hide()
                // The friend target runs only after LoginGuard reports a logged-in user. Other
                // targets are handled at once.
                if (model.typeId == ShareType.TYPE_FRIEND.typeId) {
                    LoginGuard(activity).checkLogin(true).subscribe {
                        if (it) handleShareItem(model)
                    }
                } else {
                    handleShareItem(model)
                }
            }

            // The interceptor is told whether anything was shared before the panel closes.
            override fun onCancel() {
                interceptor?.interceptDismiss(hasShared)
                dismissDialog()
            }

            // If the interceptor returns true, no action runs, but the shareType 3 tracking below
            // is still evaluated. shouldTrack is set only for types 0 and 1 and for a guest's chat
            // tap.
            override fun onMoreShare(model: PlayDetailMoreModel) {
                var shouldTrack = false
                if (interceptor?.interceptMoreItem(model) != true) {
                    when (model.type) {
                        0 -> {
                            shouldTrack = true
                            LoginGuard(activity).checkLogin(true).subscribe {
                                if (it) setTopState(false)
                            }
                        }
                        1 -> {
                            shouldTrack = true
                            LoginGuard(activity).checkLogin(true).subscribe {
                                if (it) setTopState(true)
                            }
                        }
                        2 -> presenter.openProfile(context ?: activity!!)
                        3 -> presenter.reportTrendLog(tweetTrendLog)
                        4 -> presenter.startRecording()
                        5 -> presenter.loadMore()
                        6 -> presenter.openShare(context ?: activity!!, currentPageName
                                ?: "")
                        7 -> presenter.onPause()
                        8 -> presenter.loadFollowing()
                        9 -> showDeleteDialog()
                        10 -> presenter.onStop()
                        11 -> presenter.onStart()
                        // Download runs only for downloadable tweets. Under today's quota it shows
                        // the tips dialog; otherwise it shows the limit dialog.
                        12 -> {
                            if (canDownloadTweet()) {
                                if (hasDownloadQuota()) {
                                    showDownloadTips()
                                } else {
                                    showDownloadLimitDialog()
                                }
                            }
                        }
                        15 -> shareInApp()
                        16 -> {
                            // Copy link is routed through handleShareItem as a synthetic share
                            // target, so it follows the same shareType routing and analytics.
                            handleShareItem(ShareItemModel(ShareType.TYPE_COPY_LINK.type, R.drawable.share_rectangle_copy_link_selector, 0, ShareType.TYPE_COPY_LINK.typeId))
                        }
                        17 -> {
                            // Guests get the panel closed and a login prompt instead of a share.
                            if (UserManager.isGuest()) {
                                dismissDialog()
                                LoginGuard(activity).checkLogin(true).subscribe { }
                                shouldTrack = true
                            } else {
                                // This reuses the copy-link type and icon with TYPE_FRIEND's
                                // typeId. The share helpers receive item.typeId.
                                handleShareItem(ShareItemModel(ShareType.TYPE_COPY_LINK.type, R.drawable.share_rectangle_copy_link_selector, 0, ShareType.TYPE_FRIEND.typeId))
                            }
                        }
                        18 -> {
                            handleShareItem(ShareItemModel(ShareType.TYPE_MORE.type, R.drawable.share_rectangle_more_selector, 0, ShareType.TYPE_MORE.typeId))
                        }
                        19 -> {
                            // Uses a non-forcing login check observed on the main thread. The
                            // playlist dialog opens only on success, while the click below is
                            // logged at once, whatever the login result.
                            LoginGuard(context).checkLogin(false).observeOn(RxSchedulers.mainThread()).subscribe {
                                if (it) {
                                    fragmentManager?.let { manager ->
                                        PlayListsAddRecordingDialogFragment.newInstance(
                                                tweetBean?.tweetId ?: "",
                                                "function_panel",
                                                AccountManager.getInstance().currentPage(),
                                                tweetBean?.recoding?.recording?.id
                                        ).show(manager, "add_playlist")
                                    }
                                }
                            }
                            val map = buildTweetLogParams()
                            map["adult_content"] = BaseUserModel.getAdultContentLogType(tweetBean?.grade)
                            TweetTrendLogBean.toParams(map, tweetTrendLog)
                            AnalyticsTracker.getInstance().logClick("function_panel", "favourite_to_playlist_popup", AccountManager.getInstance().getSource(), map)
                        }
                        // Both the block (21) and blocked-state (22) entries open one dialog,
                        // which chooses its wording from the author's isBlocked flag.
                        21 -> showBlockDialog()
                        22 -> showBlockDialog()
                        23 -> presenter.stopRecording()
                        24 -> presenter.fetchChatUsers()
                    }
                }
                // Example: a tap on type 0 in a tweet panel with shareType 3 logs a click named by
                // model.typeName. It uses "sm" as the fallback container type and "-1" as the
                // fallback sm_id.
                if (shareType != null && shareType == 3 && shouldTrack) {
                    val map = HashMap<String, Any?>()
                    map["container_type"] = presenter.getRecordId() ?: "sm"
                    map["sm_id"] = tweetBean?.tweetId ?: "-1"
                    TweetTrendLogBean.toParams(map, tweetTrendLog)
                    AnalyticsTracker.getInstance().logClick("function_panel", model.typeName, AccountManager.getInstance().currentPage(), map)
                }
            }
        })
    }

    /**
     * Routing: shareType 1 goes to sharePicture, 0 and 2 to shareRecording, 3 and 4 to
     * performShare. Any other value, null included, only asks the interceptor and marks hasShared.
     * The panel is dismissed in every case, even for a null item.
     */
    private fun handleShareItem(item: ShareItemModel?) {
        if (item != null) {
            if (shareType != null && shareType == 1) {
                sharePicture(item)
            } else {
                if (shareType == 0 || shareType == 2) {
                    shareRecording(item)
                } else if (shareType == 3 || shareType == 4) {
                    performShare(item)
                } else {
                    if (interceptor?.interceptShare(item) != true) {
                        hasShared = true
                    }
                }
            }
        }
        dismissDialog()
    }


    /**
     * 分享作品
     */
    private fun shareRecording(shareItem: ShareItemModel) {
        // A record id chooses the recording share flow. A missing or empty id falls back to
        // sharing the ShareParams directly.
        val recordID = shareParams?.extra?.getString(ShareConstants.keyRecordId)
        // On a share that is not intercepted, the interceptor sees interceptShare twice: once here
        // to decide, and once after the share call, whose result is ignored. The analytics click
        // below is logged whether or not the share was intercepted.
        if (interceptor?.interceptShare(shareItem) != true) {
            hasShared = true
            shareParams?.let {
                if (recordID.isNullOrEmpty()) {
                    ShareDialogHelper.shareDirect(isVipPromotion == true, activity, shareItem.typeId, it, null)
                } else {
                    ShareDialogHelper.shareRecording(activity, recordID ?: "", shareItem.typeId, it)
                }
                interceptor?.interceptShare(shareItem)
            }
        }

        // Recording fields come from the presenter, with "-1" and "" as fallbacks. Adult content
        // comes from the tweetBean field.
        val map = HashMap<String, Any?>()
        map["container_type"] = presenter.getRecordId() ?: "sm"
        map["media_type"] = presenter.getRecording()?.media_type
        map["recording_id"] = recordID
        map["sm_id"] = presenter.getRecording()?.smId ?: "-1"
        map["author"] = presenter.getRecording()?.user_id ?: ""
        map["adult_content"] = BaseUserModel.getAdultContentLogType(tweetBean?.grade)
        map["share_type"] = shareItem.resolveTag()
        TweetTrendLogBean.toParams(map, tweetTrendLog)
        AnalyticsTracker.getInstance().logClick("function_panel", "share", currentPageName, map)
    }

    /**
     * Tweet share. With no tweet id in the extras, ShareParams are shared directly. Otherwise
     * share info is requested first, and ShareParamsCallback performs the share. map is filled
     * partly inside that branch, so author and media_type are logged only when the request was
     * made.
     */
    private fun performShare(item: ShareItemModel) {
        val map = HashMap<String, Any?>()
        if (interceptor?.interceptShare(item) != true) {
            hasShared = true
            shareParams?.let {
                // Despite its name, recordID holds the tweet id from the extras. The local
                // tweetBean comes from the extras and shadows the field only inside this block.
                val recordID = it.extra?.getString(ShareConstants.keyTweetId)
                val tweetBean = it.extra?.getParcelable<TweetBean>(ShareConstants.keyTweetBean)
                if (recordID.isNullOrEmpty()) {
                        ShareDialogHelper.shareDirect(
                            isVipPromotion == true,
                            activity,
                            item.typeId,
                            it,
                            null
                        )
                    if (isVipPromotion == true) {
                        ShareTracker.logVipPromotionShare(item.resolveTag())
                    }
                } else {
                    val loading = LoadingView2(requireActivity())
                    loading.show(false)
                    // For a repost, nick, author, media type and tweet type all come from the
                    // embedded repost. Example: a repost of a record logs the inner recording's
                    // media_type.
                    val nick = tweetBean?.let {
                        if (it.tweetType == "repost") {
                            it.repost?.user?.stageName
                        } else {
                            it.user?.stageName
                        }
                    }
                    val author = tweetBean?.let {
                        if (it.tweetType == "repost") {
                            it.repost?.user?.userID
                        } else {
                            it.user?.userID
                        }
                    }
                    val media_type = tweetBean?.let {
                        if (it.tweetType == "repost") {
                            it.repost?.recoding?.recording?.media_type
                        } else {
                            it.recoding?.recording?.media_type
                        }
                    }
                    map["author"] = author
                    map["media_type"] = media_type
                    TweetShareHelper.requestTweetShareInfo(
                        recordID ?: "",
                        tweetBean?.let {
                            if (it.tweetType == "repost") {
                                it.repost?.tweetType
                            } else {
                                it.tweetType
                            }
                        },
                        nick,
                        ShareParamsCallback(loading, this, item, recordID, tweetBean?.let {
                            if (it.tweetType == "repost") {
                                it.repost?.tweetType
                            } else {
                                it.tweetType
                            }
                        })
                    )
                }
                interceptor?.interceptShare(item)
            }
        }
        // Outside the let block, tweetBean again refers to the field, not to the tweet read from
        // the extras.
        map["container_type"] = presenter.getRecordId() ?: "sm"
        map["sm_id"] = tweetBean?.tweetId ?: "-1"
        map["adult_content"] = BaseUserModel.getAdultContentLogType(tweetBean?.grade)
        map["share_type"] = item.resolveTag()
        TweetTrendLogBean.toParams(map, tweetTrendLog)
        AnalyticsTracker.getInstance().logClick("function_panel", "share", currentPageName, map)
    }

    /**
     * 分享图片
     */
    private fun sharePicture(item: ShareItemModel) {
        // Picture share. With no picture id, ShareParams are shared directly. Otherwise a loading
        // view is shown while picture info is requested, and ShareItemCallback completes the
        // share.
        if (interceptor?.interceptShare(item) != true) {
            hasShared = true
            shareParams?.let {
                val pictureId = it.extra?.getString(ShareConstants.keyPictureId)
                if (pictureId.isNullOrEmpty()) {
                    ShareDialogHelper.shareDirect(isVipPromotion == true, activity, item.typeId, it, null)
                    if (isVipPromotion == true) {
                        ShareTracker.logVipPromotionShare(item.resolveTag())
                    }
                } else {
                    val loading = LoadingView2(requireActivity())
                    loading.show(false)
                    PictureShareHelper.requestPictureInfo(pictureId, ShareItemCallback(loading, this, pictureId, item))
                    // Example: categories with ids 3 and 7 are logged as "3,7,", because
                    // CategoryIdMapper adds a comma after each id and the separator is empty.
                    ShareTracker.logPictureShare(
                            pictureId,
                            pictureModel?.categories?.joinToString("", transform = CategoryIdMapper),
                            item.resolveTag()
                    )
                }
                interceptor?.interceptShare(item)
            }
        }
    }

    /**
     * 站内分享
     */
    private fun shareInApp() {
        // For any shareType except 0, the tweet field is reposted; when it is null, nothing is
        // launched but the click is still logged. shareType 0 reposts the presenter's recording,
        // using the author stored by the set…Data methods. The panel is always dismissed at the
        // end.
        val map = HashMap<String, Any?>()
        if (shareType == null || shareType != 0) {
            tweetBean?.let { mTweetBean ->
                PicassoActivity.launcher.launchRepost(context, mTweetBean, tweetTrendLog)
                map["media_type"] = if (mTweetBean.tweetType == "repost") {
                    mTweetBean.repost?.recoding?.recording?.media_type
                } else {
                    mTweetBean.recoding?.recording?.media_type
                }
                map["author"] = if (mTweetBean.tweetType == "repost") {
                    mTweetBean.repost?.user?.userID
                } else {
                    mTweetBean.user?.userID
                }
            }
            map["sm_id"] = tweetBean?.tweetId ?: "-1"
        } else {
            context?.let {
                PicassoActivity.launcher.launchRecordRepost(
                    it,
                    presenter.getRecording()?.smId ?: "-1",
                    userModel?.stageName ?: "",
                    userModel?.userID ?: "-1",
                    presenter.getRecording()?.cover_image ?: "",
                    presenter.getRecording()?.recordingDesc ?: "",
                    tweetTrendLog
                )
            }
            map["media_type"] = presenter.getRecording()?.media_type
            map["recording_id"] = presenter.getRecording()?.id
            map["sm_id"] = presenter.getRecording()?.smId ?: "-1"
            map["author"] = presenter.getRecording()?.user_id ?: ""
        }
        // Container and adult-content fields are shared by both branches. share_type is always the
        // in-app type.
        map["container_type"] = presenter.getRecordId() ?: "sm"
        map["adult_content"] = BaseUserModel.getAdultContentLogType(tweetBean?.grade)
        map["share_type"] = ShareType.TYPE_IN_APP.type
        TweetTrendLogBean.toParams(map, tweetTrendLog)
        AnalyticsTracker.getInstance().logClick("function_panel", "share", currentPageName, map)
        dismissDialog()
    }

    /**
     * 展示下载提示对话框
     */
    private fun showDownloadTips() {
        // Confirms a download. Cancel and download taps are logged separately, and only the
        // download button calls presenter.download.
        val builder = SMAlertDialog.Builder(context ?: activity!!)

        builder.setTitleRes(R.string.tips)
        builder.setMessage(getString(R.string.download_tip))
        builder.setNegativeText(getString(R.string.cancle))
        builder.setPositiveButton(getString(R.string.download_now))
        builder.setNegativeListener { dialog, _ ->
            dialog.dismiss()
            // 点击取消后埋点
            AnalyticsTracker.getInstance().logClick("download_tips_dialog", "cancel", AccountManager.getInstance().currentPage(), mutableMapOf<String, Any?>())
        }
        builder.setPositiveListener { _, _ ->
            // 点击下载后埋点
            AnalyticsTracker.getInstance().logClick("download_tips_dialog", "download", AccountManager.getInstance().currentPage(), mutableMapOf<String, Any?>())
            presenter.download()
        }

        // The dialog is shown only while the host activity is alive, but the show event below is
        // logged either way.
        if (activity.isActivityAlive()) {
            builder.show()
        }

        AnalyticsTracker.getInstance().logShow("download_tips_dialog", "download", AccountManager.getInstance().currentPage(), mutableMapOf<String, Any?>())
    }

    /**
     * 展示黑名单对话框
     */
    private fun showBlockDialog() {
        // Builds the block dialog from a custom layout. The title, text and confirm label follow
        // the author's current isBlocked flag. Nothing is shown when the tweet or its author is
        // null.
        val builder = SMAlertDialog.Builder(context ?: activity!!).build()

        val contentView = LayoutInflater.from(context ?: activity!!)
                .inflate(R.layout.layout_block_dialog, null, false)


        val tvTitle = contentView.findViewById<TextView>(R.id.title)
        val btnCancel = contentView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = contentView.findViewById<TextView>(R.id.btn_block)
        val tvContent = contentView.findViewById<TextView>(R.id.content)

        tweetBean?.user?.let { userBean ->

            if (userBean.isBlocked) {
                tvTitle.text = ResourceUtils.formatString(R.string.block_users_list_unblock_dialog_title, userBean.stageName)
                tvContent.text = ResourceUtils.getString(R.string.unblock_user_dialog_content)
                btnConfirm.text = ResourceUtils.getString(R.string.text_unblock)
            } else {
                tvTitle.text = ResourceUtils.formatString(R.string.block_user_title_template, userBean.stageName)
                tvContent.text = ResourceUtils.formatString(R.string.block_user_dialog_content_tips, userBean.stageName)
                btnConfirm.text = ResourceUtils.getString(R.string.text_block)
            }

            btnCancel.setOnClickListener {
                builder.dismiss()
            }

            btnConfirm.setOnClickListener {
                builder.dismiss()
                // Sends the opposite of the current isBlocked flag as the new state. A null userID
                // sends nothing.
                userBean.userID?.let { userId ->
                    presenter.updateFollowState(userId, !userBean.isBlocked)
                }
            }

            builder.setCustomView(contentView)

            if (activity.isActivityAlive()) {
                builder.show()
            }
        }
    }

    /**
     * 展示删除对话框
     */
    private fun showDeleteDialog() {
        val builder = SMAlertDialog.Builder(context ?: activity!!)

        // vocal_record tweets get their own confirmation message. Confirming calls
        // presenter.delete.
        if (tweetBean != null && tweetBean?.tweetType == "vocal_record") {
            builder.setMessage(getString(R.string.detail_delete_vocal_confirm))
        } else {
            builder.setMessage(getString(R.string.detail_delete_confirm))
        }
        builder.setNegativeText(getString(R.string.follow_all_dialog_cancel))
        builder.setPositiveButton(getString(R.string.follow_all_dialog_allow))
        builder.setNegativeListener { dialog, _ -> dialog.dismiss() }
        builder.setPositiveListener { _, _ -> presenter.delete() }

        if (activity.isActivityAlive()) {
            builder.show()
        }
    }

    /**
     * 展示下载次数限制对话框
     */
    private fun showDownloadLimitDialog() {
        val builder = SMAlertDialog.Builder(context ?: activity!!)

        builder.setTitleRes(R.string.download_failed_title)
        builder.setMessage(getString(R.string.download_count_limit))
        builder.setPositiveButton(getString(R.string.i_know))
        builder.setPositiveListener { dialog, _ -> dialog.dismiss() }

        if (activity.isActivityAlive()) {
            builder.show()
        }

        // Logs the limit failure with reason "download_count_limit", even if the dialog could not
        // be shown.
        AnalyticsTracker.getInstance().logClick("download_tips_dialog", "download_fail", AccountManager.getInstance().currentPage(), mutableMapOf(
                "reason" to "download_count_limit"
        ))
    }

    /**
     * Delegates to the presenter with the requested pin state and a context that falls back to the
     * activity.
     */
    private fun setTopState(isTop: Boolean) {
        presenter.showShareDialog(context ?: activity!!, isTop)
    }

    /**
     * 判断今天可以下载几次
     */
    fun hasDownloadQuota(): Boolean {
        // Example: a stored count of 4 returns true and a count of 5 returns false, so five per
        // day is the threshold.
        val display = AppPrefs.getTodayShowCount()
        return display < 5
    }

    /**
     * 判断当前的分享项是否可以下载
     */
    fun canDownloadTweet(): Boolean {
        // Record tweets follow the recording's isAllowDownload flag, and image tweets are always
        // downloadable. Video tweets use only the first video's flag, and a null list gives false.
        // Any other type, or a null tweet, gives false.
        return when (tweetBean?.tweetType) {
            "record" -> tweetBean?.recoding?.recording?.isAllowDownload == true
            "image" -> true
            "video" -> tweetBean?.videos?.get(0)?.isAllowDownload ?: false
            else -> false
        }
    }

    override fun createPresenter(): ShareRecordPresenter {
        return PlayDetailSharePresenter()
    }

    /**
     * Fallbacks are "sm" for the type, "-1" for the id and "" for the recording id. The author is
     * read from the tweet's recoding user.
     */
    fun buildTweetLogParams(): MutableMap<String, Any?> {
        return mutableMapOf(
                "author" to tweetBean?.recoding?.user?.userID,
                "media_type" to tweetBean?.recoding?.recording?.media_type,
                "sm_type" to (tweetBean?.tweetType ?: "sm"),
                "sm_id" to (tweetBean?.tweetId ?: "-1"),
                "recording_id" to (tweetBean?.recoding?.recording?.id ?: "")
        )
    }

    /**
     * Friends are pushed to the view only when the list is present.
     */
    override fun showFriendList(friendList: FriendListModel?) {
        friendList?.userList?.let {
            shareView?.updateFriends(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_play_detail_share, container, false)
        // The share view is taken from the layout here so that initFromArguments, which runs in
        // onViewCreated, can configure it.
        shareView = view.findViewById(R.id.play_detail_share_view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFromArguments()
    }

    /**
     * Posts a DislikeFinishActivityEvent on the default EventBus for any subscriber.
     */
    override fun refreshRecordingState() {
        EventBus.getDefault().post(DislikeFinishActivityEvent())
    }

    override val fragment: Fragment
        get() = this

    /**
     * Every close path ends here. It logs the dismiss with hasShared and ends the log session. It
     * then dismisses with state loss allowed, so the call also works after the activity has saved
     * its state.
     */
    override fun dismissDialog() {
        ShareTracker.logDismiss(hasShared)
        LogSession.end()
        dismissAllowingStateLoss()
    }

    companion object Factory {
        /**
         * Everything stored here survives fragment recreation. The set…Data methods, the listener
         * and grid mode are not stored and must be applied again by the caller. A null shareList
         * is simply left out of the bundle.
         */
        fun newInstance(
                isVipPromotion: Boolean,
                isShowMore: Boolean = true,
                currentPageName: String,
                shareList: List<ShareItemModel>?,
                shareParams: ShareParams,
                dataSource: TweetTrendLogBean? = null
        ): PlayDetailShareDialogFragment {
            return PlayDetailShareDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_VIP_PROMOTION, isVipPromotion)
                    putBoolean(ARG_IS_SHOW_MORE, isShowMore)
                    if (shareList != null) {
                        putParcelableArrayList(ARG_SHARE_LIST, ArrayList(shareList))
                    }
                    putParcelable(ARG_SHARE_PARAMS, shareParams)
                    putString(ARG_CURRENT_PAGE, currentPageName)
                    putParcelable(ARG_TWEET_TREND_LOG, dataSource)
                }
            }
        }

        private const val ARG_IS_VIP_PROMOTION = "isVipPromotion"
        private const val ARG_IS_SHOW_MORE = "isShowMore"
        private const val ARG_SHARE_LIST = "shareList"
        private const val ARG_SHARE_PARAMS = "shareParams"
        private const val ARG_CURRENT_PAGE = "currentPageName"
        private const val ARG_TWEET_TREND_LOG = "key_tweet_log_params"
    }

    /**
     * Every method defaults to false, meaning not intercepted. Returning true from interceptShare
     * or interceptMoreItem makes the panel skip its own handling of that share or action.
     */
    interface ShareInterceptor {
        fun interceptShare(model: ShareItemModel): Boolean {
            return false
        }

        fun interceptMoreItem(model: PlayDetailMoreModel): Boolean {
            return false
        }

        /**
         * Called with hasShared just before the panel closes from cancel; the return value is not
         * read here.
         */
        fun interceptDismiss(haveShared: Boolean): Boolean {
            return false
        }
    }


    /**
     * Completes a picture share after the info request, whether isOk is true or false. It shares
     * only while the fragment's activity is alive. shareParams is non-null here, because
     * sharePicture creates this callback only inside shareParams?.let.
     */
    class ShareItemCallback(
        private val loadingView: LoadingView2,
        private val fragment: PlayDetailShareDialogFragment,
        private val tweetId: String?,
        private val model: ShareItemModel,
    ) : PictureShareHelper.PictureShareCallback {
        override fun onResult(isOk: Boolean) {
            loadingView.dismiss()
            if (fragment.activity.isActivityAlive()) {
                ShareDialogHelper.sharePicture(AccountManager2.getInstance().getCurrentActivity(), tweetId ?: "", model.typeId, fragment.shareParams!!)
            }
        }

    }

    /**
     * Completes a tweet share after the share-info request, whether isOk is true or false. It runs
     * only while the activity is alive, and uses the inner tweet type for reposts.
     */
    class ShareParamsCallback(
        private val loadingView: LoadingView2,
        private val fragment: PlayDetailShareDialogFragment,
        private val model: ShareItemModel,
        private val tweetId: String?,
        private val tweetType: String?,
    ) : TweetShareHelper.ShareResultCallback {
        override fun onResult(isOk: Boolean) {
            loadingView.dismiss()
            if (fragment.activity.isActivityAlive()) {
                fragment.shareParams?.apply {
                    // isShare becomes true exactly when the tapped target has no shareTypeName.
                    isShare = model.shareTypeName.isNullOrEmpty()
                }
                ShareDialogHelper.shareTweet(AccountManager2.getInstance().getCurrentActivity(), tweetId ?: "", model.typeId, tweetType, fragment.shareParams!!)
            }
        }

    }

    /**
     * Turns each category into its id followed by a comma, for the joined category string in
     * sharePicture.
     */
    object CategoryIdMapper : (Category) -> CharSequence {
        override fun invoke(it: Category): CharSequence = "${it.id},"
    }
}
