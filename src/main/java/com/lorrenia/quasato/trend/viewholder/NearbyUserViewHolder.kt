/*
 * Binds a nearby-user card, which has a header with avatar, name, location and follow state, and a
 * three-column grid of the user's recordings. The constructor builds the grid's adapter once. Each
 * bind then fills the header through bindUser and submits a fresh record list. bindRecords stores
 * the card's adapter position in tagHelper, and the grid adapter reads it back through its
 * ParentIndexProvider. Subclasses can replace the header by overriding bindUser.
 */
package com.lorrenia.quasato.trend.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.core.MelodiApplication as CoreApplication
import app.trend.loader.RecordingListLoader
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import app.trend.recommend.Counter
import com.lorrenia.quasato.trend.adapter.TrendNearbyUserRecordingAdapter
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TweetUserMusicViewModel
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.playdetail.view.FollowView
import nearby.ParentIndexProvider

/**
 * logPage goes to the recording loader and playListTag is set on that loader; isNewStyle is passed
 * to the grid adapter.
 */
abstract class NearbyUserViewHolder(private var rootView: View, private val logPage: String, private val playListTag: String, private val isNewStyle: Boolean = false) : RecyclerView.ViewHolder(rootView) {

    /** The card's header and footer kinds; a playlist card gives its own, a user card none. */
    open val headerType: Int? = null

    open val footerType: Int? = null

    val imgUserIcon: BadgeAvatarView by viewBinding(R.id.img_user_icon)
    val txtUserName: UserNameView by viewBinding(R.id.txt_user_name)
    val tvLocation: TextView by viewBinding(R.id.tv_location)
    val tvFollow: FollowView by viewBinding(R.id.v_follow)
    val rccList: RecyclerView by viewBinding(R.id.rcy_recording)
    val userContainer: View by viewBinding(R.id.user_container)

    /**
     * Shared with the grid adapter's index provider and written on each bindRecords call.
     */
    private val tagHelper = Counter()

    // Must be declared before init, which reads it
    private val httpClient: ApiClient by lazy { CoreApplication.getWorkConfiguration().apiClient }

    init {
        // The layout manager and adapter are set once per holder and reused on every bind, so
        // later binds only submit new items.
        rccList.layoutManager = GridLayoutManager(rccList.context, 3)
        // The loader gets logPage three times and null as its last argument. The lambda reads
        // tagHelper.data each time it is called, so it sees the position stored by the latest
        // bindRecords.
        rccList.adapter = TrendNearbyUserRecordingAdapter(isNewStyle, RecordingListLoader(
                logPage,
                logPage,
                logPage,
                httpClient,
                null
        ).apply { setPlayListTag(playListTag) }, nearByParentIndex = ParentIndexProvider { tagHelper.data })
    }

    /**
     * Extension on a nullable receiver, so it returns early when the receiver is null. The
     * bindFamily, bindUserInfo and bindRecords helpers follow the same pattern.
     */
    private fun NearbyUserViewHolder?.bindDistance(d: String?) {
        if (this == null) return

        // Both branches set visibility, so a recycled holder never keeps a previous user's
        // distance; GONE also frees the label's space.
        if (d.isNullOrEmpty()) {
            tvLocation.visibility = View.GONE
        } else {
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = ResourceUtils.formatText(d)
        }
    }

    private fun NearbyUserViewHolder?.bindFamily(family: Family?) {
        if (this == null) return
        txtUserName.setFamilySlogan(family)
    }

    private fun NearbyUserViewHolder?.bindUserInfo(tweetModel: TrendBaseTweetViewModel?) {
        if (this == null) return
        // A null model or user leaves every header view as it was.
        tweetModel?.user?.apply {
            imgUserIcon.setAvatarInfo(
                    avatar,
                    verifiedInfo?.verifiedType,
                    portraitPendantInfo?.url,
                    portraitPendantInfo?.type,
                    honourIcon = honourIcon
            )
            var shortname = ResourceUtils.formatText(stageName)
            // An empty name skips trimming and is passed on as it is.
            if (!TextUtils.isEmpty(shortname)) {
                // strips leading and trailing spaces and control characters
                shortname = shortname.trim { it <= ' ' }
            }
            txtUserName.setUserInfo(shortname, 0, vipLevelTag())
            if (isNoble && isNobleVisiable) {
                txtUserName.setNobleUserImg(nobleUserModel.nobleImage)
                // The name colour animation needs both colours; if either one is empty, the
                // animation is switched off.
                if (StringUtils.isEmpty(userNameColorModel.baseColor) || StringUtils.isEmpty(userNameColorModel.lightColor)) {
                    txtUserName.setColorAnimationStart(false)
                } else {
                    with(userNameColorModel) { txtUserName.setNameColors(baseColor, lightColor) }
                    txtUserName.setColorAnimationStart(true)
                }
            } else {
                // Clearing the badge and the animation keeps a recycled holder from showing the
                // previous user's noble styling.
                txtUserName.setNobleUserImg("")
                txtUserName.setColorAnimationStart(false)
            }
            tvFollow.setFollow(isFollowed)
            bindFamily(family)
            bindDistance(useLocationDistance)
        }
    }

    private fun NearbyUserViewHolder?.bindRecords(tweetModel: TrendBaseTweetViewModel?) {
        if (this == null) return
        // A null model leaves the grid showing what was last submitted.
        if (tweetModel == null) return
        (rccList.adapter as TrendNearbyUserRecordingAdapter).apply {
            // adapterPosition is -1 (NO_POSITION) while the holder is not attached to an adapter
            // position.
            tagHelper.data = adapterPosition
            val list = ArrayList<TweetUserMusicViewModel>()
            // Only TweetUserViewModel carries records; any other model, or null records, submits
            // an empty list and clears the grid.
            if (tweetModel is TweetUserViewModel) {
                tweetModel.records?.let { list.addAll(it) }
            }
            submitItems(list.toList())
        }
    }

    /** Binds the card's header: the user, or what a card of another kind shows there. */
    open fun bindUser(holder: NearbyUserViewHolder?, model: TrendBaseTweetViewModel?) {
        holder.bindUserInfo(model)
    }

    /**
     * The header is bound first, then the records, so a subclass that overrides bindUser still
     * gets its grid filled here.
     */
    open fun bind(data: TrendBaseTweetViewModel) {
        bindUser(this, data)
        bindRecords(data)
    }
}
