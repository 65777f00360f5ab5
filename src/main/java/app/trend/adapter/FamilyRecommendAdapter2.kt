/*
 * Renders a feed card holding a horizontal list of recommended family users and passes the list's
 * events on to a FamilyRecommendInteraction. Each holder is wired once in onCreateViewHolder. Its
 * callbacks find the card's current model through the R.id.key_model tag that onBindViewHolder
 * sets. They then rebuild model.users and resubmit that same list to the inner adapter.
 * onViewAttached starts a delayed exposure timer for each holder, and markModelShown sets isShow
 * only if the holder is still attached and has a position when the timer fires.
 */
package app.trend.adapter

import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import com.lorrenia.quasato.trend.viewholder.FamilyRecommendViewHolder
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.core.toolkit.DensityUtils
import app.prefs.AppPrefs
import app.trend.recommend.TrendRecommendViewModel
import recycler.AdapterDelegate
import recycler.ScrollLoadListener
import schedulers.RxSchedulers
import session.UserManager
import java.util.concurrent.TimeUnit

/**
 * interaction may be null, and every call on it uses ?., so events are then dropped without
 * effect.
 */
class FamilyRecommendAdapter2(val interaction: FamilyRecommendInteraction?) : AdapterDelegate<FamilyRecommendViewHolder, TrendRecommendFamilyViewModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): FamilyRecommendViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_user_family_recommend_list, parent, false)
        val holder = FamilyRecommendViewHolder(v, interaction)
        val linearLayoutManager = LinearLayoutManager(parent.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        DensityUtils.dpToPx(10f)
        holder.recyclerView.addItemDecoration(ItemOffsetDecoration())
        holder.recyclerView.layoutManager = linearLayoutManager
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.recyclerView.adapter = holder.adapter
        holder.recyclerView.addOnScrollListener(ScrollLoadListener())
        // This callback is created once per holder and outlives rebinds, so it holds no model of
        // its own; each handler reads whichever model the view tag carries at call time.
        holder.adapter.callback = object : TrendRecommendViewModel.Callback {
            override fun onTopicShown(id: String?) {
                interaction?.onUserClick(id)
            }

            override fun onTopicLogged(logParams: Map<String, Any?>) {
                interaction?.trackShow(logParams)
            }

            override fun onTopicExposed(logParams: Map<String, Any?>) {
                interaction?.trackClick(logParams)
            }

            override fun onFamilyLogged(logParams: Map<String, Any?>) {
                interaction?.trackAvatarClick(logParams)
            }

            override fun onFamilyExposed(logParams: Map<String, Any?>) {
                interaction?.trackFollowClick(logParams)
            }

            override fun onFamilyClicked(logParams: Map<String, Any?>) {
                interaction?.trackSeeAll(logParams)
            }

            override fun onShareLogged(id: String?) {
                // Builds a new list without the FamilyRecommendUser whose userID equals id, and
                // keeps entries of any other type; with a null id, the users whose userID, member
                // or user is null are the ones removed.
                findModelInView(holder.itemView, R.id.key_model)?.also { model ->
                    val users = ArrayList<Any>()
                    model.users?.also { models ->
                        models.filter {
                            it !is FamilyRecommendUser || it.familyMember?.user?.userID != id
                        }.also {
                            users.addAll(it)
                        }
                    }
                    // model.users and the inner adapter receive the same new list, so a later bind
                    // of this model shows the same entries.
                    model.users = users
                    holder.adapter.submitItems(users)
                    interaction?.onUserRemoved(id, model)
                }
            }

            override fun onTopicClicked(id: String?) {
                // Null or empty ids stop here; the check also smart-casts id to String, which
                // onUserFollowed below needs.
                if (id.isNullOrEmpty()) {
                    return
                }

                // Tourists are sent to the login flow, and nothing is changed or reported.
                if (UserManager.isTourist()) {
                    LoginGuard(parent.context).requestLogin(true, "")
                    return
                }

                findModelInView(holder.itemView, R.id.key_model)?.also { model ->
                    val s = ArrayList<Any>()
                    model.users?.also {
                        for (o in it) {
                            s.add(o)
                            if (o !is FamilyRecommendUser || o.familyMember?.user?.userID != id) {
                                continue
                            }
                            o.familyMember?.user?.also { user ->
                                user.isFollowed = true
                            }
                        }
                    }
                    model.users = s
                    holder.adapter.submitItems(s)
                }
                // Reported even when the view carries no model and the list was not touched.
                interaction?.onUserFollowed(id)
            }

            // Marks every recommended user as followed and reports the ones that were not followed before.
            override fun onDataRefreshed() {
                findModelInView(holder.itemView, R.id.key_model)?.also { model ->
                    val followedUsers = ArrayList<Any>()
                    val leftUsers = ArrayList<Any>()
                    // Every entry is kept in the new list, and TrendRecommendFamilyViewModel
                    // entries also get showFolled set.
                    model.users?.also { datas ->
                        for (o in datas) {
                            leftUsers.add(o)
                            if (o is TrendRecommendFamilyViewModel)
                                o.showFolled = true
                            if (o !is FamilyRecommendUser) continue
                            // A missing member or user counts as not followed, so the entry is
                            // still reported even though there is nothing to flag; for example, A
                            // followed, B not, and C with a null user reports B and C.
                            val isFolled = o.familyMember?.user?.isFollowed
                                ?: false
                            if (!isFolled) {
                                o.familyMember?.user?.also { user ->
                                    user.isFollowed = true
                                }
                                followedUsers.add(o)
                            }
                        }
                    }
                    model.users = leftUsers
                    holder.adapter.submitItems(leftUsers)

                    interaction?.onUsersUpdated(followedUsers)
                }
            }
        }

        // See All first notifies the interaction, then logs click params only if the card still
        // carries a model.
        holder.titleLayout.setOnSeeAllClickListener {
            interaction?.onSeeAllClick()

            findModelInView(holder.itemView, R.id.key_model)?.also { model ->
                interaction?.trackSeeAllClick(buildLogParams(holder, model))
            }
        }


        return holder
    }

    override fun onBindViewHolder(holder: FamilyRecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        // Writing the tag on every bind lets the callbacks built in onCreateViewHolder act on the
        // model a recycled holder now shows.
        holder.itemView.setTag(R.id.key_model, model)
        holder.bind(model)
    }

    override fun onViewAttached(holder: FamilyRecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        // A model that was already counted as exposed is not timed again.
        if (model.isShow) {
            return
        }


        val loc = IntArray(2)
        holder.itemView.getLocationInWindow(loc)
        val itemHeight = holder.itemView.height
        val topLocation = loc[1]
        // The timer is skipped only when the top is at or below the full screen height and the
        // bottom reaches the usable height, that is, the card lies below the visible area.
        if (topLocation >= ScreenUtils2.screenHeight() && topLocation + itemHeight >= ScreenUtils2.usableScreenHeight()) {
            return
        }
        // Drops any timer still pending from an earlier attach, so each holder has at most one
        // live timer.
        cancelVisibilityTimer(holder, "onViewVisible")
        // The item only counts as shown once it is still on screen after the configured delay.
        holder.listener = RxSchedulers.scheduler().schedule({ markModelShown(holder, model) }, AppPrefs.exposureDelay(), TimeUnit.MILLISECONDS)
    }

    private fun findModelInView(view: View, key: Int): TrendRecommendFamilyViewModel? {
        // The as? cast yields null when the tag is missing or holds another type, and every caller
        // then skips its work.
        return (view.getTag(key) as? TrendRecommendFamilyViewModel)
    }

    private fun buildLogParams(holder: FamilyRecommendViewHolder, model: TrendRecommendFamilyViewModel): MutableMap<String, Any> {
        val params = ParamMap<String, Any>()
        // Both keys carry the holder's adapter position, which can be NO_POSITION (-1) while the
        // holder has no valid position.
        params.put("index", holder.adapterPosition)
        params.put("data_source_index", holder.adapterPosition)
        return params
    }

    private fun cancelVisibilityTimer(holder: FamilyRecommendViewHolder, location: String) {
        // Returns when nothing is pending or the timer already ran or was disposed; otherwise it
        // disposes the timer and clears the reference.
        if (holder.listener == null || holder.listener!!.isDisposed) {
            return
        }
        holder.listener?.dispose()
        holder.listener = null
    }

    private fun markModelShown(holder: FamilyRecommendViewHolder, model: TrendRecommendFamilyViewModel) {
        // This runs after the delay, so it checks again that the holder is attached and
        // positioned; if either check fails, isShow stays false and the next attach starts a new
        // timer.
        if (!isHolderAttached(holder)) {
            return
        }
        if (holder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        model.isShow = true
    }

    /**
     * isAttachedToWindow exists from KitKat on, and older versions fall back to checking whether
     * the view still has a parent.
     */
    private fun isHolderAttached(holder: FamilyRecommendViewHolder): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) holder.itemView.isAttachedToWindow else holder.itemView.parent != null


    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // super sets outRect to zero on every side; children whose adapter position is not yet
            // known return right after that.
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (position != state.itemCount - 1) {
            }
        }
    }

    /**
     * Receives the card's click, follow, removal, refresh and See All events, plus the log maps
     * the inner list callback and the title bar pass on.
     */
    interface FamilyRecommendInteraction {

        fun onSeeAllClick()
        fun onUserClick(id: String?)
        fun onUsersUpdated(users: List<Any>)
        /**
         * id is non-null here because it is only called after the null-or-empty check in
         * onTopicClicked.
         */
        fun onUserFollowed(id: String)
        fun onUserRemoved(id: String?, model: TrendRecommendFamilyViewModel)

        fun trackShow(logParams: Map<String, Any?>)
        fun trackClick(logParams: Map<String, Any?>)
        fun trackAvatarClick(logParams: Map<String, Any?>)
        fun trackFollowClick(logParams: Map<String, Any?>)
        fun trackSeeAll(logParams: Map<String, Any?>)
        fun trackSeeAllClick(logParams: Map<String, Any?>)
    }
}
