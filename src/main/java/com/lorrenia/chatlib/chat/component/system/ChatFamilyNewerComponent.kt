/*
 * Renders a chat cell that introduces a family newcomer. It shows a blurred copy of the sender's
 * avatar as a background, plus the animated avatar, the name, the message text and an optional
 * welcome button. Clicks on the welcome button go to the SvgaCallback passed in, and taps on the
 * avatar open the sender's profile. The model fills its fields in update from SayHelloEntity
 * content. Concrete subclasses choose the model class and the side.
 */
package com.lorrenia.chatlib.chat.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.SayHelloEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserManager
import blur.BlurTransformation
import callback.SvgaCallback

abstract class ChatFamilyNewerComponent<M : ChatFamilyNewerComponent.ChatFamilyNewerModel>(
    val interaction: SvgaCallback?
) : BaseCellComponent<ChatFamilyNewerComponent.ViewHolder, M>(){
    /**
     * attachToRoot is false so the inflater only uses the parent for layout params; the list that
     * owns the holder attaches the view itself.
     */
    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_item_family_newer, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        holder.let {
            // Only load the blurred background while the view's context is still alive
            (if (it.ivAvatarBlur.context.isContextAlive()) Glide.with(it.ivAvatarBlur) else null).let {
                // Each call in the chain is null-aware, so when no request manager was created
                // nothing is loaded at all.
                it?.load(model.senderAvatar)?.transform(
                    BlurTransformation(
                        context = holder.ivAvatarBlur.context,
                        blurRadius = 10,
                        downSampling = 10,
                    )
                )?.into(holder.ivAvatarBlur)
            }

            // The same senderAvatar URL feeds both the blurred background and this animated
            // avatar.
            it.avAvatar.loadAnimatedAvatar(model.senderAvatar)
            it.tvName.text = model.senderName
            it.tvMessage.text = model.text
            // The welcome button is only offered on messages from other users
            if(model.senderStarId != UserManager.currentStarId()){
                it.tvWelcome.visibility = View.VISIBLE
                it.tvWelcome.text = model.button
                // The whole model is handed to the callback, so the receiver can read its button
                // text and link fields.
                it.tvWelcome.setOnClickListener { _->
                    interaction?.onItemClick(model)
                }
            }else{
                // Hiding it here also resets a recycled cell that showed the button for another
                // sender's message.
                it.tvWelcome.visibility = View.GONE
            }
            it.avAvatar.setOnClickListener {
                // The profile opens for any sender, including the current user, since this
                // listener is set outside the sender check.
                ChatUtils.openUserProfile(it.context,model.senderStarId)
            }
        }
        // The flag goes from false to true on the first bind and is never reset here.
        if(!model.bound){
            model.bound = true
        }
    }


    open class ChatFamilyNewerModel : MessageModel(){
        @JvmField
        var title: String? = null

        @JvmField
        var text: String? = null

        @JvmField
        var button: String? = null

        @JvmField
        var deeplink: String? = null

        @JvmField
        var actionUrl: String? = null

        /**
         * Unlike the other fields this one is not exposed as a Java field; only onBindContent
         * writes it.
         */
        var bound: Boolean = false

        /**
         * Fields are copied only when the content is a SayHelloEntity; any other or null content
         * leaves the previous values untouched.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content as? SayHelloEntity)?.let {
                title = it.title
                text = it.text
                button = it.button
                deeplink = it.deeplink
                actionUrl = it.actionUrl
            }
        }
    }

    /**
     * Each view is looked up by its id through bindView on first access.
     */
    class  ViewHolder(itemView: View): BaseCellComponent.BaseCellHolder(itemView){
        val ivAvatarBlur: ImageView by bindView(R.id.iv_avatar_blur)
        val avAvatar: AvatarView by bindView(R.id.av_avatar)
        val tvName: TextView by bindView(R.id.tv_name)
        val tvMessage: TextView by bindView(R.id.tv_message)
        val tvWelcome: TextView by bindView(R.id.tv_welcome)
    }
}
