/*
 * A vertical LinearLayout that stays hidden until it can show one party-room recommendation for a
 * song. loadRecommend rebinds the cached bean or fetches one using the song id and scene type,
 * handing the observer's disposable to the caller. On success the bean is cached and bound only
 * while the context is still valid. bindData shows only the first party item, or hides the view
 * when the list is empty, and registers this view as the click listener for four children. onClick
 * sends three of them to the item's url and the see-all view to the solo room list.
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
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.LivePartyItem
import com.lorrenia.quasato.bean.SongPartyRecommendBean
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.ShareRepository
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import rx.Disposable
import rxutils.ResponseObserver
import router.CommunityRouter
import router.DeepLinkRouter

class SMPartyRecommendView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr), View.OnClickListener {
    init {
        orientation = VERTICAL
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_share_party_recommend, this, true)
    }

    /**
     * The cache ignores songId: a later call with a different song rebinds the first bean,
     * although the new songName is shown.
     */
    private var recommendBean: SongPartyRecommendBean? = null
    private val mTitleTxv by bindView<TextView>(R.id.C1)
    private val mTipTxv by bindView<TextView>(R.id.B1)
    private val mSingerImg by bindView<ImageView>(R.id.z1)
    private val mSingerNickNameTxv by bindView<TextView>(R.id.A1)
    private val mSingerMusicTxv by bindView<TextView>(R.id.y1)
    private val mRecommendContentView by bindView<View>(R.id.x1)

    private val mPartySeeAll by bindView<View>(R.id.a2)
    private val mTvJoin by bindView<TextView>(R.id.j4)

    /**
     * Kept from the last bind so onClick can read its url.
     */
    private var partyItem: LivePartyItem? = null
    private var sceneType: String? = null

    private fun bindData(singerAndSongInfo: SongPartyRecommendBean, songName: String, sceneType: String) {
        val liveList = singerAndSongInfo.partyItemList
        // On an empty list the method returns before any listener is set, and partyItem keeps its
        // previous value.
        if (CollectionUtils.isEmpty(liveList)) {
            visibility = View.GONE
            return
        }
        partyItem = liveList?.get(0)
        this.sceneType = sceneType

        // Glide.with(this) ties the request to this view. The same drawable is used for both the
        // placeholder and the error image.
        context.isContextValid().takeIf { it }
                ?.let { Glide.with(this) }
                ?.load(partyItem?.ktvImage)
                ?.placeholder(drawable.x)
                ?.error(drawable.x)
                ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))
                ?.into(mSingerImg)

        // A null desc falls back to a string resource.
        mTipTxv.text = partyItem?.desc ?: ResourceUtils.getString(string.sX)

        mSingerNickNameTxv.text = partyItem?.roomName
        mSingerMusicTxv.text = songName
        mPartySeeAll.setOnClickListener(this)
        mTvJoin.setOnClickListener(this)
        mSingerImg.setOnClickListener(this)
        mRecommendContentView.setOnClickListener(this)

        // Made visible only after every field is filled.
        visibility = View.VISIBLE
    }

    private var requesting = false
    // Binds the cached recommendation, or requests it once; the request's disposable goes to the callback.
    fun loadRecommend(songId: String, sceneType: String, songName: String, disposableCallBack: (Disposable) -> Unit) {
        if (recommendBean != null) {
            bindData(recommendBean ?: return, songName, sceneType)
        } else if (!requesting) {
            val observer = object : ResponseObserver<SongPartyRecommendBean>() {
                override fun onNext(data: SongPartyRecommendBean) {
                    requesting = false
                    // With an invalid context the data is neither cached nor bound, so the view
                    // stays hidden and the next call fetches again.
                    if (context.isContextValid()) {
                        recommendBean = data
                        bindData(data, songName, sceneType)
                    }

                }

                override fun onComplete() {
                    requesting = false
                }

                override fun onError(e: Throwable) {
                    visibility = View.GONE
                    requesting = false
                }
            }

            // Set before the fetch so that a synchronous callback's reset is not overwritten.
            requesting = true
            ShareRepository.get().fetchSongPartyRecommend(songId, sceneType, observer)
            disposableCallBack.invoke(observer.disposable)
        }
    }

    override fun onClick(v: View?) {
        // These ids must match the views registered in bindData. If partyItem is null, a null url
        // is passed to openLink.
        when (v?.id) {
            R.id.x1, R.id.z1, R.id.j4 -> {
                DeepLinkRouter.openLink(context, partyItem?.url)
            }
            R.id.a2 -> {
                DeepLinkRouter.openLink(context, CommunityRouter.getRoomUrl("solo"))
            }
        }
    }

    companion object {
    }

    /**
     * A later bindData overwrites this tip with the item's desc or the fallback string.
     */
    fun setTip(resId: Int) {
        mTipTxv.setText(resId)
    }
    /**
     * bindData never touches the title, so a title set here persists.
     */
    fun setTitle(resId: Int) {
        mTitleTxv.setText(resId)
    }
}
