/*
 * Shows a selectable user row with an avatar and verified badge, the stage name, an optional
 * reason and a checkbox. Tapping the row or toggling the checkbox reports the requested new state
 * through CheckListener.clickCheckUser. The component never writes model.checked itself, so the
 * caller must update the model and rebind. The row click handler is created once per holder and
 * reads the current model back from the view tag that onBindData sets.
 */
package com.lorrenia.chatlib.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.VerifiedInfoModel

class ChatUserIntroWithCheckComponent(private val checkListener: CheckListener) : LegoComponent<ChatUserIntroWithCheckComponent.ViewHolder, ChatUserIntroWithCheckComponent.UserIntroModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.Q0, viewGroup, false)
        val holder = ViewHolder(view)
        // Clicking the row toggles the user's checked state
        holder.itemView.setOnClickListener {
            // A row that hasn't been bound yet has no model tag, so the cast gives null and the
            // click is ignored.
            val intro = it?.tag as? UserIntroModel
            if (intro == null || intro.userId.isNullOrEmpty()) return@setOnClickListener
            // The request is the inverse of the stored flag: checked false asks for true.
            checkListener?.clickCheckUser(intro.userId!!, !intro.checked)
        }
        // The border is applied once per holder, not on every bind.
        holder.imgAvatar.setBorder(R.color.b, 0.5f)
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: UserIntroModel) {
        holder.itemView.tag = model
        holder.imgAvatar.loadAnimatedAvatar(model.avatarUrl)
        holder.imgAvatar.showVerifiedBadge(model.verifiedInfo?.verifiedType)
        holder.tvStageName.text = model.stageName
        // A null or empty reason hides the view, so a recycled row doesn't keep the previous
        // user's text.
        if (!model.reason.isNullOrEmpty()) {
            holder.tvReason.visibility = View.VISIBLE
            holder.tvReason.text = model.reason
        } else {
            holder.tvReason.visibility = View.GONE
        }
        // The old listener is removed before isChecked is set, so restoring a recycled checkbox
        // doesn't report a change for the previously bound model.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = model.checked
        holder.checkbox.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (model.checked == isChecked || model.userId.isNullOrEmpty()) return@setOnCheckedChangeListener
            checkListener?.clickCheckUser(model.userId!!, isChecked)
        }
    }

    class UserIntroModel {
        @JvmField
        var userId: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var stageName: String? = null
        @JvmField
        var verifiedInfo: VerifiedInfoModel? = null
        @JvmField
        var reason: String? = null
        @JvmField
        var checked = false

        companion object
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: AvatarView by bindView(R.id.j4)
        val tvStageName: TextView by bindView(R.id.Id)
        val tvReason: TextView by bindView(R.id.Wd)
        val checkbox: CheckBox by bindView(R.id.o1)
    }

    /**
     * Receives only non-empty user ids, together with the state the user asked for.
     */
    interface CheckListener {
        fun clickCheckUser(userId: String, isChecked: Boolean)
    }
}
