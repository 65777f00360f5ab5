/*
 * Shows a horizontal friendship entry for a user profile. bind either hides the row or logs a show
 * event, fills the text and a nine-patch background, and shows an empty-state image or up to four
 * friend items in a horizontal RecyclerView. A tap on the layout or on any friend item goes
 * through openIntimateEntry, which logs a click and routes to a configured deeplink, or to one of
 * two built-in URLs depending on whether the friend list is empty. Until bind has run, a tap logs
 * "_click" with no scene prefix and routes to the entry URL with an empty user id.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.online.component.IntimateFriendComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.OnlineIntimateEntryBinding
import imageloader.ImageLoader
import router.CommunityRouter
import router.DeepLinkRouter

internal class OnlineIntimateEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this with attach set to true makes the inflated layout a child of this LinearLayout.
     */
    private val binding = OnlineIntimateEntryBinding.inflate(LayoutInflater.from(context), this, true)
    private val friendAdapter by lazy { LegoAdapter() }
    /**
     * Applied before nulls are dropped, so six users with one null among the first four show three
     * items.
     */
    private val maxFriendCount = 4
    private var userProfile: UserProfileBean? = null
    /**
     * Prefix for analytics names: scene "home" gives "home_show" and "home_click".
     */
    private var scene = ""

    init {
        orientation = HORIZONTAL
        binding.rvIntimate.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvIntimate.adapter = friendAdapter
        binding.layoutEntry.setOnClickListener {
            openIntimateEntry()
        }
    }

    private fun openIntimateEntry() {
        AnalyticsTracker2.logEvent(scene + "_click")
        val intimate = userProfile?.intimateEnterConfig
        // Without a configured deeplink, fall back to the built-in intimate pages
        if (intimate?.getDeeplink().isNullOrEmpty()) {
            val list = userProfile?.friendShipList?.users
            if(list.isNullOrEmpty()) {
                // An empty or missing friend list opens the entry URL; a missing user id becomes
                // an empty string.
                DeepLinkRouter.route(context, CommunityRouter.buildIntimateEntryUrl(userProfile?.getUser()?.userID ?: ""))
            } else {
                // The other two URL arguments are passed as null.
                DeepLinkRouter.route(context, CommunityRouter.buildIntimateListUrl(userProfile?.getUser()?.userID, null, null))
            }
        } else {
            DeepLinkRouter.route(context, intimate?.getDeeplink())
        }
    }

    fun bind(model: UserProfileBean, scene: String) {
        // The scene is stored before the visibility check, so later clicks log the newest scene
        // even after a hidden bind.
        this@OnlineIntimateEntryView.scene = scene
        if (!model.isShowFriendShip()) {
            this@OnlineIntimateEntryView.visibility = View.GONE
            return
        }
        AnalyticsTracker2.logEvent(this.scene + "_show")
        userProfile = model
        this@OnlineIntimateEntryView.visibility = View.VISIBLE
        val intimate = model.intimateEnterConfig
        val friends = model.friendShipList?.users ?: emptyList()

        // Configured text wins, and empty or missing configured text falls back to the friendship
        // list's defaultText.
        binding.tvIntimateText.text = if (!intimate?.getText().isNullOrEmpty()) {
            intimate?.getText()
        } else {
            model.friendShipList?.defaultText
        }

        // Without a background URL, the existing background is left as it is; with an invalid
        // context the null chain skips the Glide load.
        if (!intimate?.getBackground().isNullOrEmpty()) {
            (if (context.isContextValid()) Glide.with(this) else null)
                ?.asBitmap()
                ?.load(intimate?.getBackground())
                ?.into(NinePatchTransformation(context, binding.layoutBackground))
        }

        if (friends.isNullOrEmpty()) {
            // A non-empty configured empty icon wins over the friendship list's defaultImage.
            val defaultImage = if (intimate?.getEmptyIcon().isNullOrEmpty()) {
                model.friendShipList?.defaultImage
            } else {
                intimate?.getEmptyIcon()
            }
            binding.rvIntimate.setGone()
            binding.ivEmpty.setVisible()

            ImageLoader.load(binding.ivEmpty, defaultImage)
        } else {
            binding.ivEmpty.setGone()
            binding.rvIntimate.setVisible()
            // Passing ::onFriendClick makes every friend item route exactly like a tap on the
            // entry layout.
            friendAdapter.x(IntimateFriendComponent(::onFriendClick))
            // Each item carries the friend's avatar, relationship icon and relationship.
            friendAdapter.q(friends.take(maxFriendCount).filterNotNull().map {
                IntimateFriendComponent.IntimateFriendModel(it.intimateUser?.avatar, it.relationshipIcon, it.relationShip)
            })
        }
    }

    private fun onFriendClick() {
        openIntimateEntry()
    }
}
