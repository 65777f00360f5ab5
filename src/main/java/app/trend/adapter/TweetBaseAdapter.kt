/*
 * Shared row logic for tweet and nearby-user cards: subclasses supply the holder layout, and this
 * class wires listeners, binds, logs exposure and handles follow and unfollow. Listeners are
 * attached once per holder and read the current item from the R.id.key_model tag that
 * onBindViewHolder puts on each view, so a reused holder acts on the item it was last bound to.
 * Exposure is reported on the IO scheduler the first time a row is attached on screen. For
 * TweetUserViewModel items, each music record is also logged as a show event.
 */
package app.trend.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.session.UserManager
import app.util.collections.ParamMap
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import androidx.appcompat.app.AlertDialog as SMAlertDialog
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TweetUserMusicViewModel
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.trend.viewholder.NearbyUserViewHolder
import com.lorrenia.quasato.user.tourist.LoginGuard
import schedulers.IoScheduler
import delegates.AdapterDelegate
import analytics.AnalyticsTracker
import image.ImageLoader

abstract class TweetBaseAdapter<VH : NearbyUserViewHolder, M : TrendBaseTweetViewModel>(
    private var interaction: TweetInteraction?,
    private val extraLogParams: Map<String, Any>?
) : AdapterDelegate<VH, M>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): VH {
        val viewHolder = createViewHolder(viewGroup)
        // Avatar taps and user-container taps both track the click and call onNameClick. Taps on
        // the user name text call onMoreClick, which reports through onAvatarClick.
        viewHolder.imgUserIcon.setOnClickListener {
            onAvatarClick(this, viewHolder, viewHolder.imgUserIcon)
        }
        viewHolder.userContainer.setOnClickListener { onNameClick(this, viewHolder, viewHolder.userContainer) }
        viewHolder.txtUserName.setOnClickListener { onMoreClick(this, viewHolder.txtUserName) }
        viewHolder.tvFollow.setOnClickListener { onFollowClick(this, viewHolder, viewHolder.tvFollow) }
        return viewHolder
    }

    abstract override fun createViewHolder(viewGroup: ViewGroup): VH

    /** The page and source names a subclass's rows log under. */
    open fun getESourceName(): String? = null

    open fun getSourceName(): String = ""

    /** The list asks for a holder here: listeners go on in onCreateViewHolder, around the subclass's createViewHolder. */
    override fun getViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)

    /**
     * The click handlers read back these tags, so every tapped view must be tagged with the
     * current item.
     */
    override fun onBindViewHolder(viewHolder: VH, item: M) {
        viewHolder.itemView.setTag(R.id.key_model, item)
        viewHolder.imgUserIcon.setTag(R.id.key_model, item)
        viewHolder.txtUserName.setTag(R.id.key_model, item)
        viewHolder.tvFollow.setTag(R.id.key_model, item)
        viewHolder.rccList.setTag(R.id.key_model, item)
        viewHolder.userContainer.setTag(R.id.key_model, item)
        viewHolder.bind(item)
    }

    /**
     * Same below-screen test as the other feed cards. With screenHeight 1920 and visibleBottom
     * 1800, a row at y 2000 with height 300 returns without setting isShow, so a later attach can
     * still report it.
     */
    override fun onViewAttached(viewHolder: VH, item: M) {
        if (!item.isShow) {
            val location = intArrayOf(0, 0)
            viewHolder.itemView.getLocationInWindow(location)
            val viewHeight = viewHolder.itemView.height
            if ((location[1] >= ScreenUtils2.screenHeight() && location[1] + viewHeight >= ScreenUtils2.visibleBottom())) {
                return
            }
            // isShow is set before the IO task runs, so a second attach does not schedule a second
            // report even if the first has not run yet.
            item.isShow = true
            IoScheduler.io().scheduleDirect {
                reportExposure(this, viewHolder, item)
            }
        }
    }

    /**
     * Log params, including adapterPosition, are read on the IO thread when the task runs, not at
     * attach time.
     */
    private fun reportExposure(holder: TweetBaseAdapter<VH, M>, viewHolder: VH, item: M) {
        holder.interaction?.onExposed(holder.buildLogParams(viewHolder, item))
        if (item is TweetUserViewModel) {
            item.records?.let { records ->
                holder.reportMusicRecords(records)
            }

        }
    }

    /**
     * Each record logs its own show event with its index in the list, starting at 0.
     */
    private fun reportMusicRecords(records: List<TweetUserMusicViewModel>?) {
        records?.forEachIndexed { index, tweetUserMusicViewModel ->
            trackRecordingItem(tweetUserMusicViewModel, index)
        }
    }

    private fun trackNearbyUser(viewHolder: VH, item: M) {
        AnalyticsTracker.getInstance().logClick("nearby", "user", null, buildLogParams(viewHolder, item))
    }

    @SuppressLint("InflateParams")
    private fun showUnfollowDialog(context: Context?, item: M?, viewHolder: VH?) {
        // Any null argument, or a model without a user, returns without showing a dialog.
        if (context == null || item == null || viewHolder == null) {
            return
        }
        // Params are taken when the dialog opens, so the index logged on unfollow is the row's
        // position at that moment.
        val logParams = buildLogParams(viewHolder, item)
        val userModel = item.user ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_profile_unfollow, null)
        val smAlertDialog = SMAlertDialog.Builder(context).setView(dialogView).create()
        val avatarView = dialogView.findViewById<ImageView>(R.id.avatar)

        ImageLoader.with(context)
            .load(userModel.avatar)
            .transform(k_2()).dontAnimate().into(avatarView)

        val unfollowNameText = dialogView.findViewById<TextView>(R.id.text_unfollow_name)
        unfollowNameText.text =
            ResourceUtils.formatText(ResourceUtils.getString(R.string.unFollow) + userModel.stageName + "?")
        // Unfollow updates the model and the button first, then tells the interaction, then closes
        // the dialog. Cancel only closes it.
        dialogView.findViewById<View>(R.id.btn_unfollow).setOnClickListener {
            item.user?.isFollowed = false
            viewHolder.tvFollow.setFollow(false)
            interaction?.onUnfollow(userModel.userID, logParams)
            smAlertDialog.cancel()
        }
        dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            smAlertDialog.cancel()
        }

        smAlertDialog.show()
    }

    /**
     * sm_id and user_id are present only when the item has a tweetId or a user. Extras go in last,
     * so on a shared key the extra value is the one put last.
     */
    private fun buildLogParams(viewHolder: VH, item: M?): Map<String, Any> {
        val logParams = ParamMap<String, Any>()
        logParams.put("index", viewHolder.adapterPosition)
        if (item != null) {
            item.tweetId?.let {
                logParams.put("sm_id", it)
            }
        }
        if (item != null) {
            item.user?.let {
                logParams.put("user_id", it.userID)
            }
        }

        extraLogParams?.let {
            logParams.putAll(it)
        }
        return logParams
    }

    /**
     * Only a TrendBaseTweetViewModel tag is returned, and the cast to M is unchecked. Any other
     * tag value, or none, gives null.
     */
    private fun getModelFromTag(view: View, tag: Int): M? {
        var item = view.getTag(tag)
        return if (item is TrendBaseTweetViewModel) {
            item as M
        } else {
            null
        }
    }

    private fun onAvatarClick(holder: TweetBaseAdapter<VH, M>, viewHolder: VH, v: View) {
        holder.getModelFromTag(v, R.id.key_model)?.let { item ->
            holder.trackNearbyUser(viewHolder, item)
            holder.interaction?.onNameClick(v.context, item.user?.userID)
        }
    }

    private fun onNameClick(holder: TweetBaseAdapter<VH, M>, viewHolder: VH, v: View) {
        holder.getModelFromTag(v, R.id.key_model)?.let { item ->
            holder.trackNearbyUser(viewHolder, item)
            holder.interaction?.onNameClick(v.context, item.user?.userID)
        }
    }

    private fun onMoreClick(holder: TweetBaseAdapter<VH, M>, v: View) {
        holder.getModelFromTag(v, R.id.key_model)?.let { item ->
            holder.interaction?.onAvatarClick(v.context, item.user?.userID)
        }
    }

    /**
     * Tourists are sent to login instead of following. For a signed-in user, a row without a
     * userID returns; a followed user gets the unfollow dialog; otherwise the model and button
     * switch to followed before onFollow is called.
     */
    private fun onFollowClick(holder: TweetBaseAdapter<VH, M>, viewHolder: VH, v: View) {
        if (UserManager.isTourist()) {
            LoginGuard(v.context).requestLogin(true, "")
        } else {
            holder.getModelFromTag(v, R.id.key_model)?.let { item ->
                val context = v.context
                val userID = item.user?.userID ?: return
                val logParams = holder.buildLogParams(viewHolder, item)
                if (item.user?.isFollowed == true) {
                    holder.showUnfollowDialog(context, item, viewHolder)
                } else {
                    item.user?.isFollowed = true
                    viewHolder.tvFollow.setFollow(true)
                    holder.interaction?.onFollow(userID, logParams)
                }
            }
        }
    }

    /**
     * Missing music, user or recording fields are logged as empty strings rather than left out.
     */
    private fun trackRecordingItem(item: TweetUserMusicViewModel, index: Int) {
        AnalyticsTracker.getInstance().logShow(
            "nearby",
            "user",
            null,
            MapUtils.of(
                "user_id",
                item.music?.user?.userID ?: "",
                "index",
                index,
                "recording_id",
                item.music?.recording?.id ?: "",
                "media_type",
                item.music?.recording?.media_type ?: ""
            )
        )
    }

    /**
     * Rows report exposure, profile taps and follow changes through this interface. Every call
     * goes through the nullable interaction, so a null interaction makes them no-ops.
     */
    interface TweetInteraction {
        fun onExposed(logParams: Map<String, Any>)
        fun onAvatarClick(context: Context, userID: String?)
        fun onNameClick(context: Context, userID: String?)
        fun onFollow(userID: String, logParams: Map<String, Any>)
        fun onUnfollow(userID: String?, logParams: Map<String, Any>)
    }
}
