/*
 * Renders one row per new user in a RecyclerView delegate: avatar, stage name, a strip of label
 * chips and a list of task rows, each with a status button. onBindViewHolder2 drives each bind. It
 * fills the fixed views, then rebuilds the label and task containers from the item's lists. A task
 * button's status decides whether a tap shows the task prompt, sends an invite or claims an award
 * through the NewUserInvitationViewModel taken from ServiceLocator. Invites also send a click
 * event built from the current room's modes. Name and avatar taps go to the optional
 * OnItemClickListener.
 */
package com.lorrenia.ktvlib.onlineuser.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.viewmodel.NewUserInvitationViewModel
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeInt
import com.lorrenia.quasato.core.toolkit.ext.safeLong
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.NewUserListResponseBean
import listener.OnItemClickListener
import service.ServiceLocator
import session.UserManager

/**
 * The listener is the only field and no per-row state is kept, so one adapter instance can bind
 * any number of recycled holders from their items alone.
 */
class NewUserAdapter(private val listener: OnItemClickListener?) : ViewHolderDelegate<NewUserAdapter.NewUserViewHolder, NewUserListResponseBean.NewUserInfoListBean>() {

    private fun addLabels(holder: NewUserViewHolder, item: NewUserListResponseBean.NewUserInfoListBean) {

        // Holders are recycled, so the previous user's chips must be dropped first or they would
        // pile up; a null labelList leaves the strip empty.
        holder.llLabel.removeAllViews()
        item.labelList?.forEach {
            if (holder.rootView.context != null) {
                val tv = TextView(holder.rootView.context)
                tv.setBackground(ResourceUtils.getDrawable(R.drawable.I))
                tv.setTextColor(ResourceUtils.getColor(R.color.A))
                tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)
                val params = LinearLayout.LayoutParams(DensityUtils.dp(35f), DensityUtils.dp(16f))
                // params is the same object now held by tv, so the margins set below still take
                // effect when addView lays the chip out.
                tv.setLayoutParams(params)
                tv.setGravity(Gravity.CENTER)
                params.setMarginEnd(DensityUtils.dp(2f))
                params.topMargin = DensityUtils.dp(5f)
                params.bottomMargin = DensityUtils.dp(6f)
                tv.setText(it.labelName)
                tv.setTextSize(DensityUtils.sp(4f))
                holder.llLabel.addView(tv)
            }
        }

    }


    private fun addTasks(holder: NewUserViewHolder, item: NewUserListResponseBean.NewUserInfoListBean) {
        // Cleared for the same recycling reason as the labels; each task row is inflated fresh, so
        // no listener or colour from an earlier bind carries over.
        holder.llTask.removeAllViews()
        item.taskList?.forEach {
            val inflater = LayoutInflater.from(holder.rootView.context)
            // The container's parent is passed only so the row gets matching layout params;
            // attachToRoot is false because the row is added to llTask below.
            val rootView = inflater.inflate(R.layout.b5, holder.llTask.parent as ViewGroup, false)
            val tvTaskName = rootView.findViewById<TextView>(R.id.es)
            val tvStatusBtn = rootView.findViewById<TextView>(R.id.fs)
            tvTaskName.text = it.name
            tvStatusBtn.text = it.button
            // Status picks the button background and the click route: 0 shows the prompt, 1
            // invites and 3 claims the award. For example, status 1 with taskId 7 calls
            // inviteUser(userId, 7) and then reports click_type "7".
            when (it.status) {
                0 -> {
                    tvStatusBtn.background = ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.j1)
                    tvStatusBtn.setOnClickListener { v -> onTaskPromptClick(it, v) }
                }

                1 -> {
                    tvStatusBtn.background = ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.h1)
                    tvStatusBtn.setOnClickListener { v -> onInviteTaskClick(item, it, v) }
                }

                3 -> {
                    tvStatusBtn.background = ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.h1)
                    tvStatusBtn.setOnClickListener { v -> onTaskActionClick(item, it, v) }
                }

                else -> {
                    // Any other status, such as 2, gets no background, a fixed text colour and no
                    // click listener, so the button is display only.
                    tvStatusBtn.background = null
                    tvStatusBtn.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.b))
                }
            }
            holder.llTask.addView(rootView)
        }
    }


    private fun onTaskActionClick(item: NewUserListResponseBean.NewUserInfoListBean, task: NewUserListResponseBean.NewUserInfoListBean.NewUserInfoTaskListBean, v: View) {
        // userId and taskId are converted with safeLong and safeInt before the award request;
        // nothing in this method redraws the row.
        ServiceLocator.get(NewUserInvitationViewModel::class.java).receiveInviteNewUserAward(item.userId.safeLong(), task.taskId.safeInt())
    }


    private fun onInviteTaskClick(item: NewUserListResponseBean.NewUserInfoListBean, task: NewUserListResponseBean.NewUserInfoListBean.NewUserInfoTaskListBean, v: View) {
        ServiceLocator.get(NewUserInvitationViewModel::class.java).inviteUser(item.userId.safeLong(), task.taskId.safeInt())
        reportClick(task.taskId.toString())
    }



    private fun onTaskPromptClick(task: NewUserListResponseBean.NewUserInfoListBean.NewUserInfoTaskListBean, v: View) {
        // Status 0 tasks only show their prompt text; no view model call is made.
        task.prompt.showShort()
    }

    private fun onNameClick(item: NewUserListResponseBean.NewUserInfoListBean, v: View) {
        // Name and avatar taps forward the same item, and the receiver tells them apart by the
        // clicked view v; a null listener makes the tap do nothing.
        listener?.onItemClick(v, item)
    }

    private fun onAvatarClick(item: NewUserListResponseBean.NewUserInfoListBean, v: View) {
        listener?.onItemClick(v, item)
    }

    override fun createViewHolder(viewGroup: ViewGroup): NewUserViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because RecyclerView adds the item view itself; viewGroup is
        // passed only for layout params.
        val rootView = inflater.inflate(R.layout.Y3, viewGroup, false)
        val viewHolder = NewUserViewHolder(rootView)
        return viewHolder
    }

    override fun onBindViewHolder2(viewHolder: NewUserViewHolder, newUserInfoListBean: NewUserListResponseBean.NewUserInfoListBean) {
        viewHolder.avAvatar.setProfileImage(newUserInfoListBean.profileImage)
        viewHolder.tvName.text = newUserInfoListBean.stageName
        // Listeners are reassigned on every bind, so a recycled holder reports its current item
        // rather than the one it showed before.
        viewHolder.tvName.setOnClickListener { v -> onNameClick(newUserInfoListBean, v) }
        viewHolder.avAvatar.setOnClickListener { v -> onAvatarClick(newUserInfoListBean, v) }
        addLabels(viewHolder, newUserInfoListBean)
        addTasks(viewHolder, newUserInfoListBean)
    }

    private fun buildTrackParams(): java.util.HashMap<String, Any?> {
        val map = java.util.HashMap<String, Any?>()
        // With no current room the safe call yields null, and Kotlin's toString on null gives the
        // string "null", so both keys are always present.
        map.put("room_mode", AppHolder.roomModule.currentRoom?.roomMode.toString())
        map.put("sub_room_mode", AppHolder.roomModule.currentRoom?.subRoomMode.toString())
        return map
    }

    private fun reportClick(clickType: String) {
        // Each call starts from a fresh map, so the fields of one event never carry into the next.
        val map = buildTrackParams()
        map.put("user_type", UserManager.getUserType())
        map.put("click_type", clickType)
        AnalyticsTracker.get().trackClick("new_invite", "users", null, map)
    }

    companion object {
    }

    /**
     * Each view is looked up by id through bindView; llLabel and llTask are the containers that
     * addLabels and addTasks refill.
     */
    class NewUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: LinearGradientTextView by bindView(R.id.Cq)
        val avAvatar: AvatarView by bindView(R.id.v)
        val tailLightView: TailLightView by bindView(R.id.vo)
        val rootView: View by bindView(R.id.km)
        val llLabel: LinearLayout by bindView(R.id.ll_label)
        val llTask: LinearLayout by bindView(R.id.yf)

    }
}
