package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.user.model.ProfileIntimateModel
import com.lorrenia.quasato.user.model.UserModel

/** The profile header's small pair of avatars: the user's and the intimate partner's, side by side. */
class ProfileIntimateSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val userAvatar = ImageView(context)
    private val partnerAvatar = ImageView(context)

    init {
        orientation = HORIZONTAL
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(userAvatar, LayoutParams(size, size))
        addView(partnerAvatar, LayoutParams(size, size))
    }

    fun bind(user: UserModel, intimate: ProfileIntimateModel) {
        Glide.with(this).load(user.avatar).circleCrop().into(userAvatar)
        Glide.with(this).load(intimate.intimateUser?.avatar).circleCrop().into(partnerAvatar)
    }

    /** The profile's user beside its top relation, as the room's user card shows them ([event]: the card's log name). */
    fun bindData(profile: UserProfileBean, event: String) {
        val user = profile.user ?: return
        profile.topRelation?.let { bind(user, it) }
    }
}
