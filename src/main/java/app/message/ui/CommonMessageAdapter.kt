/*
 * Binds general message rows: each row keeps a link on its item view, a user ID on its avatar, and
 * either an image or an action button in the action slot. Item clicks build a tag URL from the
 * clicked view's String tag, while item actions route that tag directly as a deep link.
 * Follow-type buttons get a FollowClickListener that asks the listener to follow the user. On
 * success it switches the button to following only if the row still shows that user, and it marks
 * the model as followed so later binds show FOLLOWING.
 */
package app.message.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.message.model.GeneralMessageModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import app.holder.MessageHolder
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import app.network.ResponseCallback
import imageloader.ImageLoader

/**
 * The listener comes from the constructor and may be null, in which case follow taps send no
 * request.
 */
class CommonMessageAdapter(listener: MessageListAdapter.Listener?) : MessageAdapter<MessageHolder, GeneralMessageModel>() {

    var listener: MessageListAdapter.Listener? = listener
        private set

    companion object {

        /**
         * Values passed to setButtonState; any other value only applies the round style and leaves
         * the click flags and text as they were.
         */
        private const val STATE_FOLLOW = 1

        private const val STATE_FOLLOWING = 2

        private const val STATE_NORMAL = 4

        /**
         * Read-only access to STATE_FOLLOWING, used both when binding already-followed users and
         * after a follow succeeds.
         */
        val followingState: Int
            get() = STATE_FOLLOWING
    }

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        openTag(v)

    }

    private fun openTag(v: View) {
        // Views without a String tag are ignored; the tag is turned into a tag page URL by
        // DeepLinks.getTagUrl before routing.
        val tag: String = v.tag as? String ?: return
        DeeplinkRouter.open(v.context, DeepLinks.getTagUrl(tag))
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        // Unlike onItemClick, the tag itself is routed, so it must already be a full link; a
        // non-String tag does nothing.
        val tag: String = v.tag as? String ?: return
        DeeplinkRouter.open(v.context, tag)
    }

    override fun onBindViewHolder(holder: MessageHolder, model: GeneralMessageModel) {
        super.onBindViewHolder(holder, model)
        // The action URL and user ID are stored as view tags so click handlers can read them from
        // the view alone; a null user leaves the avatar tag null.
        holder.itemView.tag = model.actionUrl
        holder.avatarImg.tag = model.user?.userID
        bindImage(holder, model)
    }

    // An image takes the action slot; without one the button is shown instead
    private fun bindImage(holder: MessageHolder, model: GeneralMessageModel) {
        val imgUrl = model.image
        // A null or empty image falls through to bindButton, which then decides whether the action
        // container stays visible.
        if (imgUrl.isNullOrEmpty()) {
            holder.imageView.visibility = View.GONE
            bindButton(holder, model)
        } else {
            holder.actionContainer.visibility = View.VISIBLE
            holder.imageView.visibility = View.VISIBLE
            holder.button.visibility = View.GONE
            ImageLoader.with(holder.imageView).load(model.image).into(holder.imageView)
        }
    }

    private fun bindButton(holder: MessageHolder, model: GeneralMessageModel) {
        // Each branch sets container and button visibility explicitly, so a recycled holder never
        // keeps the layout of an earlier row.
        if (model.button != null) {
            holder.actionContainer.visibility = View.VISIBLE
            holder.button.visibility = View.VISIBLE
            // Button type 2 is a follow button
            if (model.button?.type == 2) {
                // A missing user counts as not followed, so the button shows FOLLOW.
                val isFollowed = model.user?.isFollowed == true
                if (isFollowed) {
                    setButtonState(holder.button, followingState)
                } else {
                    setButtonState(holder.button, STATE_FOLLOW)
                }
                // A new listener is made on every bind so that the click captures this row's model
                // and holder.
                holder.button.listener = FollowClickListener(model, holder, this)
            } else {
                setButtonState(holder.button, STATE_NORMAL)
                // With no text the button is hidden, although the action container stays visible.
                if (TextUtils.isEmpty(model.button?.value)) {
                    holder.button.visibility = View.GONE
                } else {
                    holder.button.text = model.button?.value
                    holder.button.setOnClickListener(null)
                }
            }
        } else {
            // Neither image nor button: the whole action slot is hidden.
            holder.actionContainer.visibility = View.GONE
            holder.button.visibility = View.GONE
        }
    }

    override fun createMessageHolder(parent: ViewGroup): MessageHolder {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        val holder = MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_common, parent, false))
        holder.itemView.setBackgroundResource(R.drawable.bg_comment_item)
        return holder
    }


    /**
     * Public so FollowClickListener can switch the button after a follow succeeds. FOLLOWING is
     * shown disabled and not clickable, while STATE_NORMAL keeps whatever text the caller sets.
     */
    fun setButtonState(btn: QuasaToButton, state: Int) {
        // The cast requires the button to sit in a FrameLayout, else it throws ClassCastException;
        // the same params are set back at the end.
        val params = btn.layoutParams as FrameLayout.LayoutParams
        btn.style = QuasaToButton.ButtonStyle.getStyleRound()
        when (state) {
            STATE_FOLLOW -> {
                btn.clickAble = true
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(R.string.FOLLOW)
            }
            STATE_FOLLOWING -> {
                btn.clickAble = false
                btn.isEnabled = false
                btn.text = ResourceUtils.getString(R.string.FOLLOWING)
            }
            STATE_NORMAL -> {
                btn.clickAble = true
                btn.isEnabled = true
            }
        }
        btn.layoutParams = params
    }

    /**
     * Holds the model and holder from the bind; because holders are recycled, the key_id tag shows
     * whether the holder still belongs to this user when the response arrives.
     */
    private class FollowClickListener(private val model: GeneralMessageModel, private val holder: MessageHolder, private val adapter: CommonMessageAdapter) : QuasaToButton.ClickListener {

        override fun onClick(view: View) {
            val userID = model.user?.userID
            // Remember which user this row was bound to when the request started
            holder.itemView.setTag(R.id.key_id, userID)
            // The message type and user ID go to the listener, which performs the follow and
            // reports back through this callback.
            adapter.listener?.onFollowUser(model.type, userID, object : ResponseCallback<FollowResponseBean>() {
                override fun onComplete() {

                }

                override fun onNetError(tr: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                }

                // A server message is shown when present, otherwise a generic follow-failure text.
                override fun onFailure(code: Int, message: String?) {
                    if (message.isNullOrEmpty()) {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.follow_fail))
                    } else {
                        ToastUtils.showShort(message)
                    }
                }

                override fun onSuccess(bean: FollowResponseBean?) {
                    // A null body changes neither the button nor the model.
                    if (bean == null) {
                        return
                    }
                    // Only update the button if the row still shows the same user
                    if (userID == holder.itemView.getTag(R.id.key_id)) {
                        adapter.setButtonState(holder.button, followingState)
                        holder.button.setOnClickListener(null)
                    }
                    // The model is updated even if the row has moved on, so a later bind of this
                    // model shows FOLLOWING.
                    model.user?.isFollowed = true
                }
            })
        }
    }
}
