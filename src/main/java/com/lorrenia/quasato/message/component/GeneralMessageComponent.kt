/*
 * Binds a general notification row on top of BaseComponent's common holder, storing the action URL
 * and user ID in view tags so the item and avatar click handlers can open them. The right side
 * shows a cover image if the model has one; otherwise the button model picks a follow button (type
 * 2), a text button, or hides the area. A follow click goes through the adapter's MessageListener
 * with a callback. On success, the callback marks the model's user as followed and updates the
 * button only if the holder still shows the same user.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageCommonHolder
import com.lorrenia.quasato.message.model.GeneralMessageModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.starmakerapp.R

import network.ApiSubscriber
import router.CommunityRouter
import router.DeepLinkRouter

class GeneralMessageComponent(var listener: MessageLegoAdapter.MessageListener? = null) : BaseComponent<MessageCommonHolder, GeneralMessageModel>() {

    companion object {
        private val STATE_FOLLOW = 1
        val STATE_FOLLOWING: Int = 2
        private val STATE_CUSTOM = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageCommonHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.u8, parent, false)
        return MessageCommonHolder(view).apply {
            itemView.setBackgroundResource(R.drawable.s)
        }
    }

    override fun onBindData(holder: MessageCommonHolder, model: GeneralMessageModel) {
        super.onBindData(holder, model)
        // onItemClicked and onAvatarClicked read these tags back from the clicked view; a null
        // userID or actionUrl makes the safe cast fail, so that click does nothing.
        holder.itemView.tag = model.actionUrl
        holder.avatarImg.tag = model.user?.userID
        switchState(holder, model)
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkRouter.openLink(v.context, CommunityRouter.buildUserUrl(it))
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let {
            DeepLinkRouter.openLink(v.context, it)
        }
    }

    private fun switchState(holder: MessageCommonHolder, model: GeneralMessageModel) {
        // A non-empty image takes priority over any button; for example, image "" falls through to
        // bindButtonState.
        if (model.image.isNullOrEmpty()) {
            holder.rightCover.visibility = View.GONE
            bindButtonState(holder, model)
        } else {
            holder.rightContainer.visibility = View.VISIBLE
            holder.rightCover.visibility = View.VISIBLE
            holder.rightBtn.visibility = View.GONE
            // Only load the cover while the view's context is still usable
            val requestManager: RequestManager? = if (holder.rightCover.context.isContextValid()) Glide.with(holder.rightCover) else null
            requestManager?.load(model.image)?.into(holder.rightCover)
        }
    }

    private fun bindButtonState(holder: MessageCommonHolder, model: GeneralMessageModel) {
        model.button?.apply {
            holder.rightContainer.visibility = View.VISIBLE
            holder.rightBtn.visibility = View.VISIBLE
            // Type 2 is the follow button; a null user counts as not followed, so it shows the
            // follow label.
            if (this.type == 2) {
                if (model.user?.isFollowed ?: false) {
                    switchRightBtnState(holder.rightBtn, STATE_FOLLOWING)
                } else {
                    switchRightBtnState(holder.rightBtn, STATE_FOLLOW)
                }
                // A new listener holding this model and holder replaces the previous one on every
                // bind.
                holder.rightBtn.listener = (FollowClickListener(model, holder, this@GeneralMessageComponent))
            } else {
                // Any other type gets the custom style with the server-given label. An empty value
                // hides the button while the container stays visible.
                switchRightBtnState(holder.rightBtn, STATE_CUSTOM)
                if (this.value.isNullOrEmpty()) {
                    holder.rightBtn.visibility = View.GONE
                } else {
                    holder.rightBtn.setText(this.value)
                    holder.rightBtn.setOnClickListener(null)
                }
            }
        }
                ?: run {
                    holder.rightContainer.visibility = View.GONE
                    holder.rightBtn.visibility = View.GONE
                }
    }

    fun switchRightBtnState(btn: QuasaToButton, state: Int) {

        // This cast requires the button's parent to use FrameLayout params and throws otherwise.
        // The params are captured before setStyle and set back at the end, so the button ends with
        // the same params object it had on entry.
        val layoutParams =  btn.layoutParams as FrameLayout.LayoutParams

        btn.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        when (state) {
            STATE_FOLLOW -> {
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.text = ResourceUtils.getString(ResourceR.string.j)
            }
            // Disabled and not clickable, so a followed user cannot be followed again from this
            // row.
            STATE_FOLLOWING -> {
                btn.setClickAble(false)
                btn.isEnabled = false
                btn.text = ResourceUtils.getString(ResourceR.string.k)
            }
            // The label is left unchanged here; bindButtonState sets it from the button's value.
            STATE_CUSTOM -> {
                btn.setClickAble(true)
                btn.isEnabled = true
            }
        }
        btn.layoutParams = layoutParams
    }

    class FollowClickListener(private val model: GeneralMessageModel, private val holder: MessageCommonHolder, private val component: GeneralMessageComponent) : QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            val user = model.user?.userID
            // The requested user ID is saved on the row so FollowCallback can later tell whether
            // the holder was rebound to a different user.
            holder.itemView.setTag(R.id.bl, user)
            val callback = FollowCallback(user, holder, component, model)
            // The request is sent only if a listener was supplied; otherwise the click has no
            // effect.
            component.listener?.onFollowRequest("social_notificationgeneralmessage_follow_click", model.type, user, callback)
        }

        class FollowCallback(private val userID: String?, private val holder: MessageCommonHolder, private val component: GeneralMessageComponent, private val model: GeneralMessageModel) : ApiSubscriber<FollowResponseBean>() {
            override fun onFinish() {}

            override fun onSuccess(entity: FollowResponseBean) {
                // Skip the button update if the holder was rebound to another user meanwhile
                if (userID == holder.itemView.getTag(R.id.bl)) {
                    component.switchRightBtnState(holder.rightBtn, STATE_FOLLOWING)
                    holder.rightBtn.setOnClickListener(null)
                }
                // The model is updated even when the holder has moved on, so a later rebind of
                // this model shows the following state.
                this.model.user?.isFollowed = true
            }

            override fun onNetError(tr: Throwable) {
                // A network failure shows a fixed string resource, while an API error shows the
                // server's message as is.
                ToastUtils.showToast(ResourceUtils.getString(ResourceR.string.ML))
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.showToast(message)
            }
        }
    }
}
