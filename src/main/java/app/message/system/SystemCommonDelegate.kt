/*
 * Binds a general system message row and picks its trailing control from model.styleType: 1 an
 * action button, 2 a cover image, 3 a follow button, 4 a join button, any other value hides the
 * control container. Binding sets the row tag to cDeeplink or else actionUrl, which both click
 * handlers pass to the listener's onAvatarClick. setButtonState applies the look for the four
 * state constants. The follow path calls the listener's onFollowUser and updates the button only
 * if the holder still shows the same user when the reply arrives.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.account.AccountManager2
import app.analytics.AnalyticsTracker
import app.holder.SystemCommonHolder
import app.image.ImageLoader
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import app.network.ResponseCallback
import app.router.LinkRouter
import app.session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.message.model.system.SystemCommonModel
import com.lorrenia.quasato.user.model.FollowResponseBean

class SystemCommonDelegate(
    private var listener: MessageListAdapter.Listener?
) : MessageAdapter<SystemCommonHolder, SystemCommonModel>() {
    /**
     * Button states read by setButtonState; only stateFollowing is public, the other three are
     * used inside this class alone.
     */
    private val stateFollow = 1
    val stateFollowing = 2
    private val stateJoin = 3
    private val stateNone = 4

    override fun createViewHolder2(parent: ViewGroup): SystemCommonHolder {
        // With a null parent the root's XML layout params are not applied to the inflated view.
        return SystemCommonHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_system_message_read, null, false)
        )
    }

    /**
     * A row click and an action both forward the row tag to onAvatarClick, provided the tag is a
     * String.
     */
    override fun onItemClick(v: View) {
        super.onItemClick(v)
        (v.tag as? String)?.let { recordingId ->
            listener?.onAvatarClick(recordingId)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.let { recordingId ->
            listener?.onAvatarClick(recordingId)
        }
    }

    override fun getTrackingId(model: SystemCommonModel?): String? {
        // cDeeplink wins when set; otherwise actionUrl, and null if both are null or the model is
        // null.
        return model?.cDeeplink ?: model?.actionUrl
    }

    override fun onBindViewHolder(
        holder: SystemCommonHolder,
        model: SystemCommonModel
    ) {
        super.onBindViewHolder(holder, model)
        // The row tag follows the same cDeeplink-then-actionUrl order as getTrackingId, while
        // contentView gets actionUrl alone.
        holder.itemView.tag = model.cDeeplink ?: model.actionUrl
        holder.contentView.tag = model.actionUrl
        // Only isRead == true gives the read background; null is shown as unread.
        if (model.isRead == true) {
            holder.itemView.setBackgroundResource(R.drawable.bg_comment_item)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.system_unread_item_bg_clicked_gray)
        }
        // A null flag hides the space line, as false does.
        if (model.isShowSpaceLine == true) {
            holder.spaceLine.visibility = View.VISIBLE
        } else {
            holder.spaceLine.visibility = View.GONE
        }
        // Seconds are turned into milliseconds before formatting, e.g. 5 becomes 5000.
        holder.timeStamp.text =
            DateFormatter.format(model.updateTime?.let { it * 1000 }, DateFormatType.MM_DD_HH_MM_EN.value)
        bindStyle(holder, model)
    }

    private fun bindStyle(holder: SystemCommonHolder, model: SystemCommonModel) {
        // The round style is set on every bind before branching, so each style type starts from
        // it.
        holder.actionButton.setStyle(QuasaToButton.ButtonStyle.getStyleRound())
        // Example: styleType 3 goes to the follow button; 0 or 5 hide the whole container.
        when (model.styleType) {
            1 -> bindActionButton(holder, model)
            2 -> bindCover(holder, model)
            3 -> bindFollowButton(holder, model)
            4 -> bindJoinButton(holder, model)
            else -> holder.actionContainer.visibility = View.GONE
        }
    }

    /**
     * 显示操作按钮
     */
    private fun bindActionButton(holder: SystemCommonHolder, model: SystemCommonModel) {
        // Both a target URL and a label are needed; if either is null or empty the container is
        // hidden and nothing else is bound.
        if (model.actionUrl.isNullOrEmpty() || model.buttonValue.isNullOrEmpty()) {
            holder.actionContainer.visibility = View.GONE
            return
        }
        holder.actionContainer.visibility = View.VISIBLE
        holder.coverImage.visibility = View.GONE
        holder.actionButton.visibility = View.VISIBLE
        holder.actionButton.text = model.buttonValue
        // actionUrl is read when the button is clicked, not when it is bound.
        holder.actionButton.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                model.actionUrl?.let { recordingId ->
                    listener?.onAvatarClick(recordingId)
                }
            }
        })
        setButtonState(holder.actionButton, stateNone)
    }

    /**
     * 显示封面图片
     */
    private fun bindCover(holder: SystemCommonHolder, model: SystemCommonModel) {
        holder.actionContainer.visibility = View.VISIBLE
        holder.actionButton.visibility = View.GONE
        // The button is hidden and its view click listener cleared while the cover image takes its
        // place.
        holder.actionButton.setOnClickListener(null)
        holder.coverImage.visibility = View.VISIBLE
        ImageLoader.with(holder.itemView.context)
            .load(model.recordingCover)
            .into(holder.coverImage)
        holder.coverImage.setOnClickListener { onCoverClick(holder, model, it) }
    }

    private fun onCoverClick(holder: SystemCommonHolder, model: SystemCommonModel, view: View) {
        // Tapping the cover opens the recording by recordingId through LinkRouter.
        LinkRouter.openRecording(holder.context, model.recordingId)
    }

    /**
     * 显示关注按钮
     */
    private fun bindFollowButton(holder: SystemCommonHolder, model: SystemCommonModel) {
        holder.actionContainer.visibility = View.VISIBLE
        holder.coverImage.visibility = View.GONE
        holder.actionButton.visibility = View.VISIBLE
        // Followed users show the disabled following state; others show the enabled follow state.
        setButtonState(holder.actionButton, if (model.isFollowed == true) stateFollowing else stateFollow)
        if (model.isFollowed == true) {
            holder.actionButton.setOnClickListener(null)
        } else {
            holder.actionButton.setListener(object : QuasaToButton.ClickListener {
                override fun onClick(view: View) {
                    // The current user id is read at click time and used by the analytics call in
                    // either outcome.
                    val currentId = UserManager.getUserId()
                    val userId = model.followUserId
                    // The followed user's id is stored on the row under key_id, so the success
                    // callback can tell whether the holder was rebound to another user before the
                    // reply arrived.
                    holder.itemView.setTag(R.id.key_id, userId)
                    listener?.onFollowUser(
                        model.type,
                        userId,
                        object : ResponseCallback<FollowResponseBean>() {
                            override fun onApiError(code: Int, message: String?) {
                                // Shows the server message, or the generic follow-failure text
                                // when it is null or empty, then records a failed follow.
                                ToastUtils.showShort(
                                    if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.follow_fail) else message
                                )
                                AnalyticsTracker.getInstance().trackFollow(
                                    AccountManager2.getInstance().getIsNewUser(),
                                    AccountManager2.getInstance().getFollowState(),
                                    currentId,
                                    userId,
                                    false
                                )
                            }

                            override fun onNetError(tr: Throwable) {
                                // Network errors show only a toast and record no follow event.
                                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                            }

                            override fun onFinish() {
                                // do nothing
                            }

                            override fun onSuccess(bean: FollowResponseBean?) {
                                // A null body changes nothing and records nothing.
                                if (bean == null) {
                                    return
                                }
                                // Example: if the row was rebound to user B while following A, the
                                // tag holds B, so A's success leaves the button alone; A's model
                                // is still marked followed.
                                if (userId == holder.itemView.getTag(R.id.key_id)) {
                                    setButtonState(holder.actionButton, stateFollowing)
                                    holder.actionButton.setOnClickListener(null)
                                }
                                model.isFollowed = true
                                AnalyticsTracker.getInstance().trackFollow(
                                    AccountManager2.getInstance().getIsNewUser(),
                                    AccountManager2.getInstance().getFollowState(),
                                    currentId,
                                    userId,
                                    true
                                )
                            }
                        }
                    )
                }
            })
        }
    }

    /**
     * 显示加入按钮
     */
    private fun bindJoinButton(holder: SystemCommonHolder, model: SystemCommonModel) {
        holder.actionContainer.visibility = View.VISIBLE
        holder.coverImage.visibility = View.GONE
        holder.actionButton.visibility = View.VISIBLE
        // Unlike the action button, join shows even when actionUrl is null; a click then does
        // nothing.
        holder.actionButton.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                model.actionUrl?.let { recordingId ->
                    listener?.onAvatarClick(recordingId)
                }
            }
        })
        // The label is set through stateJoin after the listener is attached.
        setButtonState(holder.actionButton, stateJoin)
    }

    /**
     * Sets enablement and label for a state; unknown states change nothing. The layout params are
     * cast to FrameLayout params and set back unchanged, so the button must sit in a FrameLayout
     * or the cast throws.
     */
    fun setButtonState(btn: QuasaToButton, state: Int) {
        val params = btn.layoutParams as FrameLayout.LayoutParams
        when (state) {
            stateFollow -> {
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(R.string.FOLLOW)
            }
            stateFollowing -> {
                btn.setClickAble(false)
                btn.isEnabled = false
                btn.text = ResourceUtils.getString(R.string.FOLLOWING)
            }
            stateJoin -> {
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(R.string.join)
            }
            // stateNone leaves the text as it is, keeping the label set by the caller.
            stateNone -> {
                btn.setClickAble(true)
                btn.isEnabled = true
            }
            else -> {
                // do nothing
            }
        }
        btn.layoutParams = params
    }

}
