/*
 * Binds one family member row: avatar, name, weekly experience, online status and worn title
 * labels. It also decides which of the "me" label, follow button, chat button and arrow are
 * visible. Two constructor flags pick the mode: title-setting mode hides the follow button and
 * shows an arrow only beside other members, and small-group mode always hides the experience row.
 * bind loads the avatar through Glide, sets the name, then calls bindMemberState for everything
 * else.
 */
package com.lorrenia.quasato.familylib.viewholder

import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.MemberAdapter
import com.lorrenia.quasato.familylib.ui.FamilyMembersFragment
import com.lorrenia.quasato.familylib.utils.ButtonKeyOrBuilder
import com.lorrenia.quasato.familylib.view.FamilyOnlineStatusView
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.FollowButtonView
import com.lorrenia.quasato.user.UserManager

class FamilyMemberViewHolder(
    view: View,
    private val isFromSetTitle: Boolean,//是否来自设置头衔
    private val isFromSmallFamilyGroupDetail: Boolean, //是否从小家族群组中显示
    private val page: String
) : RecyclerView.ViewHolder(view) {

    val imgCover: ImageView by bindView(R.id.o2)
    private val tvIsMe: TextView by bindView(R.id.f7)
    private val tvName: TextView by bindView(R.id.l7)
    val fbvFollow: FollowButtonView by bindView(R.id.L1)
    val txtArrow: ImageView by bindView(R.id.W6)
    private val txtExp: TextView by bindView(R.id.b7)
    private val lytExp: View by bindView(R.id.L3)
    val onlineStatusView: FamilyOnlineStatusView by bindView(R.id.B4)
    val tailLightView: TailLightView by bindView(R.id.V5)
    val btnChat: View by bindView(R.id.R)
    val aniRingInner by bindView<CircleImageView>(R.id.k)
    val aniRingOut by bindView<CircleImageView>(R.id.l)
    val animalContainer by bindView<Group>(R.id.n)
    val aniTypeNameLottie by bindView<LottieAnimationView>(R.id.m)
    var animatorSet: AnimatorSet? = null
    /**
     * These three getters are plain aliases of imgCover, fbvFollow and btnChat.
     */
    val titleView get() = imgCover
    val moreButton get() = fbvFollow
    val chatButton get() = btnChat
    /**
     * The viewer's own row is found by comparing the member's user ID with
     * UserManager.currentUserId(). A member with a null user counts as someone else unless
     * currentUserId() also returns null.
     */
    private fun bindMemberState(model: MemberAdapter.MemberModel, showChatButton: Boolean) {
        // In title-setting mode only the follow button, the me label and the arrow are set, and
        // btnChat keeps its existing visibility.
        if (isFromSetTitle) {
            fbvFollow.visibility = View.GONE
            if (model.member.user?.userID == UserManager.currentUserId()) {
                tvIsMe.visibility = View.GONE
                txtArrow.visibility = View.GONE
            } else {
                txtArrow.visibility = View.VISIBLE
                tvIsMe.visibility = View.GONE
            }
        } else {
            if (model.member.user?.userID == UserManager.currentUserId()) {
                tvIsMe.visibility = View.VISIBLE
                btnChat.visibility = View.GONE
                fbvFollow.visibility = View.GONE
            } else {
                // Other members get either chat or follow, never both. tvIsMe becomes INVISIBLE
                // rather than GONE so it keeps its space in the layout.
                if (showChatButton) {
                    btnChat.visibility = View.VISIBLE
                    fbvFollow.visibility = View.GONE
                    tvIsMe.visibility = View.INVISIBLE
                } else {
                    fbvFollow.visibility = View.VISIBLE
                    tvIsMe.visibility = View.INVISIBLE
                    btnChat.visibility = View.GONE
                }
                // Follow state is set even when chat is shown and the follow button is hidden.
                model.member.user?.let { u ->
                    fbvFollow.setFollowState(u.isFriend, u.isFollowed)
                }
            }
        }
        if (isFromSmallFamilyGroupDetail) {
            lytExp.visibility = View.GONE
        } else {
            // Experience shows only when getRole() counts as in the family and weekExp is
            // positive. For example, weekExp 0 hides the row, but the text is still formatted with
            // string.rk.
            if (FamilyInfoBean.RoleBean.isInFamily(FamilyMembersFragment.getRole())) {
                lytExp.visibility = if (model.member.weekExp > 0) View.VISIBLE else View.GONE
                txtExp.text = ResourceUtils.getString(string.rk, model.member.weekExp)
            } else {
                lytExp.visibility = View.GONE
            }
        }
        // The member's onlineType is passed together with the page string given to the
        // constructor.
        onlineStatusView.update(model.member.onlineType, page)
        //佩戴的头衔
        tailLightView.bindLabels(ButtonKeyOrBuilder.labelsOf(model.member.userLabel))
        // Hidden when the tail light view has no child views after binding, for example when the
        // member has no labels.
        if (tailLightView.childCount == 0) tailLightView.visibility = View.GONE else tailLightView.visibility = View.VISIBLE
    }

    /**
     * Returns without changing anything when model or holder is null.
     */
    fun bind(holder: FamilyMemberViewHolder?, model: MemberAdapter.MemberModel?, showChatButton: Boolean) {
        model ?: return
        holder ?: return
        // Glide is started only when the view's context passes isContextValid. Otherwise the
        // avatar load is skipped and imgCover keeps whatever image it had. The n_2 transform is
        // applied before loading into imgCover.
        holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }?.let {
            it.load(model.member.user?.avatar)?.transform(n_2())?.into(holder.imgCover)
        }
        holder.tvName.text = model.member.user?.name
        bindMemberState(model, showChatButton)
    }
}
