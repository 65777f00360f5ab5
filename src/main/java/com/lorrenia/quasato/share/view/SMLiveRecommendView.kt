/*
 * A vertical LinearLayout that stays hidden until it can show one live-room recommendation on a
 * share page. loadRecommend either rebinds the cached bean or starts a single fetch through
 * ShareRepository, and passes the observer's disposable to the caller's callback. The observer
 * caches and binds a response whose data has a liveId, and hides the view otherwise or on error.
 * bindData makes the view visible, fills the texts, the Glide images and the avatars, wires
 * deep-link clicks and logs a show event. The requesting flag stops a second fetch from starting
 * while one is in flight.
 */
package com.lorrenia.quasato.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.ShareRepository
import com.lorrenia.quasato.share.model.SongLiveRecommendBean
import com.lorrenia.quasato.share.model.SongLiveRecommendResponse
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import rx.Disposable
import rxutils.ResponseObserver
import router.CommunityRouter
import router.DeepLinkRouter

class SMLiveRecommendView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {
    /**
     * The view starts GONE so nothing shows before bindData runs, and the layout is attached
     * straight to this view so the bound ids are found among its children.
     */
    init {
        orientation = VERTICAL
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_share_live_recommend, this, true)
    }

    /**
     * Set only by a successful fetch; once set, loadRecommend never fetches again for this
     * instance.
     */
    private var recommendBean: SongLiveRecommendBean? = null
    /**
     * True from the fetch call until onNext, onComplete or onError runs.
     */
    private var requesting = false
    private var page: String? = null
    private val seeAllLayout by bindView<LinearLayout>(R.id.Z1)
    private val mTvRecommendContent by bindView<TextView>(R.id.l5)

    private val mIvCover by bindView<ImageView>(R.id.c1)
    private val mIvAnchorLevel by bindView<ImageView>(R.id.z0)
    private val mTvLiveTitle by bindView<TextView>(R.id.V4)
    private val mTvLiveTag by bindView<TextView>(R.id.U4)
    private val mTvApply by bindView<TextView>(R.id.j4)
    private val mOnlineCountsLayout by bindView<LinearLayout>(R.id.Y1)
    private val mTvOnlineCounts by bindView<TextView>(R.id.T4)
    private val mUserAvatar1 by bindView<AvatarView>(R.id.t2)
    private val mUserAvatar2 by bindView<AvatarView>(R.id.u2)
    private val mUserAvatar3 by bindView<AvatarView>(R.id.v2)

    private fun loadAvatar(
        avatarView: AvatarView,
        avatar: String?
    ) {
        avatarView.setBorder(color.M1, 1.0f)
        avatarView.loadAnimatedAvatar(avatar)
    }


    /**
     * Runs again on every cache hit, so the listeners are replaced and the show event fires again
     * each time.
     */
    private fun bindData(data: SongLiveRecommendBean) {
        visibility = View.VISIBLE

        mTvRecommendContent.text = data.recommend

        mTvLiveTitle.text = data.liveName
        mTvLiveTitle.text = data.liveName
        val users = data.users
        if (data.onlineCount > 0) { // 展示在线人数
            mOnlineCountsLayout.visibility = View.VISIBLE
            mTvLiveTag.visibility = View.GONE
            mTvOnlineCounts.text = data.onlineCount.toString()
            // getOrNull tolerates short lists: with one user, the first avatar gets that user's
            // image and the other two get null.
            loadAvatar(mUserAvatar1, users?.getOrNull(0)?.avator)
            loadAvatar(mUserAvatar2, users?.getOrNull(1)?.avator)
            loadAvatar(mUserAvatar3, users?.getOrNull(2)?.avator)
        } else { // 展示标签
            mOnlineCountsLayout.visibility = View.GONE
            mTvLiveTag.visibility = View.VISIBLE
            mTvLiveTag.text = data.liveTag
        }

        // The image loads run only while the context is valid; otherwise takeIf yields null and
        // the chain is skipped silently. The corner radius is 4dp converted to pixels.
        context.takeIf { it.isContextValid() }
            ?.let(Glide::with)
            ?.load(data.liveCover)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))
            ?.into(mIvCover)

        context.takeIf { it.isContextValid() }
            ?.let(Glide::with)
            ?.load(data.anchorLevelIcon)
            ?.into(mIvAnchorLevel)


        // The listener captures this bind's deeplink, so a later bind replaces the target.
        mTvApply.setOnClickListener {
            DeepLinkRouter.openLink(context, data.deeplink)
            AnalyticsTracker2.trackEvent("live_strongsharepage_liveroom_click")
        }
        seeAllLayout.setOnClickListener {
            DeepLinkRouter.openLink(context, CommunityRouter.getLiveListUrl())
        }
        AnalyticsTracker2.trackEvent("live_strongsharepage_liveroom_show")
    }


    // Binds the cached recommendation, or requests it once; the request's disposable goes to the callback.
    fun loadRecommend(disposableCallBack: (Disposable) -> Unit) {
        // A cache hit binds at once and never invokes disposableCallBack.
        if (this.recommendBean != null) {
            // The elvis re-read is needed because a mutable property cannot be smart-cast after
            // the null check.
            bindData(this.recommendBean ?: return)
        } else if (!requesting) {
            val observer = object : ResponseObserver<SongLiveRecommendResponse>() {
                override fun onNext(response: SongLiveRecommendResponse) {
                    requesting = false
                    // A response with data but no liveId hides the view and is not cached, so the
                    // next call fetches again.
                    if (response.data != null && response.data?.liveId != null) {
                        recommendBean = response.data
                        bindData(response.data!!)
                    } else {
                        visibility = View.GONE
                    }
                }

                override fun onComplete() {
                    requesting = false
                }

                // recommendBean stays null after an error, so a later loadRecommend retries.
                override fun onError(e: Throwable) {
                    visibility = View.GONE
                    requesting = false
                }
            }

            // Set before the fetch: if the observer were called synchronously inside
            // fetchSongLiveRecommend, setting the flag afterwards would leave it stuck at true.
            requesting = true
            ShareRepository.get().fetchSongLiveRecommend(observer)
            disposableCallBack.invoke(observer.disposable)
        }
    }

    fun setPage(page: String) {
        this.page = page
    }

}
