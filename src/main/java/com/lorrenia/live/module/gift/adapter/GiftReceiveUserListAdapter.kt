/*
 * Shows at most six gift recipients as round avatars in a RecyclerView and reports which one the
 * user taps. Each bind adds the holder's avatar view to a shared list. A tap resets the border of
 * every avatar in that list to the unselected color, notifies the listener with that holder's
 * user, and then gives the tapped avatar the selected color. On bind, the border color comes from
 * comparing the user's ID with selectedUser, and the avatar image is loaded with Glide through the
 * application context.
 */
package com.lorrenia.live.module.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.user.model.BaseUserModel

class GiftReceiveUserListAdapter(private val listener: GiftReceiveUsersListener?) : RecyclerView.Adapter<GiftReceiveUserListAdapter.GiftUserListViewHolder>() {

    /**
     * Source of the rows; while null the adapter reports zero items.
     */
    private var users: List<BaseUserModel>? = null
    /**
     * Only read in bind, where a matching userID makes that row start with the selected border
     * color.
     */
    private var selectedUser: BaseUserModel? = null

    // 保存所有的子控件引用
    private val avatarViews: ArrayList<CircleImageView> by lazy {
        ArrayList<CircleImageView>()
    }

    override fun getItemCount(): Int {
        val userCount = users?.size ?: 0
        // Caps the row count at six, so a list of 10 users shows only its first 6 entries.
        return if (userCount > 6) 6 else userCount
    }

    override fun onBindViewHolder(holder: GiftUserListViewHolder, position: Int) {
        // Binds nothing while users is null; getItemCount is 0 in that case, so this branch is not
        // normally reached.
        users?.let {
            holder.bind(it[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftUserListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.a0, parent, false)
        return GiftUserListViewHolder(view, listener)
    }

    inner class GiftUserListViewHolder(private val rootView: View, listener: GiftReceiveUsersListener?) : RecyclerView.ViewHolder(rootView) {

        private val userAvatar by bindOptionalView<CircleImageView>(R.id.m1)
        private var user: BaseUserModel? = null

        init {
            // The tap highlight is applied straight to the views: every avatar collected by bind
            // is reset first, so only the tapped one ends up with the R0 border.
            userAvatar?.setOnClickListener {
                for (avatar in avatarViews) {
                    avatar?.setBorderColor(ResourceUtils.getColor(SharedResourceR.color.K1))
                }
                // The listener gets the user stored by the most recent bind of this holder, which
                // may be null.
                listener?.onUserClick(user)
                userAvatar?.setBorderColor(ResourceUtils.getColor(SharedResourceR.color.R0))
            }
        }

        fun bind(user: BaseUserModel?) {
            this.user = user
            // Restores the selected look after recycling; any other user gets the unselected K1
            // border.
            if ((user?.userID.equals(selectedUser?.userID))) {
                userAvatar?.setBorderColor(ResourceUtils.getColor(SharedResourceR.color.R0))
            } else {
                userAvatar?.setBorderColor(ResourceUtils.getColor(SharedResourceR.color.K1))
            }
            // Adds the avatar to the shared list the click handler walks, so every bound avatar
            // can be reset on a tap.
            userAvatar?.let { avatarViews.add(it) }
            try {
                // Uses the application context rather than the view's context; if it is null or
                // fails isValidContext, no request manager is created and no image load starts.
                val context: Context? = AppContextHolder.getApplication().applicationContext
                var requestManager: RequestManager? = null
                if (context != null && context.isValidContext()) {
                    requestManager = Glide.with(context)
                }
                // Shows the H2 placeholder until the avatar URL loads; exceptions and
                // OutOfMemoryError thrown here are caught so bind itself does not throw them.
                requestManager?.load(user?.avatar)
                        ?.placeholder(SharedViewR.drawable.H2)
                        ?.into(userAvatar!!)
            } catch (e: Exception) {
                AppLogger
            } catch (e: OutOfMemoryError) {
                AppLogger
            }
        }
    }

    interface GiftReceiveUsersListener {
        fun onUserClick(item: BaseUserModel?)
    }
}
