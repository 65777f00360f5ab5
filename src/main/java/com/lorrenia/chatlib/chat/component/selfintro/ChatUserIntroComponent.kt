/*
 * Renders a chat cell for a user's self-introduction: text, gender icon, level, recording and
 * photo counts, plus welcome and ask buttons when isSelf() is false. The model copies these values
 * from a MissiveEntity whose content is a ChatUserIntroEntity. The component creates a holder once
 * in createContentViewHolder, then onBindContent rewrites every view from the model. The button
 * listeners read holder.model when clicked, so they always act on the model currently bound to
 * that holder.
 */
package com.lorrenia.chatlib.chat.component.selfintro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatUserIntroEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.view.UserLevelView
import op.BucketViewModel

abstract class ChatUserIntroComponent<M : ChatUserIntroComponent.ChatUserIntroModel>(val userIntroInteraction: BucketViewModel?) :
    BaseCellComponent<ChatUserIntroComponent.ViewHolder, M>() {
    override fun getContentBackGround(): Int? {
        // The bubble background depends only on message direction.
        return if (isSelf()) R.drawable.P else R.drawable.N
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.d0, parent, false)
        )
        // Listeners and the button row are set up once, when the holder is created, so a self
        // holder never gets them; it keeps whatever visibility the inflated layout gives the row.
        if (!isSelf()) {
            holder.tvWelcome.setOnClickListener {
                // If no model is bound yet, the click is ignored.
                val model = holder.model ?: return@setOnClickListener
                userIntroInteraction?.onWelcome(model)
            }
            holder.tvAsk.setOnClickListener {
                val model = holder.model ?: return@setOnClickListener
                userIntroInteraction?.onAsk(model)
            }
            holder.lytButtonControl.visibility = View.VISIBLE
        }
        return holder
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        holder.tvContent.text = model.text

        // The tag row is hidden only when nothing would appear in it. For example, gender 0 with
        // all counts and the level at 0 gives GONE.
        if (model.gender == 1 || model.gender == 2
            || model.recordingNum != 0 || model.photoNum != 0
            || model.userLevel != 0
        ) {
            holder.lytUserTags.visibility = View.VISIBLE
        } else {
            holder.lytUserTags.visibility = View.GONE
        }

        holder.levelView.setUserLevel(model.userLevel)

        // Gender 1 and 2 each get their own icon; any other value hides the icon.
        when (model.gender) {
            1 -> {
                holder.ivGender.visibility = View.VISIBLE
                holder.ivGender.setImageResource(com.lorrenia.quasato.general.R.drawable.j0)
            }
            2 -> {
                holder.ivGender.visibility = View.VISIBLE
                holder.ivGender.setImageResource(com.lorrenia.quasato.general.R.drawable.D0)
            }
            else -> holder.ivGender.visibility = View.GONE
        }

        // Only positive counts are shown. For example, 3 shows "3", and 0 hides the label.
        if (model.recordingNum > 0) {
            holder.tvRecordCount.text = model.recordingNum.toString()
            holder.tvRecordCount.visibility = View.VISIBLE
        } else {
            holder.tvRecordCount.visibility = View.GONE
        }

        if (model.photoNum > 0) {
            holder.tvPhotoCount.text = model.photoNum.toString()
            holder.tvPhotoCount.visibility = View.VISIBLE
        } else {
            holder.tvPhotoCount.visibility = View.GONE
        }

        // The flag lives on the model rather than the holder, so it stays set across view
        // recycling once the model has been bound.
        if (!model.shown) {
            model.shown = true
        }
    }

    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        val lytCard by bindView<LinearLayout>(R.id.N7)
        val tvContent by bindView<TextView>(R.id.Wc)
        val ivGender by bindView<ImageView>(R.id.B5)
        val levelView by bindView<UserLevelView>(R.id.qf)
        val tvRecordCount by bindView<TextView>(R.id.Xd)
        val tvPhotoCount by bindView<TextView>(R.id.Md)
        val lytUserTags by bindView<LinearLayout>(R.id.j8)
        val lytButtonControl by bindView<LinearLayout>(R.id.M7)
        val tvWelcome by bindView<TextView>(R.id.Me)
        val tvAsk by bindView<TextView>(R.id.uc)
    }

    /**
     * Setters are private, so only update() changes the displayed fields; shown is the one field
     * writable from outside.
     */
    open class ChatUserIntroModel : MessageModel() {
        var text: String? = null
            private set
        var gender: Int = 0
            private set
        var userLevel: Int = 0
            private set
        var recordingNum: Int = 0
            private set
        var photoNum: Int = 0
            private set
        private var deeplink: String? = null
        var shown = false

        /**
         * Base state is updated first. Intro fields change only when the content is a
         * ChatUserIntroEntity; for any other content, or a null entity, they keep their previous
         * values.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val contentEntity = entity?.content
            if (contentEntity is ChatUserIntroEntity) {
                contentEntity.let {
                    text = it.text
                    gender = it.gender
                    userLevel = it.userLevel
                    recordingNum = it.recordingNum
                    photoNum = it.photoNum
                    deeplink = it.deeplink
                }
            }
        }
    }
}
